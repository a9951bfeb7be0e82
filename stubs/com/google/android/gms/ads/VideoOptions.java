// Stands in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads) under its full name.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder a(boolean startMuted) {
            return setStartMuted(startMuted);
        }

        /** No video plays here. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
