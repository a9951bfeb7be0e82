// Stands in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, short name c_2).
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
