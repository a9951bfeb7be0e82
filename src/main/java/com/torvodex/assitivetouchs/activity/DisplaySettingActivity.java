/*
 * Settings screen for a three-way display option, an icon size and a transparency level, alongside
 * a native ad, an interstitial and a rate button. Each change is saved through
 * EasyTouchApplication. restartService then resends the start action to EasyTouchService, but only
 * when overlay drawing is allowed. onCreate reads the saved values, uses defaults where they are
 * -1, and sets the radio buttons and seek bars from them. A system back press also tries to show
 * an interstitial; the on-screen back button does not.
 */
package com.torvodex.assitivetouchs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.anim.ActivityTransitions;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.util.AdHider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.HashMap;

public class DisplaySettingActivity extends FragmentActivity {

    private FrameLayout rateButton;
    private RadioButton radioSmall, radioMedium, radioLarge;
    private TextView label;
    /**
     * Replaced by a freshly requested ad each time loadInterstitial runs.
     */
    InterstitialAd interstitialAd;
    private SeekBar sizeSeek, alphaSeek;
    /**
     * Display labels keyed 1 to 3, the stored form of selectSize's pos plus one.
     */
    private HashMap<Integer, String> labels = new HashMap<>();
    private EasyTouchApplication app;
    /**
     * The ad currently on screen, kept so it can be destroyed when a new one replaces it or when
     * the activity is destroyed.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view of the inflated layout with adView, fills the assets the ad
     * provides and hides the rest. A missing icon uses GONE so it takes no space. The other
     * missing assets use INVISIBLE and keep their place in the layout. The headline is set without
     * a check.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The remaining assets are checked before trying to display them.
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

        // Register the populated view with this native ad.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    /**
     * Saves pos + 1 as the stored option, shows the matching label, checks exactly one radio
     * button and restarts the service. Example: tapping medium gives pos 1, which stores 2 and
     * shows labels.get(2). A pos outside 0 to 2 still saves a value but leaves the radio buttons
     * unchanged.
     */
    private void selectSize(int pos){
        app.saveAnimation(pos+1);
        label.setText(labels.get(pos+1));

        if(pos == 0){
            radioSmall.setChecked(true);
            radioMedium.setChecked(false);
            radioLarge.setChecked(false);
        }else if(pos ==1){
            radioSmall.setChecked(false);
            radioMedium.setChecked(true);
            radioLarge.setChecked(false);
        }
        else if(pos ==2){
            radioSmall.setChecked(false);
            radioMedium.setChecked(false);
            radioLarge.setChecked(true);
        }

        // Runs on every call, including the one from onCreate, so simply opening the screen also
        // restarts the service.
        restartService();

    }

    /**
     * Requests one native ad. When it arrives, the previous ad is destroyed, a fresh layout is
     * inflated and populated, and it replaces whatever is in the placeholder frame.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                // Release the previously loaded ad before replacing it.
                if (DisplaySettingActivity.this.nativeAd != null) {
                    DisplaySettingActivity.this.nativeAd.destroy();
                }
                DisplaySettingActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.layout_admob_native, null);
                populateNativeAd(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video in the ad starts with its sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(nativeAdOptions);

        AdListener adListener = new AdListener() {
            // A failed load is ignored, leaving the placeholder as it was.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Uses fonts held statically by MainActivity. Views are looked up by id each time, so this
     * must run after setContentView.
     */
    public void applyTypefaces() {
        ((TextView) findViewById(R.id.title)).setTypeface(MainActivity.fontPrimary);

        ((TextView) findViewById(R.id.appearance)).setTypeface(MainActivity.fontSecondary);
        ((TextView) findViewById(R.id.display_label)).setTypeface(MainActivity.fontSecondary);

        ((TextView) findViewById(R.id.small)).setTypeface(MainActivity.fontSecondary);
        ((TextView) findViewById(R.id.medium)).setTypeface(MainActivity.fontSecondary);
        ((TextView) findViewById(R.id.large)).setTypeface(MainActivity.fontSecondary);
        ((TextView) findViewById(R.id.label)).setTypeface(MainActivity.fontSecondary);
        ((TextView) findViewById(R.id.ad_text)).setTypeface(MainActivity.fontSecondary);

    }

    /**
     * Without overlay permission nothing is sent. The caller has already saved the setting either
     * way.
     */
    public void restartService(){
        if (MainActivity.canDrawOverlays(this)) {
            Intent serviceIntent = new Intent(this, EasyTouchService.class);
            serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
            startService(serviceIntent);
        }
    }

    // Shows the current interstitial if it is ready, then requests a new one.
    public void loadInterstitial() {
        // An ad that is still loading when this runs is dropped for the new request below and
        // never shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd  = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Values are saved only when the finger lifts, so dragging does not restart the service at
        // every step. The setProgress calls in onCreate save nothing for the same reason.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()){
                case R.id.size_seek:
                    app.saveSize(seekBar.getProgress());
                    break;
                case R.id.alpha_seek:
                    app.saveAlpha(seekBar.getProgress());
                    break;
            }
            // Runs for either bar once its value is stored.
            restartService();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reached only by a system back press. The on-screen back button in clickListener finishes
        // without trying an interstitial.
        loadInterstitial();
        ActivityTransitions.exitTransition(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.back:
                    finish();
                    ActivityTransitions.exitTransition(DisplaySettingActivity.this);
                    break;
                case R.id.small_opt:
                    selectSize(0);
                    break;
                case R.id.medium_opt:
                    selectSize(1);
                    break;
                case R.id.large_opt:
                    selectSize(2);
                    break;
                // The rate frame is registered with this same listener in onCreate.
                case R.id.rate_btn:
                    MainActivity.openRatePage(DisplaySettingActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        // The rate button's frame. Premium hides it, and the shake animation on its
        // text runs either way.
        rateButton = findViewById(R.id.rate_btn);
        rateButton.setOnClickListener(clickListener);
        TextView textView = findViewById(R.id.rate_text);
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        textView.startAnimation(shakeAnimation);
        // The application object saves and loads the settings and must be set before selectSize
        // runs below.
        app = (EasyTouchApplication) getApplicationContext();

        // Premium hides the rate button. The native and interstitial requests below run in either
        // case.
        if (MainActivity.premiumUnlocked) {
            AdHider.hideAds(this);
            rateButton.setVisibility(View.GONE);
        } else {
            rateButton.setVisibility(View.VISIBLE);
        }
        loadNativeAd();
        // The first interstitial is requested here so that a later back press can show it if it
        // has finished loading.
        interstitialAd  = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Keys 1 to 3 match the stored option, which selectSize keeps as pos + 1.
        labels.put(1,getString(R.string.display_option_small));
        labels.put(2,getString(R.string.display_option_large));
        labels.put(3,getString(R.string.display_option_extra_large));
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.small_opt).setOnClickListener(clickListener);
        findViewById(R.id.medium_opt).setOnClickListener(clickListener);
        findViewById(R.id.large_opt).setOnClickListener(clickListener);

        label = findViewById(R.id.display_label);
        sizeSeek = findViewById(R.id.size_seek);
        alphaSeek = findViewById(R.id.alpha_seek);
        sizeSeek.setOnSeekBarChangeListener(seekListener);
        alphaSeek.setOnSeekBarChangeListener(seekListener);

        radioSmall = findViewById(R.id.radio_small);
        radioMedium = findViewById(R.id.radio_medium);
        radioLarge = findViewById(R.id.radio_large);

        // Each loader returns -1 when nothing has been saved.
        int animationID = app.loadAnimation();
        int size = app.loadSize();
        int alpha = app.loadAlpha();
        // With no saved option, pos 1 (medium) is selected. A saved option of 3 gives pos 2
        // (large).
        if(animationID == -1){
            selectSize(1);
        }else {
            selectSize(animationID-1);
        }

        if(size == -1){
            // Default size progress when none is saved.
            sizeSeek.setProgress(50);
        }else {
            sizeSeek.setProgress(size);
        }

        if(alpha == -1){
            // Default transparency progress when none is saved.
            alphaSeek.setProgress(35);
        }else {
            alphaSeek.setProgress(alpha);
        }

        applyTypefaces();
    }

    @Override
    protected void onDestroy() {
        // The last native ad shown is released with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
