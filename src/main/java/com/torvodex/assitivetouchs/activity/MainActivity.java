/*
 * Main settings screen for an assistive-touch app whose service needs overlay permission. On
 * creation it may open a device-admin notice, asks for overlay and runtime permissions, starts
 * EasyTouchService, loads native, banner and interstitial ads, and wires the settings rows to one
 * shared click handler and one shared switch listener. Clicks open pickers, sub-screens or store
 * links; picker choices are saved through the application object, then the start action is sent to
 * the service again. Overlay permission results return through onActivityResult and runtime
 * permission results through onRequestPermissionsResult. interstitialAd must be created in
 * onCreate before any click or switch change calls reloadInterstitialAd.
 */
package com.torvodex.assitivetouchs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.anim.ActivityTransitions;
import com.torvodex.assitivetouchs.dialog.ColorPickerDialog;
import com.torvodex.assitivetouchs.dialog.InfoDialog;
import com.torvodex.assitivetouchs.dialog.MainActionDialog;
import com.torvodex.assitivetouchs.dialog.MainConfirmDialog;
import com.torvodex.assitivetouchs.dialog.PromptDialog;
import com.torvodex.assitivetouchs.dialog.RateAppDialog;
import com.torvodex.assitivetouchs.dialog.ThemePickerDialog;
import com.torvodex.assitivetouchs.model.SelectionListener;
import com.torvodex.assitivetouchs.utils.LockDelayUtils;
import com.torvodex.assitivetouchs.utils.SharedPreferenceUtils;
import com.torvodex.assitivetouchs.service.EasyTouchDeviceAdminReceiver;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.util.AccessibilityUtils;
import com.torvodex.assitivetouchs.util.ToastHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * State is split between static fields, which other classes can read, and instance fields for
 * views and ads; the listeners below are inner classes so they read and write those fields
 * directly.
 */
public class MainActivity extends Activity {
    /**
     * Passed to startActivityForResult for the overlay settings screen and matched in
     * onActivityResult. The runtime permission request also uses 1234, but that result arrives in
     * onRequestPermissionsResult, so the two paths stay separate.
     */
    public static int overlayRequestCode = 1234;

    /**
     * Applied by applyFonts: fontPrimary to titles and section headers, fontSecondary to item
     * labels. Whatever these static fields hold when onCreate runs is what the screen gets.
     */
    public static Typeface fontPrimary;
    public static Typeface fontSecondary;
    public static String launchTimeKey = "lauch_time";
    public static String premiumKey = "is_premium";
    /**
     * When true, back uses the double-press exit in onBackPressed; when false, each back press
     * shows RateAppDialog instead.
     */
    public static boolean premiumUnlocked = false;
    public static boolean showAds = true;
    public static String fbAdsKey = "fb_ads";
    /**
     * Store id used only by openRatePage; it is fixed, while the rate row click builds its link
     * from getPackageName().
     */
    private static String appPackageName = "com.torvodex.assistive.touch.holo";
    /**
     * Assigned in onCreate; loaded only when a network is available, otherwise hidden.
     */
    AdView bannerAd;
    private SwitchCompat toggleSwitch;
    private SwitchCompat overlaySwitch;
    private FrameLayout developerButton;
    private RelativeLayout helpLayout;
    private EasyTouchApplication app;
    /**
     * Replaced on every reloadInterstitialAd call, so it holds either a loaded ad waiting to be
     * shown or one still loading.
     */
    private InterstitialAd interstitialAd;
    /**
     * Latest native ad, kept so the next successful load and onDestroy can destroy it.
     */
    private UnifiedNativeAd nativeAd;
    private int pendingCount = 5;
    /**
     * Set by the first back press and cleared 2100 ms later by ExitResetTask; a back press while
     * it is set leaves the activity.
     */
    private boolean exitPending = false;
    private int defaultTheme = 4;
    /**
     * Assigned only when the lock option is supported; the click cases that toggle it are
     * registered in that same branch.
     */
    private SwitchCompat lockDelaySwitch;
    /**
     * One instance serves every row; ClickHandler tells rows apart by view id.
     */
    View.OnClickListener clickListener = new ClickHandler();
    private boolean overlayEnabled = true;
    /**
     * One instance serves both switches; it dispatches on the switch's view id.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new SwitchCheckListener();

    /**
     * Requested all together by checkPermissions. onRequestPermissionsResult reads results in this
     * order, so indexes 0 and 1 are the two storage permissions.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA

    };
    /**
     * If no app handles the link, startActivity throws before the transition and toast, and the
     * exception is swallowed, so the user sees nothing.
     */
    public static void openDeveloperPage(Activity context) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
            Log.i("morlink", "uri==>"+uri);
            context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
            ActivityTransitions.enterTransition(context);
            ToastHelper.showToast(context, "Try new apps & experience the difference", Toast.LENGTH_SHORT);

        } catch (ActivityNotFoundException e) {
        }
    }
    /**
     * Every asset view must be registered on adView before setNativeAd, which hands the views to
     * the SDK for click and impression tracking. A missing icon uses GONE, which frees its space;
     * other missing assets use INVISIBLE, which keeps the layout's shape.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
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

        // Body, call to action, price, store, rating and advertiser follow the same pattern: a
        // null asset hides its view, otherwise the view is filled and shown.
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

        // The rating is a Double; floatValue converts it for RatingBar.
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

        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }


    /**
     * Below API 23 the overlay permission is granted at install time, so the result is true; from
     * API 23 Settings decides. The lint suppression covers that guarded call.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Has no try block, so an ActivityNotFoundException reaches the caller. The link uses
     * appPackageName, not the running package name.
     */
    public static void openRatePage(Activity context) {
        Uri uri;
        uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        ActivityTransitions.enterTransition(context);
        ToastHelper.showToast(context, "Try new app & experience the difference", Toast.LENGTH_SHORT);

    }

    /**
     * Same flow as openRatePage with a fixed package id in the link, and likewise no exception
     * handling.
     */
    public static void openCircleAppPage(Activity context) {
        Uri uri;
        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torvodex.assitive.touch.circle");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        ActivityTransitions.enterTransition(context);
        ToastHelper.showToast(context, "Try new app & experience the difference", Toast.LENGTH_SHORT);
    }

    /**
     * Requests one native ad. On success the previous ad is destroyed and a freshly inflated ad
     * view replaces the placeholder's contents, so the placeholder holds at most one ad. On
     * failure nothing changes.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroy the previously shown ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Stored before display so onDestroy and the next load can destroy it.
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with a null parent because it is added to frameLayout by hand below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater
                        .inflate(R.layout.ad_unified, null);
                populateNativeAd(unifiedNativeAd, adView);
                // Clearing first makes repeated loads replace the ad view rather than stack a
                // second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        // Video in native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Failures are ignored and no retry is scheduled.
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        }).build();


        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * The banner becomes visible before the request, so it keeps its slot while loading or after a
     * failure.
     */
    private void loadBannerAd() {
        bannerAd.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Started from onCreate while the isAccept preference is false; MainActivity keeps going with
     * its own setup underneath.
     */
    private void openDeviceAdminNotice() {
        Intent intent = new Intent(this, DeviceAdminNoticeActivity.class);
        startActivity(intent);

    }

    /**
     * MULTIPLY scales each icon's pixels by iconColor: white pixels take that color exactly,
     * darker pixels stay proportionally darker, transparency is kept.
     */
    private void tintIcons() {
        ((ImageView) findViewById(R.id.generi_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.option_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.setting_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.shape_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.size_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.display_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.display_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.gesture_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.button_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.white_setting_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.rate_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.circle_apps_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.developer_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.general_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.exit_icon)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    private void showVendorOption() {

        // Because && binds tighter than ||, the API-level check applies only to the last brand;
        // the first three brands show the row on any version.
        if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ((RelativeLayout) findViewById(R.id.vendorLayout)).setVisibility(View.VISIBLE);
    }

    private void setupLockDelaySwitch() {
        boolean enabled;
        // The lock-delay row is shown only when AccessibilityUtils reports support.
        if (AccessibilityUtils.isLockOptionSupported(this)) {
            findViewById(R.id.lockSwitchLayout).setVisibility(View.VISIBLE);
            enabled = LockDelayUtils.isLockDelayEnabled(this);
            lockDelaySwitch = (SwitchCompat) findViewById(R.id.stracture_switch);
            // setChecked runs before the listener is attached, so restoring the stored value does
            // not write it back through SwitchCheckListener.
            lockDelaySwitch.setChecked(enabled);
            lockDelaySwitch.setOnCheckedChangeListener(checkListener);
            findViewById(R.id.lock_option_layout).setOnClickListener(clickListener);
            findViewById(R.id.lock_stracture_layout).setOnClickListener(clickListener);
            ((ImageView) findViewById(R.id.lock_stracture)).setColorFilter(getResources().getColor(R.color.iconColor), android.graphics.PorterDuff.Mode.MULTIPLY);

        } else {
            findViewById(R.id.lockSwitchLayout).setVisibility(View.GONE);
            // Forcing the flag off keeps an earlier saved true from staying active on a device
            // with no switch to change it.
            LockDelayUtils.setLockDelayEnabled(this, false);
        }
    }


    /**
     * Acts only on API 23 and later. It opens the overlay settings screen if needed, then scans
     * requiredPermissions and, at the first denied one, requests the whole array at once and stops
     * scanning; one call can therefore launch both the settings screen and the permission dialog.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The outcome comes back in onActivityResult under overlayRequestCode.
                startActivityForResult(intent, overlayRequestCode);
            }

            for (String permission : requiredPermissions) {
                int result = checkSelfPermission(permission);
                if (result == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(requiredPermissions, 1234);
                    return;
                }
            }
        }
    }

    /**
     * Shows the current interstitial only if it finished loading, then always replaces it with a
     * new instance and starts loading that. Example: a click before the first load finishes shows
     * nothing and drops that load; a later click shows the new ad if it has loaded by then.
     * interstitialAd must be non-null, which onCreate ensures.
     */
    public void reloadInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Must run after setContentView; every id looked up here must exist in activity_main or the
     * cast call fails.
     */
    public void applyFonts() {
        ((TextView) findViewById(R.id.app_title)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.button_activate)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.lock_text)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.devloper_text)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.product_text)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.rate_text)).setTypeface(fontPrimary);
        ((TextView) findViewById(R.id.generate_text)).setTypeface(fontPrimary);


        ((TextView) findViewById(R.id.button_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.icon_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.background_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.size_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.display_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.gesture_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.horizontal_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.vendor_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.lock_stracture_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.lock_delay_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.delete_text)).setTypeface(fontSecondary);
        ((TextView) findViewById(R.id.help_text)).setTypeface(fontSecondary);
    }





    /**
     * Start and stop differ only in the action string sent through startService, so the service
     * has to read the action to know which was asked.
     */
    public void startOverlayService() {
        Intent intent = new Intent(this, EasyTouchService.class);
        intent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(intent);
    }


    public void stopOverlayService() {
        Intent intent = new Intent(this, EasyTouchService.class);
        intent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(intent);
    }


    /**
     * Opens the system screen for granting this package overlay permission and explains why with a
     * long toast. Each caller here checks canDrawOverlays first, which is always true below API
     * 23, so the direct Settings call is reached only on API 23 and later.
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, MainActivity.overlayRequestCode);
            ToastHelper.showToast(this, getString(R.string.overlay_request), Toast.LENGTH_LONG);
        }
    }


    /**
     * Picks a settings screen by Build.BRAND, compared case-insensitively; unlisted brands return
     * without action. An explicit component that is absent makes startActivity throw, which each
     * branch catches to try its fallback, and the outer catch logs anything a fallback throws.
     */
    public void openVendorSettings() {
        Intent intent;
        try {
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {

                //Open Mi security setting
                try {
                    intent = new Intent("miui.intent.action.LICENSE_MANAGER");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.MainAcitivty");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The first brand's fallback is the general system settings screen.
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


            } else if (Build.BRAND.equalsIgnoreCase("Huawei")) {


                //Open Huawei boot app manager, falling back to the system manager app
                try {
                    intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                    intent.setPackage("com.huawei.systemmanager");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry; then nothing opens.
                    intent = this.getPackageManager()
                            .getLaunchIntentForPackage("com.huawei.systemmanager");
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }


            } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {


                //Open Oppo safe center; failures are ignored
                try {
                    // This branch has no fallback; a failure is ignored silently.
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }


            } else {
                // Any brand other than the four handled here ends the method.
                if (!Build.BRAND.equalsIgnoreCase("samsung")) {
                    return;
                }

                //Open Samsung RAM manager, falling back to the device care app
                try {
                    intent = new Intent();
                    intent.setClassName("com.samsung.android.sm",
                            "com.samsung.android.sm.ui.ram.RamActivity");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        // Same null-checked launch-intent fallback as the second branch, wrapped
                        // in its own catch.
                        intent = this.getPackageManager()
                                .getLaunchIntentForPackage("com.samsung.android.sm");
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * False when there is no active network; true both while connecting and once connected.
     * onCreate uses it to load or hide the banner.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Removes this app's EasyTouchDeviceAdminReceiver from the device's active admins.
     */
    public void deactivateDeviceAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(new ComponentName(this, EasyTouchDeviceAdminReceiver.class));
        MainActionDialog dialog = new MainActionDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    /**
     * Opens the system uninstall prompt for this package; the user must still confirm.
     */
    public void uninstallApp() {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(intent);
    }

    /**
     * The outcome is read from canDrawOverlays rather than from resultCode: granted starts the
     * service, still denied constructs a PromptDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TEST", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (requestCode == overlayRequestCode) {
            if (!canDrawOverlays(this)) {
                PromptDialog dialog = new PromptDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            } else {
                startOverlayService();
            }
        }
    }

    /**
     * Example with premiumUnlocked true: a press at 0 ms arms exitPending and shows a toast; a
     * press at 1500 ms exits; a press at 2500 ms finds the flag cleared and only re-arms it. With
     * premiumUnlocked false, back never reaches super.onBackPressed here.
     */
    @Override
    public void onBackPressed() {
        if (premiumUnlocked) {
            if (exitPending)
                super.onBackPressed();
            else {
                exitPending = true;
                ToastHelper.showToast(this, "Press back again to exit", Toast.LENGTH_SHORT);
                // The handler runs on the main thread, so ExitResetTask and the next back press
                // don't race.
                new Handler().postDelayed(new ExitResetTask(), 2100);
            }
        } else {
            RateAppDialog dialog = new RateAppDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPreferenceUtils.getInstance(this).getBoolean("isAccept", false))
            openDeviceAdminNotice();
        app = (EasyTouchApplication) getApplicationContext();

        // Counted on every onCreate, so recreating the activity also counts.
        app.incrementLaunchCount();
        setContentView(R.layout.activity_main);

        // An openURL extra hands the URL to a browsable handler and finishes the activity. finish
        // only schedules closing, so the setup below still runs in this call; if no app can open
        // the URL, a toast appears and the screen stays.
        String openURL = getIntent().getStringExtra("openURL");
        if(openURL!= null) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openURL));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(viewIntent);
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
            // May open both the overlay settings screen and the runtime permission dialog.
            checkPermissions();
            loadNativeAd();
            bannerAd = (AdView)findViewById(R.id.bannerAd);
        if (isNetworkAvailable()) {
            loadBannerAd();
        } else {
            bannerAd.setVisibility(View.GONE);
        }

            // Created here so reloadInterstitialAd always finds a non-null instance.
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.interstitial_ad_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            overlaySwitch = (SwitchCompat) findViewById(R.id.overlay_switch);
            overlaySwitch.setChecked(true);
            // The service starts directly here because the switch's initial checked state was set
            // while no listener was attached.
            if (canDrawOverlays(this)) {
                startOverlayService();
            } else {
                requestOverlayPermission();
            }
            overlaySwitch.setOnCheckedChangeListener(checkListener);
            // Registers the lock rows' clicks itself, and only when the option is supported.
            setupLockDelaySwitch();
            ((RelativeLayout) findViewById(R.id.overlay_layout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.vendorLayout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.size_item)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.background_item)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.product_layout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.icon_item)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.display_item)).setOnClickListener(clickListener);

            ((RelativeLayout)findViewById(R.id.gesture_item)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.rate_layout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.devloper_layout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.exit_layout)).setOnClickListener(clickListener);
            ((RelativeLayout) findViewById(R.id.exit_item)).setOnClickListener(clickListener);
            ((FrameLayout) findViewById(R.id.limited_offer)).setOnClickListener(clickListener);
            helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
            helpLayout.setOnClickListener(clickListener);
        developerButton = (FrameLayout) findViewById(R.id.btn_developer);
        developerButton.setOnClickListener(clickListener);
            tintIcons();
            applyFonts();
            ImageView view = (ImageView) findViewById(R.id.button_icon);
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
            TextView title = (TextView) findViewById(R.id.app_title);
            title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up_down));
            showVendorOption();
            // Runs on every creation while accessibility is off, sending the user to the
            // accessibility settings screen.
            if(!AccessibilityUtils.isAccessibilityEnabled(this)){
                AccessibilityUtils.openAccessibilitySettings(this);
            }

    }

    /**
     * Destroying the native ad before the activity goes lets the SDK release its resources.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
        Log.d("TEST", "Destroying helper.");
    }

    /**
     * Only request code 1234 is handled. Any denial among the first two results reruns
     * checkPermissions, which can reopen the overlay screen too; example: granted, denied, granted
     * asks again, while the third result is not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1234: {
                // Ask again unless both storage permissions were granted
                if (grantResults.length > 0
                        && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    checkPermissions();
                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posted by onBackPressed to close the double-press window.
     */
    class ExitResetTask implements Runnable {
        @Override
        public void run() {
            exitPending = false;
        }
    }


    /**
     * Rows either toggle a switch, which then runs SwitchCheckListener, or open a dialog,
     * sub-screen or external link. Rows that change the overlay's look or open settings
     * sub-screens also call reloadInterstitialAd, so a loaded interstitial appears over the new
     * screen or dialog.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.overlay_layout:
                case R.id.overlay_item:
                    // Toggling fires SwitchCheckListener, which starts or stops the service.
                    overlaySwitch.setChecked(!overlaySwitch.isChecked());
                    break;
                case R.id.lock_option_layout:
                case R.id.lock_stracture_layout:
                    lockDelaySwitch.setChecked(!lockDelaySwitch.isChecked());
                    break;
                case R.id.heap_layout:
                    toggleSwitch.setChecked(!toggleSwitch.isChecked());
                    break;

                case R.id.icon_item:
                    // Selections go to ThemeSelectListener, which saves the theme and sends the
                    // start action again.
                    ThemePickerDialog dialog = new ThemePickerDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    dialog.setItemListener(new ThemeSelectListener());
                    reloadInterstitialAd();
                    break;
                case R.id.size_item:
                    startActivity(new Intent(MainActivity.this, PanelSettingActivity.class));
                    ActivityTransitions.enterTransition(MainActivity.this);
                    reloadInterstitialAd();
                    break;
                case R.id.product_layout:
                    openCircleAppPage(MainActivity.this);
                    break;
                case R.id.exit_item:
                    try {
                        // If nothing can handle this URI, the exception is caught and logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.vendorLayout:
                    openVendorSettings();
                    // One second after the settings request, GuildActivity is started from the
                    // main thread.
                    new Handler().postDelayed(new GuildLaunchTask(), 1000);
                    break;
                case R.id.background_item:
                    // The current panel color is passed so the picker starts from it.
                    int panelColor = app.loadPanelColor();
                    Log.d("TEST", "Background Dialog " + panelColor);
                    ColorPickerDialog colorDialog = new ColorPickerDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar, panelColor);
                    colorDialog.setItemListener(new BackgroundSelectListener());
                    reloadInterstitialAd();
                    break;

                case R.id.display_item:
                    startActivity(new Intent(MainActivity.this, DisplaySettingActivity.class));
                    ActivityTransitions.enterTransition(MainActivity.this);
                    reloadInterstitialAd();
                    break;

                case R.id.gesture_item:
                    startActivity(new Intent(MainActivity.this, GestureSettingActivity.class));
                    ActivityTransitions.enterTransition(MainActivity.this);
                    reloadInterstitialAd();
                    break;

                case R.id.exit_layout:
                    MainConfirmDialog ad_dialog = new MainConfirmDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    reloadInterstitialAd();
                    break;

                case R.id.rate_layout:
                    // Built from the running package name, unlike openRatePage.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    ActivityTransitions.enterTransition(MainActivity.this);
                    ToastHelper.showToast(MainActivity.this, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
                    break;


                case R.id.devloper_layout:
                    // Unlike btn_developer, this row opens the page with no exception handling,
                    // transition or toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                    break;
                case R.id.btn_developer:
                    openDeveloperPage(MainActivity.this);
                    break;


                case R.id.limited_offer:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text embeds a store link built from the running package name; the
                    // chooser lets the user pick the receiving app.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download top rated Assistive Touch - Pro App: \nhttps://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                    ActivityTransitions.enterTransition(MainActivity.this);
                    break;
                case R.id.help_layout:
                    InfoDialog infoDialog = new InfoDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    infoDialog.show();
                    break;

            }
        }

        class GuildLaunchTask implements Runnable {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, GuildActivity.class);
                // No transition animation is played when this screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }

        /**
         * position must be a valid index into app.toIntegerArray(); the color at that index is
         * saved, then the start action is sent again, or permission is requested if overlays are
         * not allowed.
         */
        class BackgroundSelectListener implements SelectionListener {
            @Override
            public void onSelected(int position) {
                app.savePanelColor(app.toIntegerArray()[position]);
                if (canDrawOverlays(MainActivity.this)) {
                    startOverlayService();
                } else {
                    requestOverlayPermission();
                }
            }
        }

        /**
         * Stores the picked position as the theme index, then does the same start-or-request step
         * as BackgroundSelectListener.
         */
        class ThemeSelectListener implements SelectionListener {
            @Override
            public void onSelected(int position) {
                app.saveTheme(position);
                if (canDrawOverlays(MainActivity.this)) {
                    startOverlayService();
                } else {
                    requestOverlayPermission();
                }
            }
        }

    }

    /**
     * Lock switch changes are saved at once. Overlay switch changes start or stop the service and
     * record overlayEnabled; turning it on without permission opens the settings screen, and
     * onActivityResult starts the service afterwards.
     */
    class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.stracture_switch:
                    LockDelayUtils.setLockDelayEnabled(MainActivity.this, isChecked);
                    break;
                case R.id.overlay_switch:
                    if (isChecked) {
                        if (canDrawOverlays(MainActivity.this)) {
                            startOverlayService();
                        } else {
                            requestOverlayPermission();
                        }
                        overlayEnabled = true;

                    } else {
                        stopOverlayService();
                        overlayEnabled = false;
                    }
                    // Every overlay switch change, on or off, ends here, showing any loaded
                    // interstitial and starting a fresh load.
                    reloadInterstitialAd();
                    break;
            }
        }
    }

}
