/*
 * Robolectric tests that drive the floating-button service the way the app and the system start
 * it: from MainActivity opened by the launcher intent, from a boot broadcast, or as a sticky
 * service recreated with no intent. One ServiceController field is shared across a test: launch()
 * passes the current controller to AppDriver.startService and keeps what comes back, so later
 * starts, stops and destroy calls act on that same service. The assertions read the overlay button
 * through AppDriver.button(), its WindowManager layout params for type and position, and the
 * shadows of the notification, the dialogs and the accessibility service for what each gesture set
 * off.
 */
package com.torvodex.assitivetouchs;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.service.MenuDialog;
import com.torvodex.assitivetouchs.service.NavigationService;
import com.torvodex.assitivetouchs.view.floating.FloatingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15 and 16: the floating button as the app starts it, its window, notification, restarts and gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {

    /**
     * Controller of the running service. It is null until the first launch, and each later start
     * passes it back in so the test can inspect, stop or destroy the same instance.
     */
    private ServiceController<EasyTouchService> service;

    /** The user opens the app from the launcher; MainActivity starts the service, which then runs. */
    private MainActivity launch() {
        Intent launcher = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        service = AppDriver.startService(service);
        // Lets 100 ms of posted work run, so the button exists before the caller reads it.
        AppDriver.idle(100);
        return main;
    }

    /**
     * The button sits in its own WindowManager window, so its layout params carry both the overlay
     * type and the x and y that drags change.
     */
    private static WindowManager.LayoutParams place(View button) {
        return (WindowManager.LayoutParams) button.getLayoutParams();
    }

    /**
     * Two quick taps, then 300 ms idle so the double-tap wait runs out and whatever the gesture
     * started has run.
     */
    private static void doubleTap(View button) {
        AppDriver.tap(button);
        AppDriver.tap(button);
        AppDriver.idle(300);
    }

    /**
     * Runs what the broadcast posted without advancing the clock.
     */
    private static void boot() {
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle(0);
    }

    @Test
    public void mainStartShowsStoredButtonInOverlayWithNotificationAndSwitchStopsIt() throws Exception {
        EasyTouchApplication app = (EasyTouchApplication) AppDriver.app();
        // Stored settings the service must read when it starts: theme index 7, size 30 and alpha
        // 40.
        app.saveTheme(7);
        app.saveSize(30);
        app.saveAlpha(40);
        AppDriver.grantOverlay();
        MainActivity main = launch();

        FloatingButton button = AppDriver.button();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, place(button).type);
        assertEquals(View.VISIBLE, button.getVisibility());
        ImageView icon = button.findViewById(R.id.floating_icon);
        assertEquals((int) app.getThemeDrawables().get(7), shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Expected width is 80 dp converted to pixels, for example 80 px at density 1.0 or 160 px
        // at density 2.0.
        assertEquals((int) (80 * button.getResources().getDisplayMetrics().density), button.getWidth());
        // Alpha is (stored alpha + 10) * 0.9 / 100, so for 40 it is 50 * 0.9 / 100 = 0.45.
        assertEquals((40 + 10) * 0.9f / 100, button.getAlpha(), 0.001f);

        // The foreground notification must also be listed by NotificationManager, and sending its
        // content intent must reopen MainActivity.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().contains(notification));
        notification.contentIntent.send();
        assertNotNull(AppDriver.started(MainActivity.class.getName()));

        ((CompoundButton) main.findViewById(R.id.overlay_switch)).setChecked(false);
        // The switch going off is only seen at the service's next start, which must then stop
        // itself. The button disappears only once destroy runs.
        service = AppDriver.startService(service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(AppDriver.button());
    }

    @Test
    public void dragMovesButtonSettlesOnNearerEdgeAndKeepsPlaceOnNextStart() {
        AppDriver.grantOverlay();
        AppDriver.enableAccessibility();
        launch();
        FloatingButton button = AppDriver.button();
        // Rightmost x at which the whole button stays on screen: screen width minus button width.
        int right = button.getResources().getDisplayMetrics().widthPixels - button.getWidth();

        AppDriver.touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // The window follows the finger less the offset of the down point: 200 - 10 = 190 and 300
        // - 10 = 290.
        AppDriver.touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(190, place(button).x);
        assertEquals(290, place(button).y);
        // The release at x 200 is nearer the right edge, so x settles at the right limit while y
        // stays 290.
        AppDriver.touch(button, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(right, place(button).x);
        AppDriver.idle(500);
        assertNull("a drag is not a tap", ShadowDialog.getLatestDialog());

        // A leftward drag ending at x 50 is nearer the left edge, so the button settles at x 0.
        AppDriver.touch(button, MotionEvent.ACTION_DOWN, 200, 10);
        AppDriver.touch(button, MotionEvent.ACTION_MOVE, 50, 10);
        AppDriver.touch(button, MotionEvent.ACTION_UP, 50, 10);
        assertEquals(0, place(button).x);

        // A start while the button is attached (every settings change sends one) takes the retry path.
        launch();
        // The new start keeps the stored place: x 0 from the second drag and y 290 from the first.
        FloatingButton again = AppDriver.button();
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(0, place(again).x);
        assertEquals(290, place(again).y);
    }

    @Test
    public void defaultGesturesOpenPanelShowRecentsAndHideUntilNextStart() {
        AppDriver.grantOverlay();
        launch();
        FloatingButton button = AppDriver.button();

        // Double tap: recent apps, which needs the accessibility service; while it is off, its settings open.
        AppDriver.started(""); // passes over the screens MainActivity opened
        // While the accessibility service is off, a double tap falls back to opening its settings.
        doubleTap(button);
        assertNotNull(AppDriver.started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        // Once the service is enabled, the same gesture performs exactly one recents action and
        // opens no panel.
        NavigationService navigation = AppDriver.enableAccessibility();
        doubleTap(button);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(navigation).getGlobalActionsPerformed());
        assertNull("a double tap is no single tap", ShadowDialog.getLatestDialog());

        // Tap: the panel opens and the button steps aside until it closes.
        AppDriver.tap(button);
        // 300 ms lets the double-tap wait pass, so the single tap counts as one and the panel
        // opens.
        AppDriver.idle(300);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof MenuDialog && panel.isShowing());
        // INVISIBLE, not GONE, so the button keeps its window and place while the panel shows.
        assertEquals(View.INVISIBLE, button.getVisibility());
        panel.dismiss();
        AppDriver.idle(100);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Long press: the button goes (and the release is no tap), until the app starts the service again.
        AppDriver.touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // Holding 1 ms past the platform long-press timeout makes the long press fire before the
        // release.
        AppDriver.idle(ViewConfiguration.getLongPressTimeout() + 1);
        AppDriver.touch(button, MotionEvent.ACTION_UP, 5, 5);
        AppDriver.idle(300);
        // The long press removes the button and also closes the panel. Only a new launch brings
        // the button back.
        assertNull(AppDriver.button());
        assertFalse(panel.isShowing());
        launch();
        assertEquals(View.VISIBLE, AppDriver.button().getVisibility());
    }

    @Test
    public void bootStartsButtonOnlyWithOverlayAndStickyRestartShowsItAgain() {
        // A boot without overlay permission: the started service must stop itself and add no
        // button.
        boot();
        service = AppDriver.startService(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(AppDriver.button());
        service.destroy();

        // With the permission granted, the same boot path shows the button, and destroy removes
        // it.
        AppDriver.grantOverlay();
        boot();
        service = AppDriver.startService(null);
        assertNotNull(AppDriver.button());
        service.destroy();
        assertNull(AppDriver.button());

        // The system restarts the sticky service in a new instance with no intent.
        EasyTouchService restarted = Robolectric.buildService(EasyTouchService.class).create().get();
        // Even with a null intent, onStartCommand must answer START_STICKY, show the button again
        // and post a foreground notification from the new instance.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 1));
        assertEquals(View.VISIBLE, AppDriver.button().getVisibility());
        assertNotNull(shadowOf(restarted).getLastForegroundNotification());
    }
}
