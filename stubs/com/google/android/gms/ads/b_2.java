// Stands in for com.google.android.gms.ads.AdLoader (Google Mobile Ads, short name b_2): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.j;

public class b_2 {
    /** Loads ads: nothing is served here, so no listener is ever called. */
    public void a(c_2 request) {
    }

    public static class a {
        public a(Context context, String adUnitId) {
        }

        public a a(j.a listener) {
            return this;
        }

        public a a(c options) {
            return this;
        }

        public a a(a_2 listener) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
