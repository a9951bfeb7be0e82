// Stands in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads, short name j). No ad ever
// loads, so no instance exists: the assets are only declared.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class j {
    /** Headline. */
    public abstract String a();

    /** Body. */
    public abstract String c();

    /** Icon. */
    public abstract b d();

    /** Call to action. */
    public abstract String e();

    /** Advertiser. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Price. */
    public abstract String i();

    /** Video controller. */
    public abstract Object j();

    /** Destroy. */
    public abstract void k();

    /** Loaded-ad listener. */
    public interface a {
        void a(j ad);
    }

    /** An image asset, with its drawable under both names. */
    public abstract static class b {
        public abstract Drawable a();

        public abstract Drawable getDrawable();
    }
}
