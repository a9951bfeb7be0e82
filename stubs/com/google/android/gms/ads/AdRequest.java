// Stands in for com.google.android.gms.ads.AdRequest (Google Mobile Ads) under its full name.
package com.google.android.gms.ads;

public class AdRequest extends c_2 {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
