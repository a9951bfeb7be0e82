// Stands in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads, short name k).
package com.google.android.gms.ads;

public class k {
    public static class a {
        /** Start muted: no video plays here. */
        public a a(boolean startMuted) {
            return this;
        }

        public k a() {
            return new k();
        }
    }
}
