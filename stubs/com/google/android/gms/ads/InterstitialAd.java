// Stands in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing is served here. */
    public void loadAd(AdRequest request) {
    }

    /** Never: no ad loads. */
    public boolean isLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
