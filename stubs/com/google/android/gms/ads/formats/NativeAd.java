// Stands in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads): only its image asset type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
