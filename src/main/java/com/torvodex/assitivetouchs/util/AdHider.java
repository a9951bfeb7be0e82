/*
 * Hides an activity's native ad view together with its parent when the layout contains one; the
 * parent must be a FrameLayout for the cast to succeed.
 */
package com.torvodex.assitivetouchs.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.torvodex.assitivetouchs.R;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHider {


    public static void hideAds(final Activity activity) {

        final NativeExpressAdView adView = (NativeExpressAdView) activity.findViewById(R.id.nativeAdView);


        if (adView != null) {
            FrameLayout parent = (FrameLayout) adView.getParent();
            parent.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }

    }
}
