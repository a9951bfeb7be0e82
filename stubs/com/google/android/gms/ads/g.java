// Stands in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, short name g): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: nothing is served here. */
    public void a(c_2 request) {
    }

    /** Is an ad loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
