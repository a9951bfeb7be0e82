/*
 * Asks the user to rate the app on the Play Store while showing a small native ad in the ad_view
 * container. The constructor starts the ad request before wiring the buttons. The ad arrives later
 * through a callback, which inflates ad_unified_small, fills it through populateAdView and swaps
 * it into the container. Close finishes the hosting MainActivity. Rate opens the store page,
 * records markAdsClicked on the application and dismisses. The caller shows the dialog.
 */
package com.torvodex.assitivetouchs.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.anim.ActivityTransitions;
import com.torvodex.assitivetouchs.util.ToastHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * This class is responsible for showing app rate dialog and native ads
 */

public class RateAppDialog extends Dialog {

    private MainActivity activity;
    /**
     * Holds the native ad currently on display, so that a later load can destroy it before
     * replacing it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * The application object, used by the rate button to record markAdsClicked.
     */
    private EasyTouchApplication app;

    public RateAppDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.app = (EasyTouchApplication) activity.getApplicationContext();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_close);
        setCanceledOnTouchOutside(true);

        // The request is asynchronous. Its callback later looks up R.id.ad_view in the content
        // view set just above, so setContentView must come first.
        loadNativeAd();

        TextView close = (TextView) findViewById(R.id.dialog_exit);
        TextView rate = (TextView) findViewById(R.id.dialog_rate);

        close.setTypeface(MainActivity.fontPrimary);
        rate.setTypeface(MainActivity.fontPrimary);

        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setTypeface(MainActivity.fontPrimary);

        TextView msg = (TextView) findViewById(R.id.dialog_message);
        msg.setTypeface(MainActivity.fontSecondary);

        close.setOnClickListener(new CloseClickListener());
        rate.setOnClickListener(new RateClickListener());
    }


    /**
     * Only the View callback runs, because the listener is registered with setOnClickListener. The
     * DialogInterface overload is never reached from here.
     */
    class CloseClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }

        @Override
        public void onClick(View view) {
            // This finishes the hosting activity instead of dismissing the dialog.
            activity.finish();
        }
    }

    class RateClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }

        @Override
        public void onClick(View view) {
            // The store URL is built from the running package name. For example, the package
            // com.example.app gives details?id=com.example.app. If no app can handle the link,
            // startActivity throws ActivityNotFoundException and the lines below do not run.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            // The app's enter transition is applied after the store activity has been started.
            ActivityTransitions.enterTransition(activity);


            ToastHelper.showToast(activity, "Thank for your rating and comment :)", Toast.LENGTH_LONG);

            // The rate tap is recorded on the application through markAdsClicked before the dialog
            // closes.
            app.markAdsClicked();
            RateAppDialog.this.dismiss();
        }
    }

    private void loadNativeAd() {
        // The ad unit id comes from the native_mid string resource.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.native_mid));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before it is replaced, so this dialog holds at most
                // one loaded ad at a time.
                if (nativeAd != null) nativeAd.destroy();

                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_view);
                // The view is inflated with a null parent, so the root's layout params only take
                // effect once it is added to the frame.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
                populateAdView(unifiedNativeAd, adView);
                // The frame is cleared first so that only the latest ad is on screen.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        // Video ads start with sound on rather than muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build();

        // The load runs asynchronously. A failure reaches the empty onAdFailedToLoad, which leaves
        // ad_view as the layout defined it.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the ad view, then fills them. The setters must run first,
     * because the getters below read back these registered views.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A null asset is hidden with INVISIBLE, which keeps its space so the layout does not
        // shift. A missing icon uses GONE instead and frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd runs last, after every asset view has been registered and filled, so the ad
        // is bound to the finished view.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

}
