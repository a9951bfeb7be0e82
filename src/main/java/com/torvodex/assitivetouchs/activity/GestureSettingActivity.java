/*
 * Lets the user choose which action each of three gestures on the floating button triggers (one
 * click, double click, long press), and shows ads on the same screen. onCreate fills the three
 * value labels by reading saved action ids through EasyTouchApplication and resolving them in
 * ButtonRegistry.actionsById, then wires the tappable views to one shared ClickHandler. Tapping a
 * gesture row creates a PositionedActionDialog, whose GestureChoiceListener updates that row's
 * label, saves the chosen action's id under a per-gesture key and then calls startFloatingService.
 * A native ad is loaded into a placeholder and an interstitial is preloaded for leaving the
 * screen. The last native ad is destroyed in onDestroy.
 */
package com.torvodex.assitivetouchs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.util.AdHider;
import com.torvodex.assitivetouchs.dialog.PositionedActionDialog;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.anim.ActivityTransitions;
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

public class GestureSettingActivity extends FragmentActivity {
    private HashMap<Integer, String> gestureLabels = new HashMap<>();
    private EasyTouchApplication app;
    /**
     * One ClickHandler instance is shared by the three gesture rows, the back button and the ad
     * banner, and it tells them apart only by view id, so a new tappable view also needs a case in
     * onClick.
     */
    View.OnClickListener clickListener = new ClickHandler();
    /**
     * These three labels show the action currently assigned to each gesture: onCreate sets them
     * from saved ids and GestureChoiceListener rewrites them on each new choice.
     */
    private TextView oneClickText;
    private TextView doubleClickText;
    private TextView longPressText;
    private FrameLayout adContainer;
    /**
     * Created in onCreate and replaced in reloadInterstitial; both onBackPressed paths depend on
     * it being non-null.
     */
    InterstitialAd interstitialAd;
    /**
     * Holds the native ad currently attached to the placeholder, so that it can be destroyed when
     * a newer ad replaces it or when the activity is destroyed.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view from the inflated layout with the UnifiedNativeAdView, then fills
     * or hides them one at a time. The headline is always set, while every other asset depends on
     * whether the ad supplies it. Each id looked up here must exist in layout_native_ads, because
     * the later getter calls cast and call setText on whatever was registered.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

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

        // Optional assets are hidden when the ad does not provide them.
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

        // A missing icon uses GONE, unlike the other optional assets, which use INVISIBLE. The
        // icon's space therefore collapses, while a missing body, price or store still keeps its
        // room in the layout.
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

        // The rating arrives as a Double and is converted with floatValue because RatingBar takes
        // a float, for example 4.5 becomes 4.5f.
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

        // setNativeAd is called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    /**
     * Builds an AdLoader for the unit id in R.string.ad_native_id. Loading is asynchronous: when
     * an ad arrives, the listener below swaps it into fl_adplaceholder. onCreate calls this once.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Release the previously shown ad before replacing it.
                if (GestureSettingActivity.this.nativeAd != null) {
                    GestureSettingActivity.this.nativeAd.destroy();
                }

                // The new ad is stored before it is shown, so both onDestroy and the next
                // successful load can release it.
                GestureSettingActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);

                // The view is inflated with a null parent and is attached only by the addView call
                // below, after it has been cleared and filled.
                UnifiedNativeAdView adView =
                        (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.layout_native_ads, null);

                populateAdView(nativeAd, adView);

                // Place the AdView into the FrameLayout.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets in the native ad start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);


        AdListener adLoadListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        AdLoader adLoader = builder.withAdListener(adLoadListener)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Routes every click on this screen by the clicked view's id; ids that match no case are
     * ignored.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The three gesture rows share one branch. The row's view id is passed to the
                // dialog, and onPositionSelected switches on the same three ids to decide which
                // gesture the choice belongs to.
                case R.id.gesture_one_click_container:
                case R.id.gesture_double_click_container:
                case R.id.gesture_long_click_container://when user click on the gesture dialog

                    PositionedActionDialog actionDialog = new PositionedActionDialog(GestureSettingActivity.this, v.getId());
                    actionDialog.setOnDismissListener(new DismissListener());
                    actionDialog.setListener(new GestureChoiceListener());
                    break;
                case R.id.back_image_view://when user click on back button

                    // The exit animation is applied right after finish(), the same order
                    // onBackPressed uses.
                    finish();
                    ActivityTransitions.exitTransition(GestureSettingActivity.this);
                    break;

                // Tapping the ad banner opens the rate page through MainActivity rather than any
                // ad action.
                case R.id.ad_container:
                    MainActivity.openRatePage(GestureSettingActivity.this);
                    break;


                default:
                    break;

            }
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }

        class GestureChoiceListener implements PositionedActionDialog.PositionSelectListener {
            @Override
            public void onPositionSelected(int id, int position) {//when user selects a new action for a gesture
                // position indexes gestureActions, but the value saved is the
                // action's own id. onCreate resolves that id through actionsById, so the two
                // lookups must stay consistent.
                FunctionItem action = ButtonRegistry.gestureActions().get(position);
                // Each gesture writes its own key: one_click, double_click or long_press, which
                // are the same keys onCreate reads back. An id outside the three cases changes no
                // label and saves nothing.
                switch (id) {
                    case R.id.gesture_one_click_container:
                        oneClickText.setText(action.getTitle());
                        app.saveInt("one_click", action.getItemId());
                        break;
                    case R.id.gesture_double_click_container:
                        doubleClickText.setText(action.getTitle());
                        app.saveInt("double_click", action.getItemId());
                        break;
                    case R.id.gesture_long_click_container:
                        longPressText.setText(action.getTitle());
                        app.saveInt("long_press", action.getItemId());
                        break;
                }
                // This runs after every selection, whichever branch matched, including when no
                // case matched.
                startFloatingService();
            }
        }

    }


    /**
     * Shows the current interstitial only if it has finished loading, then always replaces it with
     * a fresh InterstitialAd and starts loading that one, so a later call has an ad pending. It
     * needs interstitialAd to be non-null, which onCreate ensures.
     */
    public void reloadInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.ad_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


    }

    /**
     * The title gets MainActivity.fontPrimary. The three gesture captions and the three value
     * labels that onCreate fills all get MainActivity.fontSecondary. The ids must exist in
     * activity_gesture_setting because each lookup is cast and used directly.
     */
    public void applyTypefaces() {
        TextView textView = (TextView) findViewById(R.id.title_text_view);
        textView.setTypeface(MainActivity.fontPrimary);

        textView = (TextView) findViewById(R.id.one_finger_label_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

        textView = (TextView) findViewById(R.id.one_click_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

        textView = (TextView) findViewById(R.id.double_click_label_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

        textView = (TextView) findViewById(R.id.two_finger_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

        textView = (TextView) findViewById(R.id.long_click_label_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

        textView = (TextView) findViewById(R.id.three_finger_text_view);
        textView.setTypeface(MainActivity.fontSecondary);

    }

    /**
     * EasyTouchService is started with the start-foreground action only when
     * MainActivity.canDrawOverlays allows it. Otherwise the gesture choice is still saved, but no
     * service call is made.
     */
    public void startFloatingService() {
        if (MainActivity.canDrawOverlays(this)) {
            Intent intent = new Intent(this, EasyTouchService.class);
            intent.setAction("com.truiton.foregroundservice.action.startforeground");
            this.startService(intent);
        }
    }

    /**
     * Default back handling runs first. The interstitial is then shown if loaded and a new one is
     * requested, and finally the exit animation is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reloadInterstitial();
        ActivityTransitions.exitTransition(GestureSettingActivity.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        // ad_container is a tap-to-rate banner whose text is animated with anim2; it is hidden
        // only when premiumUnlocked is set.
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        adContainer.setOnClickListener(clickListener);
        TextView adTextView = (TextView) findViewById(R.id.ad_text_view);
        adTextView.startAnimation(AnimationUtils.loadAnimation(GestureSettingActivity.this, R.anim.anim2));
        app = (EasyTouchApplication) getApplicationContext();

        // premiumUnlocked hides ads through AdHider and hides the banner. The interstitial and
        // native ad below are still requested in both cases.
        if (MainActivity.premiumUnlocked) {
            AdHider.hideAds(this);
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }

        // The interstitial is created here, before any back press can happen, because
        // reloadInterstitial calls isLoaded() on it.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.ad_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        loadNativeAd();

        gestureLabels.put(1, getString(R.string.gesture_one_finger));
        gestureLabels.put(2, getString(R.string.gesture_two_finger));
        gestureLabels.put(3, getString(R.string.gesture_three_finger));


        ((RelativeLayout) findViewById(R.id.gesture_one_click_container)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.gesture_double_click_container)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.gesture_long_click_container)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.back_image_view)).setOnClickListener(clickListener);

        // The value labels use ids named after fingers: the double-click value lives in
        // two_finger_text_view and the long-press value in three_finger_text_view, and
        // applyTypefaces uses those same ids.
        oneClickText = (TextView) findViewById(R.id.one_click_text_view);
        doubleClickText = (TextView) findViewById(R.id.two_finger_text_view);
        longPressText = (TextView) findViewById(R.id.three_finger_text_view);


        // Saved ids come from FunctionItem.getItemId() in GestureChoiceListener. Every value loadInt
        // returns here, including for a key never saved, must resolve in actionsById, or
        // getTitle() is called on nothing.
        oneClickText.setText(ButtonRegistry.actionsById().get(app.loadInt("one_click")).getTitle());
        doubleClickText.setText(ButtonRegistry.actionsById().get(app.loadInt("double_click")).getTitle());
        longPressText.setText(ButtonRegistry.actionsById().get(app.loadInt("long_press")).getTitle());

        app.loadAnimation();
        app.loadSize();
        app.loadAlpha();

        // Each of the three finger icons is tinted with my_green_color using MULTIPLY, which
        // scales the drawable's own colors instead of replacing them, so dark parts stay dark.
        ImageView imageView = (ImageView) findViewById(R.id.one_finger_image_view);
        imageView.setColorFilter(getResources().getColor(R.color.my_green_color), PorterDuff.Mode.MULTIPLY);

        imageView = (ImageView) findViewById(R.id.two_finger_image_view);
        imageView.setColorFilter(getResources().getColor(R.color.my_green_color), PorterDuff.Mode.MULTIPLY);

        imageView = (ImageView) findViewById(R.id.three_finger_image_view);
        imageView.setColorFilter(getResources().getColor(R.color.my_green_color), PorterDuff.Mode.MULTIPLY);

        // This must run after setContentView, because applyTypefaces looks up views in the
        // inflated layout.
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
