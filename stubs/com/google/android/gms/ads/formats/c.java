// Stands in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads, short name c).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.k;

public class c {
    public static class a {
        /** Video options: no video plays here. */
        public a a(k videoOptions) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
