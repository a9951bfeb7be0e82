/*
 * Runs the floating assistive button as a started foreground service. onCreate builds the button,
 * its touch controller and, when overlay drawing is allowed, an overlay window. onStartCommand
 * then loads preferences and action lists from the application object, prepares the popup menu and
 * posts a notification. Taps, double taps and long presses on the button go through handleAction
 * using action codes read from preferences. Taps inside the menu go through onPopupItemClick and
 * onPopupItemLongClick, which switch on each item's id and mostly hand off to a ControllerHub
 * controller, start an activity or change the menu page. The menu lists are shared with the
 * MenuDialog, and popupMenu and app are assigned in onStartCommand, so every handler assumes that
 * call has run.
 */
package com.torvodex.assitivetouchs.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.activity.AllAppActivity;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.activity.ScreenShotActivitySample;
import com.torvodex.assitivetouchs.adapter.ActionListAdapter;
import com.torvodex.assitivetouchs.anim.DialogAnimationListener;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.controller.ControllerHub;
import com.torvodex.assitivetouchs.controller.RecentCheckGuard;
import com.torvodex.assitivetouchs.controller.ScreenLockController;
import com.torvodex.assitivetouchs.model.DoubleClickListener;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.model.ParcelableItem;
import com.torvodex.assitivetouchs.util.ToastHelper;
import com.torvodex.assitivetouchs.view.floating.ActionClickCallback;
import com.torvodex.assitivetouchs.view.floating.FloatingButton;
import com.torvodex.assitivetouchs.view.floating.TouchController;

import java.util.ArrayList;

/**
 * A start-only service that keeps itself in the foreground with a notification and passes itself
 * to the MenuDialog it creates as that dialog's click callback.
 */
public class EasyTouchService extends Service implements ActionClickCallback {

    public static String floatingMode = "floating";

    // UI elements
    private FrameLayout touchLayout;
    /**
     * Icon image inside the inflated button layout; onStartCommand sets it from the theme chosen
     * in preferences.
     */
    private ImageView iconView;
    /**
     * Created once by preparePopupMenu and reused after that. It is null until the first
     * successful onStartCommand, so the gesture and menu handlers that dismiss it depend on that
     * call having run.
     */
    private MenuDialog popupMenu;
    private FloatingButton touchView;
    private TouchController touchController;
    /**
     * Label on the sound page that setScreenTimeout rewrites as the timeout bar moves.
     */
    private TextView timeoutLabel;
    /**
     * Window root that is added to and removed from the WindowManager. It stays null when onCreate
     * had no overlay permission, and removeOverlayView checks for that before removing it.
     */
    private ViewGroup overlayHolder = null;
    private WindowManager windowManager;
    private DisplayMetrics metrics;
    /**
     * WRAP_CONTENT, non-focusable overlay parameters built in onCreate and reused by every
     * addOverlayView call.
     */
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup overlayContainer;
    /**
     * Notification most recently passed to startForeground. It is kept so that action 1027 can
     * stay in the foreground with the same notification after hiding the button.
     */
    private Notification foregroundNotification;

    // Managers & Data
    private ControllerHub actionManager;
    /**
     * List indexed by adapter position in ItemClickListener and ItemLongClickListener; a position
     * outside it makes get throw.
     */
    private ArrayList<FunctionItem> gridActions = new ArrayList<>(9);
    private ActionListAdapter favorAdapter;
    /**
     * Favourite slots addressed by position. Entries are replaced in place and never appended or
     * removed outright, so a slot index keeps pointing at the same cell. The list is saved under
     * FAVOR_LIST_KEY.
     */
    private ArrayList<FunctionItem> favorActions = new ArrayList<>(9);
    /**
     * Replaced wholesale in onStartCommand by the lists the application object loads. Until then
     * this list and settingActions are empty; the initial capacities only size the backing arrays.
     */
    private ArrayList<FunctionItem> mainActions = new ArrayList<>(6);
    private ArrayList<FunctionItem> settingActions = new ArrayList<>(7);

    // Touch state
    private TouchController.TouchState touchState;
    private boolean started = false;
    /**
     * Action codes that handleAction runs for each gesture. These defaults hold only until
     * onStartCommand reads one_click, double_click and long_press from preferences. With the
     * defaults, a tap opens the menu (1026), a double tap shows recents (1019) and a long press
     * hides the button (1027).
     */
    private int doubleClickAction = 1019;
    private int longPressAction = 1027;
    private int oneClickAction = 1026;

    /**
     * Preference key for the favourites list, used by every save of favorActions.
     */
    private static final String FAVOR_LIST_KEY = "list_favor";

    // Animation
    DialogAnimationListener animationHandler;
    /**
     * fade_out animation shared by every 1009 tap. DialogAnimationListener is attached once in
     * onCreate and rebound to the tapped cell's views before each start.
     */
    Animation fadeAnimation;

    // Preferences
    EasyTouchApplication app;
    /**
     * Button opacity from preferences, mapped by ((stored + 10) * 0.9) / 100. A stored 90 gives
     * 0.9 and a stored 0 gives 0.09.
     */
    float alpha;

    // Listeners
    AdapterView.OnItemLongClickListener itemLongClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    SeekBar.OnSeekBarChangeListener seekBarListener;

    // Animation, colour and size config
    int animation, color, size;

    /**
     * Returning null means no client can bind, so the service is driven only through
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The three listeners are inner classes, so they are built here, where the service instance
     * exists. They read its fields when invoked, not when created.
     */
    public EasyTouchService() {
        itemLongClickListener = new ItemLongClickListener();
        itemClickListener = new ItemClickListener();
        seekBarListener = new SeekBarListener();
    }

    /**
     * Runs on every start request, including restarts. It re-adds the overlay window, reattaches
     * the button, reloads preferences and lists, prepares the menu, optionally fills a favourites
     * slot from the intent and then enters the foreground. Without overlay permission it stops the
     * service instead. Because START_STICKY is returned, the system may restart the service after
     * killing it and pass a null intent, which is why both intent blocks check for null.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("TEST", "Received Start Foreground Intent ");

        // This runs before the permission check. When onCreate skipped overlay setup,
        // windowManager is null and addOverlayView only logs the resulting exception.
        addOverlayView();
        if (MainActivity.canDrawOverlays(this)) {
            // If attaching throws, the controller is detached and the attach is tried once more.
            // An exception from that retry is not caught.
            try {
                touchController.attach(touchView, touchState);
                touchView.setScale(1.0f);
            } catch (Exception e) {
                e.printStackTrace();
                touchController.detach();
                touchController.attach(touchView, touchState);
                touchView.setScale(1.0f);
            }

            // app is assigned only here, so onDestroy's save and the favourites save paths rely on
            // this branch having run.
            app = (EasyTouchApplication) getApplicationContext();
            app.loadActionLists();
            oneClickAction = app.loadInt("one_click");
            doubleClickAction = app.loadInt("double_click");
            longPressAction = app.loadInt("long_press");
            mainActions = app.getMainActions();
            favorActions = app.getInstalledActions();
            settingActions = app.getSettingActions();
            // The stored theme value indexes the application's list of theme drawables.
            iconView.setImageResource(app.getThemeDrawables().get(app.loadTheme()));
            animation = app.loadAnimation();
            // Button size is the stored value plus 50, so a stored 30 yields 80. It is passed with
            // alpha to applySizeAndAlpha.
            size = app.loadSize() + 50;
            alpha = ((app.loadAlpha() + 10) * 0.9f) / 100;
            color = app.loadPanelColor();
            touchView.applySizeAndAlpha(size, alpha);
            // Called after the lists above are reassigned, because the dialog is built with
            // whatever list objects the fields hold when it is first created.
            preparePopupMenu();

            // An add_app_key extra carries an app chosen for favourites slot pos. If the package's
            // icon cannot be resolved, favorActions is left unchanged, but the favourites page
            // still opens and the list is still saved.
            if (intent != null) {
                ParcelableItem parcelableItem = intent.getParcelableExtra("add_app_key");
                int slot = intent.getIntExtra("pos", 0);
                if (parcelableItem != null) {
                    Drawable appIcon = null;
                    try {
                        appIcon = getPackageManager().getApplicationIcon(parcelableItem.getPackageName());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appIcon != null) {
                        // slot defaults to 0 and must be an existing slot, or remove throws. The
                        // slot is replaced in place so positions of the other favourites do not
                        // shift; code 2000 marks it as an app entry that carries the package name.
                        this.favorActions.remove(slot);
                        this.favorActions.add(slot, new FunctionItem(2000, parcelableItem.getLabel(), appIcon, 1, parcelableItem.getPackageName()));
                        popupMenu.refreshThird();
                    }
                    showPopup();
                    popupMenu.switchMenu(3, true, -1);
                    app.saveActionList(FAVOR_LIST_KEY, favorActions);
                }
            }


            // On Android O and later the notification needs a channel, so the channel-creating
            // path is used; older releases post the legacy notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundWithChannel();
            } else {
                showLegacyNotification();
            }


            if (intent != null) {
                // The stop action is checked only after startForeground, so a stop request still
                // enters the foreground briefly before stopForeground and stopSelf end the
                // service.
                if ("com.truiton.foregroundservice.action.stopforeground".equals(intent.getAction())) {
                    Log.i("TEST", "Received Stop Foreground Intent");
                    stopForeground(true);
                    stopSelf();
                }
            }

        } else {
            // Without overlay permission the button cannot be shown, so the service ends itself.
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Writes the raw bar value straight to the system brightness setting; SeekBarListener calls
     * this for every progress change. The write needs the app to hold permission to change system
     * settings, otherwise putInt is refused with a SecurityException.
     */
    private void setScreenBrightness(int brightness) {
        android.provider.Settings.System.putInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Maps a timeout bar position from 0 to 6 to a label and a millisecond value; for example,
     * index 2 gives "1 min" and 60000. With save false only the label changes, which is what
     * happens while dragging. With save true, SCREEN_OFF_TIMEOUT is also written. Any other index
     * clears the label and leaves val at -1, which is the value a save would write.
     */
    private void setScreenTimeout(int index, boolean save) {
        int val = -1;
        switch (index) {
            case 0:
                timeoutLabel.setText("15 sec");
                val = 15000;
                break;
            case 1:
                timeoutLabel.setText("30 sec");
                val = 30000;
                break;
            case 2:
                timeoutLabel.setText("1 min");
                val = 60000;
                break;
            case 3:
                timeoutLabel.setText("2 min");
                val = 120000;
                break;
            case 4:
                timeoutLabel.setText("5 min");
                val = 300000;
                break;
            case 5:
                timeoutLabel.setText("10 min");
                val = 600000;
                break;
            case 6:
                timeoutLabel.setText("30 min");
                val = 1800000;
                break;
            default:
                timeoutLabel.setText("");
        }
        if (save)
            android.provider.Settings.System.putInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT, val);
    }

    /**
     * Global actions go through the running NavigationService instance. They need both the
     * accessibility setting enabled and a live instance; otherwise the user is sent to
     * accessibility settings. Any exception from the global action is reported as a short toast.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void performNavigationAction(int action) {
        if (isAccessibilityEnabled() && NavigationService.instance != null) {
            try {
                NavigationService.instance.performGlobalAction(action);
            } catch (Exception e) {
                ToastHelper.showToast(this, "Not support", Toast.LENGTH_SHORT);
            }
        } else {
            openAccessibilitySettings();
        }
    }

    // Runs the action configured for a gesture on the floating button
    private void handleAction(int code) {
        // Only the listed codes do anything, so an unknown code from preferences is ignored.
        // Unlike the menu handlers, 1009 cleans without the fade animation, and 1010 refreshes the
        // shared registry flashlight item rather than a tapped cell.
        switch (code) {
            case 1000:
                popupMenu.dismiss();
                actionManager.getDeviceInfo().goHome();
                break;
            case 1002:
                popupMenu.dismiss();
                new ScreenLockController(this).lockScreen();
                break;
            case 1009:
                // When RecentCheckGuard is active, the clean request is dropped.
                if (!RecentCheckGuard.isActive())
                    actionManager.getRecentCheck().clean();
                break;
            case 1010:
                if (actionManager.getFlashlight().isOn())
                    actionManager.getFlashlight().setOn(false);
                else
                    actionManager.getFlashlight().setOn(true);
                actionManager.updateFlashlight(ButtonRegistry.flashlightAction, true);
                break;
            case 1018:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1019:
                popupMenu.dismiss();
                actionManager.getDeviceInfo().showRecents();
                break;
            case 1020: {
                popupMenu.dismiss();
                Intent launchIntent = new Intent(EasyTouchService.this, AllAppActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("lauch_app", true);
                startActivity(launchIntent);
            }
            break;
            case 1021: {
                popupMenu.dismiss();
                Intent intent = new Intent(EasyTouchService.this, ScreenShotActivitySample.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case 1022:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case 1023:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1026:
                // showPopup itself does nothing while the menu is already showing, so repeated
                // taps are harmless.
                showPopup();
                break;
            case 1027:
                // removeOverlayView detaches the controller, takes the window down and turns the
                // flashlight off; then the view is hidden. startForeground is called again with
                // the stored notification so the service keeps running without a visible button.
                removeOverlayView();
                touchView.hide();
                startForeground(101, foregroundNotification);
                break;
            case 1028: {
                // NEW_TASK is required because a service has no activity task to start the camera
                // into.
                Intent i = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            break;
        }
    }

    /**
     * Foreground notification for releases before O. Tapping it opens MainActivity in a fresh
     * task, using NEW_TASK together with CLEAR_TASK. It is marked ongoing and stored so that case
     * 1027 can reuse it.
     */
    private void showLegacyNotification() {
        Intent i = new Intent(this, MainActivity.class);
        i.setAction("com.assistive.action.main");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                i, 0);
        foregroundNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Assistive Touch - Pro")
                .setTicker("Assistive Touch - Pro")
                .setContentText("Touch to open App")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent).setOngoing(true).build();
        startForeground(101, foregroundNotification);
    }

    /**
     * Adding an already attached holder, or calling through a null windowManager, throws. Both
     * cases are caught and only logged, so repeated start commands leave the first window in
     * place.
     */
    private void addOverlayView() {
        try {
            windowManager.addView(overlayHolder, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaches the controller first, then removes the window only if it exists and overlay
     * permission still holds. The flashlight is then turned off and its registry item refreshed in
     * every case, with failures there only logged. Both onDestroy and action 1027 use this method.
     */
    private void removeOverlayView() {
        if (touchController != null)
            touchController.detach();
        if (overlayHolder != null && MainActivity.canDrawOverlays(this)) {
            try {
                windowManager.removeView(overlayHolder);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        try {
            actionManager.getFlashlight().turnOff();
            actionManager.updateFlashlight(ButtonRegistry.flashlightAction, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes the button's single and double taps to the codes loaded from preferences;
     * DoubleClickListener decides which of the two fired.
     */
    class GestureClickListener extends DoubleClickListener {

        @Override
        public void onSingleClick(FloatingButton view) {
            handleAction(oneClickAction);
        }

        @Override
        public void onDoubleClick(FloatingButton view) {
            handleAction(doubleClickAction);
        }
    }

    /**
     * Routes a long press on the button to longPressAction.
     */
    class LongPressListener implements FloatingButton.LongPressCallback {

        @Override
        public void onLongPress(FloatingButton view) {
            handleAction(longPressAction);
        }
    }

    /**
     * Opens the system accessibility list and explains why with a long toast. It is used whenever
     * a feature needs NavigationService and that service is not enabled.
     */
    private void openAccessibilitySettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ToastHelper.showToast(this, "Turn on accessibility for Assistive Touch " +
                " to use this function", Toast.LENGTH_LONG);
    }

    /**
     * Builds the notification against channel 10001 and creates that channel at low importance
     * before startForeground posts it. On O and later a notification is posted to a named channel.
     * The inner version check keeps the method usable if it is called on older releases. Unlike
     * the legacy path, this notification is not marked ongoing.
     */
    public void startForegroundWithChannel() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String CHANNEL_ID = "10001";
        Notification notification =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Assistive Touch - Pro")
                        .setTicker("Assistive Touch - Pro")
                        .setContentText("Touch to open App")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(pendingIntent)
                        .build();
        foregroundNotification = notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, "Recorder Service",
                    NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("Snake");

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }

        startForeground(1001, notification);
    }

    // ========== Listener implementations ==========

    public void onPopupItemClick(View view, FunctionItem item, int pos) {
        // Menu tap dispatcher keyed on the item's id; a null item is an empty slot and is ignored.
        // Page-changing ids call switchMenu with the tapped position: 1001 goes to page 2, 1003 to
        // page 3, 1024 to page 5, and 1011 and 1014 back to page 1. Where a size setter exists,
        // the dialog is given that position first. Most other ids dismiss the menu and hand off to
        // a ControllerHub controller.
        if (item == null) return;

        switch (item.getItemId()) {
            case 1000:
                popupMenu.dismiss();
                actionManager.getDeviceInfo().goHome();
                break;
            case 1001:
                popupMenu.setSecondMenuSize(pos);
                popupMenu.switchMenu(2, false, pos);
                break;
            case 1002:
                popupMenu.dismiss();
                new ScreenLockController(this).lockScreen();
                break;
            case 1003:
                popupMenu.setFirstMenuSize(pos);
                popupMenu.switchMenu(3, false, pos);
                break;
            case 1004:
                popupMenu.dismiss();
                actionManager.getLocation().openSettings();
                break;
            case 1005:
                // setState reads item.getMode() only after updateWifi(item, false) has run;
                // Bluetooth and rotation below follow the same order.
                actionManager.updateWifi(item, false);
                actionManager.getWifi().setState(item.getMode());
                break;
            case 1006:
                popupMenu.dismiss();
                actionManager.getAirplane().openSettings();
                break;
            case 1007:
                actionManager.updateBluetooth(item, false);
                actionManager.getBluetooth().setState(item.getMode());
                break;
            case 1008:
                actionManager.updateRotation(item, false);
                actionManager.getRotation().setState(item.getMode());
                break;
            case 1009: {
                // An active RecentCheckGuard closes the menu instead of starting another clean.
                if (RecentCheckGuard.isActive()) {
                    popupMenu.dismiss();
                    return;
                }
                actionManager.getRecentCheck().clean();
                // The tapped cell must be a LinearLayout whose first child is a FrameLayout
                // holding the ImageView and whose second child is the TextView; any other layout
                // fails these casts. The listener is rebound to these views before the shared fade
                // animation starts on the icon frame.
                LinearLayout layout = (LinearLayout) view;
                animationHandler.bind(this, (ImageView) ((FrameLayout) layout.getChildAt(0)).getChildAt(0),
                        (TextView) layout.getChildAt(1), popupMenu);
                ((FrameLayout) layout.getChildAt(0)).startAnimation(fadeAnimation);
            }
            break;
            case 1010:
                if (actionManager.getFlashlight().isOn())
                    actionManager.getFlashlight().setOn(false);
                else
                    actionManager.getFlashlight().setOn(true);
                actionManager.updateFlashlight(item, false);
                break;
            case 1011:
                popupMenu.switchMenu(1, false, pos);
                break;
            case 1012: {
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android M, if notification policy access is not granted, the user is sent
                // to the grant screen, the menu closes and the sound mode is left unswitched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isNotificationPolicyAccessGranted()) {
                    Intent policyIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    policyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(policyIntent);
                    popupMenu.dismiss();
                    Toast.makeText(app, "Please Allow Premission for Assistive Touch - Pro", Toast.LENGTH_SHORT).show();
                    return;
                }
                actionManager.getVolume().switchMode();
                actionManager.updateSoundMode(item);
            }
            break;
            case 1013: {
                popupMenu.dismiss();
                Intent launchIntent = new Intent(EasyTouchService.this, AllAppActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The tapped favourites position travels as pos. When an add_app_key item arrives,
                // onStartCommand reads an int extra under the same key as the slot to replace.
                launchIntent.putExtra("pos", pos);
                startActivity(launchIntent);
            }
            break;
            case 1014:
                popupMenu.switchMenu(1, false, pos);
                break;
            case 1015:
                actionManager.getVolume().onUpClick();
                break;
            case 1016:
                actionManager.getVolume().onDownClick();
                break;
            case 1017:
                // cycleLevel's result becomes the item's mode, and updateActionIcons then copies
                // it to every equal item in the settings and main lists.
                item.setMode(actionManager.getBrightness().cycleLevel());
                updateActionIcons(item);
                break;
            case 1018:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1019:
                popupMenu.dismiss();
                actionManager.getDeviceInfo().showRecents();
                break;
            case 1020: {
                popupMenu.dismiss();
                Intent launchIntent = new Intent(EasyTouchService.this, AllAppActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("lauch_app", true);
                startActivity(launchIntent);
            }
            break;
            case 1021: {
                popupMenu.dismiss();
                Intent intent = new Intent(EasyTouchService.this, ScreenShotActivitySample.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case 1022:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case 1023:
                popupMenu.dismiss();
                performNavigationAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1024:
                popupMenu.setFifthMenuSize(pos);
                popupMenu.switchMenu(5, false, pos);
                break;
            case 1025:
                popupMenu.dismiss();
                actionManager.openDataUsage();
                break;
            case 1028: {
                popupMenu.dismiss();
                Intent i = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            break;
            case 2000:
                popupMenu.dismiss();
                // App entries launch by their tag; onStartCommand builds these items with the
                // package name as the last constructor argument.
                actionManager.getAppLauncher().launch(item.getTag());
                break;
        }
    }

    /**
     * Keeps every copy of an item in the settings and main lists on the same mode, skipping null
     * slots. The favourites list is not touched, and the dialog is refreshed only once it exists.
     */
    public void updateActionIcons(FunctionItem item) {
        for (FunctionItem mFunction : settingActions) {
            if (mFunction != null && mFunction.equals(item)) {
                mFunction.setMode(item.getMode());
            }
        }
        for (FunctionItem mFunction : mainActions) {
            if (mFunction != null && mFunction.equals(item)) {
                mFunction.setMode(item.getMode());
            }
        }
        if (popupMenu != null)
            popupMenu.refreshFirstAndSecond();
    }

    /**
     * Shows the menu only when the NavigationService accessibility service is enabled; otherwise
     * it redirects to settings. If the menu is already showing, or not yet created, the call does
     * nothing. applyDefaultSettings runs before page 1 is selected and the dialog appears. The
     * controller is then told the menu is up, and DismissListener sends the matching dismissed
     * call.
     */
    public void showPopup() {
        if (isAccessibilityEnabled()) {
            if (popupMenu != null && !popupMenu.isShowing()) {
                applyDefaultSettings();
                popupMenu.switchMenu(1, true, -1);
                popupMenu.show();
                touchController.onMenuShown();
            }
        } else {
            openAccessibilitySettings();
        }

    }

    /**
     * Long-press dispatcher in which most ids dismiss the menu and open the related settings
     * screen; 1008 and 1017 both open brightness settings. 1015 and 1016 keep the menu open, and
     * ids not listed are ignored.
     */
    public void onPopupItemLongClick(View view, FunctionItem item, int pos) {
        // An empty slot, as the panel editor leaves it, is ignored like a tap on it.
        if (item == null) return;
        switch (item.getItemId()) {
            case 1000:
                popupMenu.dismiss();
                actionManager.getDeviceInfo().showRecents();
                break;
            case 1001:
                popupMenu.dismiss();
                actionManager.openSettings();
                break;
            case 1004:
                popupMenu.dismiss();
                actionManager.getLocation().openSettings();
                break;
            case 1005:
                popupMenu.dismiss();
                actionManager.getWifi().openSettings();
                break;
            case 1006:
                popupMenu.dismiss();
                actionManager.getAirplane().openSettings();
                break;
            case 1007:
                popupMenu.dismiss();
                actionManager.getBluetooth().openSettings();
                break;
            case 1008:
                popupMenu.dismiss();
                actionManager.getBrightness().openSettings();
                break;
            case 1015:
                actionManager.getVolume().onUpLongClick();
                break;
            case 1016:
                actionManager.getVolume().onDownLongClick();
                break;
            case 1017:
                popupMenu.dismiss();
                actionManager.getBrightness().openSettings();
                break;
            case 1025:
                popupMenu.dismiss();
                actionManager.openDataUsage();
                break;
            case 2000:
                // Clears a favourite by swapping in the shared blank item at the same index. For
                // example, pos 2 of a nine-slot list is removed and the blank inserted at 2, so
                // the size stays nine. The page is then refreshed, shown again and saved.
                favorActions.remove(pos);
                favorActions.add(pos, ButtonRegistry.blankAction);
                popupMenu.refreshThird();
                popupMenu.switchMenu(3, true, -1);
                app.saveActionList(FAVOR_LIST_KEY, favorActions);
                break;
        }
    }

    /**
     * Builds the dialog on the first call and wires its sound-page bars. Later calls instead close
     * and reset the same instance. Either way, the button is linked to the dialog and the overlay
     * background is recoloured from the panel colour, so color must be loaded before this runs.
     */
    public void preparePopupMenu() {
        if (popupMenu == null) {
            popupMenu = new MenuDialog(this, mainActions, settingActions, favorActions);
            popupMenu.setOnDismissListener(new DismissListener());
            // The sound page: each volume bar spans its stream and starts at the current level,
            // brightness at the current system value. Progress is set before the listener, so
            // nothing is written here.
            timeoutLabel = (TextView) popupMenu.findViewById(R.id.timeout_label);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int[] bars = {R.id.brightness_seek, R.id.timeout_seek, R.id.alarm_seek, R.id.call_seek, R.id.music_seek, R.id.ring_seek};
            int[] streams = {-1, -1, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING};
            for (int i = 0; i < bars.length; i++) {
                SeekBar bar = (SeekBar) popupMenu.findViewById(bars[i]);
                // Entries with no stream (-1) are the brightness and timeout bars. The timeout bar
                // matches neither branch, so it keeps its layout progress and only gets the
                // listener.
                if (streams[i] >= 0) {
                    bar.setMax(audioManager.getStreamMaxVolume(streams[i]));
                    bar.setProgress(audioManager.getStreamVolume(streams[i]));
                } else if (bars[i] == R.id.brightness_seek) {
                    bar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
                }
                bar.setOnSeekBarChangeListener(seekBarListener);
            }
        } else {
            popupMenu.dismiss();
            popupMenu.onReset();
        }
        touchView.setPopup(popupMenu);
        ((GradientDrawable) popupMenu.getOverlay().getBackground()).setColor(color - 234881024);
    }

    /**
     * Passes each shared ButtonRegistry toggle item to its ControllerHub update method, so those
     * items are updated before showPopup displays the menu. Sound mode is the only one called
     * without the boolean flag.
     */
    public void applyDefaultSettings() {
        actionManager.updateSoundMode(ButtonRegistry.soundModeAction);
        actionManager.updateWifi(ButtonRegistry.wifiAction, true);
        actionManager.updateBluetooth(ButtonRegistry.bluetoothAction, true);
        actionManager.updateRotation(ButtonRegistry.autoRotateAction, true);
        actionManager.updateLocation(ButtonRegistry.locationAction, true);
        actionManager.updateFlashlight(ButtonRegistry.flashlightAction, true);
        actionManager.updateAirplane(ButtonRegistry.airplaneAction, true);
    }

    /**
     * Returns true only when accessibility is on globally and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list contains this package's NavigationService component,
     * compared ignoring case. For example,
     * "a.b/.X:<package>/com.torvodex.assitivetouchs.service.NavigationService" splits into two
     * entries, and the second one matches. A missing ACCESSIBILITY_ENABLED setting leaves the flag
     * at 0 and gives false.
     */
    public boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        final String service = getPackageName() + "/com.torvodex.assitivetouchs.service.NavigationService";
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    this.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = android.provider.Settings.Secure.getString(
                    this.getContentResolver(),
                    android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            } else return false;
        } else {
            Log.d("TEST", "***ACCESSIBILIY IS DISABLED***");
            return false;
        }

        return false;
    }

    /**
     * Animation preference loaded in onStartCommand; it stays 0 until then.
     */
    public int getAnimation() {
        return animation;
    }

    /**
     * Runs once per service instance, before any start command. The button view, controller and
     * touch state are always built. The WindowManager, layout parameters and overlay holder are
     * built only with overlay permission and stay null otherwise. The fade animation is loaded
     * here so the menu's clean action can reuse it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        actionManager = new ControllerHub(this);
        touchLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.floating_button, null, false);
        iconView = touchLayout.findViewById(R.id.floating_icon);
        touchView = new FloatingButton(this);
        touchView.addView(touchLayout);
        touchView.setOnClickListener(new GestureClickListener());
        touchView.setOnLongPressListener(new LongPressListener());
        touchController = new TouchController(this, this);
        touchState = new TouchController.TouchState();
        // The state starts at full scale, matching the setScale(1.0f) applied after each attach in
        // onStartCommand.
        touchState.scale = 1.0f;

        for (FunctionItem mAction : mainActions) {
            if (mAction == null) {
                Log.d("TEST", "Get action NULL");
            } else {
                Log.d("TEST", "Get action " + mAction.getTitle());
            }
        }

        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animationHandler = new DialogAnimationListener();
        fadeAnimation.setAnimationListener(animationHandler);

        if (MainActivity.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // TYPE_PHONE places the window above applications. FLAG_NOT_FOCUSABLE keeps key input
            // going to the window behind it, and the window is sized to its content.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            overlayContainer = (FrameLayout) inflater.inflate(R.layout.overlay_container, null);

            layoutParams.windowAnimations = android.R.style.Animation_Dialog;

            overlayHolder = new FrameLayout(this);
            overlayHolder.addView(overlayContainer);

            // The container starts hidden, so adding the holder shows nothing of it until it is
            // made visible.
            overlayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Saves favourites only if onStartCommand set app, then removes the overlay and drops the
     * controller reference. removeOverlayView still uses the controller, so the null assignment
     * must stay after it.
     */
    @Override
    public void onDestroy() {
        if (app != null) {
            app.saveActionList(FAVOR_LIST_KEY, favorActions);
        }
        super.onDestroy();
        removeOverlayView();
        touchController = null;
    }

    /**
     * Pairs with onMenuShown in showPopup, so the controller learns when the menu has closed by
     * any route.
     */
    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            touchController.onMenuDismissed();
        }
    }

    /**
     * Long presses in an adapter grid, with the item taken from gridActions by position. Unlike
     * onPopupItemLongClick, 1008 and 1017 are not handled here. Returning false reports the long
     * press as not consumed.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
            FunctionItem item = gridActions.get(pos);
            if (item != null) {
                switch (item.getItemId()) {
                    case 1000:
                        popupMenu.dismiss();
                        actionManager.getDeviceInfo().showRecents();
                        break;
                    case 1001:
                        popupMenu.dismiss();
                        actionManager.openSettings();
                        break;
                    case 1004:
                        popupMenu.dismiss();
                        actionManager.getLocation().openSettings();
                        break;
                    case 1005:
                        popupMenu.dismiss();
                        actionManager.getWifi().openSettings();
                        break;
                    case 1006:
                        popupMenu.dismiss();
                        actionManager.getAirplane().openSettings();
                        break;
                    case 1007:
                        popupMenu.dismiss();
                        actionManager.getBluetooth().openSettings();
                        break;
                    case 1015:
                        actionManager.getVolume().onUpLongClick();
                        break;
                    case 1016:
                        actionManager.getVolume().onDownLongClick();
                        break;
                    case 1025:
                        popupMenu.dismiss();
                        actionManager.openDataUsage();
                        break;
                    case 2000:
                        // Uses the same in-place blanking as onPopupItemLongClick, but the grid is
                        // refreshed through favorAdapter instead of refreshThird.
                        favorActions.remove(pos);
                        favorActions.add(pos, ButtonRegistry.blankAction);
                        favorAdapter.notifyDataSetChanged();
                        popupMenu.switchMenu(3, true, -1);
                        app.saveActionList(FAVOR_LIST_KEY, favorActions);
                        break;
                }
            }
            return false;
        }

    }

    /**
     * Grid tap dispatcher that follows onPopupItemClick with a few differences. 1009 starts only
     * the animation without calling clean, 1012 switches mode without the policy-access check, and
     * 1017 and 1028 are not handled.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            FunctionItem item = gridActions.get(pos);
            if (item != null) {
                switch (item.getItemId()) {
                    case 1000:
                        popupMenu.dismiss();
                        actionManager.getDeviceInfo().goHome();
                        break;
                    case 1001:
                        popupMenu.setSecondMenuSize(pos);
                        popupMenu.switchMenu(2, false, pos);
                        break;
                    case 1002:
                        popupMenu.dismiss();
                        new ScreenLockController(EasyTouchService.this).lockScreen();
                        break;
                    case 1003:
                        popupMenu.setFirstMenuSize(pos);
                        popupMenu.switchMenu(3, false, pos);
                        break;
                    case 1004:
                        popupMenu.dismiss();
                        actionManager.getLocation().openSettings();
                        break;
                    case 1005:
                        actionManager.updateWifi(item, false);
                        actionManager.getWifi().setState(item.getMode());
                        break;
                    case 1006:
                        popupMenu.dismiss();
                        actionManager.getAirplane().openSettings();
                        break;
                    case 1007:
                        actionManager.updateBluetooth(item, false);
                        actionManager.getBluetooth().setState(item.getMode());
                        break;
                    case 1008:
                        actionManager.updateRotation(item, false);
                        actionManager.getRotation().setState(item.getMode());
                        break;
                    case 1009: {
                        if (RecentCheckGuard.isActive()) {
                            popupMenu.dismiss();
                            return;
                        }
                        // Here the cell's first child is itself a ViewGroup, holding the icon
                        // FrameLayout first and the label second, one level deeper than in
                        // onPopupItemClick.
                        ViewGroup group = (ViewGroup) view;
                        FrameLayout childAt = (FrameLayout) ((ViewGroup) group.getChildAt(0)).getChildAt(0);
                        animationHandler.bind(EasyTouchService.this, (ImageView) childAt.getChildAt(0),
                                (TextView) ((ViewGroup) group.getChildAt(0)).getChildAt(1), popupMenu);
                        childAt.startAnimation(fadeAnimation);
                    }
                    break;
                    case 1010:
                        if (actionManager.getFlashlight().isOn())
                            actionManager.getFlashlight().setOn(false);
                        else
                            actionManager.getFlashlight().setOn(true);
                        actionManager.updateFlashlight(item, false);
                        break;
                    case 1011:
                        popupMenu.switchMenu(1, false, pos);
                        break;
                    case 1012:
                        actionManager.getVolume().switchMode();
                        actionManager.updateSoundMode(item);
                        break;
                    case 1013: {
                        popupMenu.dismiss();
                        Intent launchIntent = new Intent(EasyTouchService.this, AllAppActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("pos", pos);
                        startActivity(launchIntent);
                    }
                    break;
                    case 1014:
                        popupMenu.switchMenu(1, false, pos);
                        break;
                    case 1015:
                        actionManager.getVolume().onUpClick();
                        break;
                    case 1016:
                        actionManager.getVolume().onDownClick();
                        break;
                    case 1018:
                        popupMenu.dismiss();
                        performNavigationAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                        break;
                    case 1019:
                        popupMenu.dismiss();
                        actionManager.getDeviceInfo().showRecents();
                        break;
                    case 1020: {
                        popupMenu.dismiss();
                        Intent launchIntent = new Intent(EasyTouchService.this, AllAppActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("lauch_app", true);
                        startActivity(launchIntent);
                    }
                    break;
                    case 1021: {
                        popupMenu.dismiss();
                        Intent intent = new Intent(EasyTouchService.this, ScreenShotActivitySample.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                    case 1022:
                        popupMenu.dismiss();
                        performNavigationAction(AccessibilityService.GLOBAL_ACTION_BACK);
                        break;
                    case 1023:
                        popupMenu.dismiss();
                        performNavigationAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                        break;
                    case 1024:
                        popupMenu.setFifthMenuSize(pos);
                        popupMenu.switchMenu(5, false, pos);
                        break;
                    case 1025:
                        popupMenu.dismiss();
                        actionManager.openDataUsage();
                        break;
                    case 2000: {
                        popupMenu.dismiss();
                        actionManager.getAppLauncher().launch(item.getTag());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Brightness and the timeout label follow the bar live, while volumes and the saved timeout
     * are written only when the drag ends. fromUser is not checked, so any progress change made
     * after the listener is attached also writes brightness.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.brightness_seek:
                    setScreenBrightness(progress);
                    break;
                case R.id.timeout_seek:
                    // Uses the bar's current position with save false, so dragging only relabels;
                    // onStopTrackingTouch does the save.
                    setScreenTimeout(seekBar.getProgress(), false);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Each volume bar writes its stream once, on release, using the bar's position. That
            // position lies between 0 and the stream maximum set in preparePopupMenu.
            switch (seekBar.getId()) {
                case R.id.alarm_seek:
                    actionManager.getVolume().setVolume(AudioManager.STREAM_ALARM, seekBar.getProgress());
                    break;
                case R.id.call_seek:
                    actionManager.getVolume().setVolume(AudioManager.STREAM_VOICE_CALL, seekBar.getProgress());
                    break;
                case R.id.music_seek:
                    actionManager.getVolume().setVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress());
                    break;
                case R.id.ring_seek:
                    actionManager.getVolume().setVolume(AudioManager.STREAM_RING, seekBar.getProgress());
                    break;
                case R.id.timeout_seek:
                    setScreenTimeout(seekBar.getProgress(), true);
                    break;
            }
        }

    }

}
