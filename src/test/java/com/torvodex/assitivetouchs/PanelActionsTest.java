/*
 * Robolectric tests for the action panel that the floating button opens: switching pages, closing
 * it, and what each action does on a tap and on a long press. open() stores a main-page layout
 * built from ButtonRegistry ids, grants overlay, enables the navigation accessibility service,
 * runs the boot receiver, starts the service and taps the button. reopen() repeats only the tap
 * and reads the latest dialog into d, which every lookup helper then searches. Each action is
 * checked through the intent it started, the global actions the navigation service performed,
 * system settings, shadowed radios and audio, or the alpha and drawable of its icon.
 */
package com.torvodex.assitivetouchs;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodex.assitivetouchs.controller.RecentCheckGuard;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.service.AutoStart;
import com.torvodex.assitivetouchs.service.NavigationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static android.accessibilityservice.AccessibilityService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-19: the panel as the floating button opens it, and each action by tap and long press, per controller. */
@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {
    /**
     * Container ids of the three panel pages. A slot's views are looked up inside one of these.
     */
    private static final int MAIN = R.id.first_menu, SETTING = R.id.second_menu, FAVOR = R.id.third_menu;
    /**
     * Enabled navigation service, kept so tests can read the global actions it performed.
     */
    private NavigationService nav;
    /**
     * Dialog from the last reopen; it stays null when that tap opened no panel.
     */
    private Dialog d;

    /** Stores the main panel as the panel editor does, then the user grants, boots the service, taps the button. */
    private void open(int... mainIds) {
        // With no ids, nothing is saved and the panel keeps its default main page.
        if (mainIds.length > 0) {
            ArrayList<FunctionItem> items = new ArrayList<>();
            // Slots follow the order of the ids: the first id fills slot 1 and the sixth fills
            // slot 6.
            for (int id : mainIds) items.add(ButtonRegistry.actionsById().get(id));
            ((EasyTouchApplication) AppDriver.app()).saveActionList("list_main", items);
        }
        AppDriver.grantOverlay();
        nav = AppDriver.enableAccessibility();
        // Calls the boot receiver directly, as on a device start, before the service is started.
        new AutoStart().onReceive(AppDriver.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.startService(null);
        reopen();
    }

    private void reopen() {
        AppDriver.tap(AppDriver.button());
        // 500 ms covers the double-tap wait, so the single tap opens the panel.
        AppDriver.idle(500);
        d = ShadowDialog.getLatestDialog();
    }

    private View find(int menu, String name) {
        // Slot ids follow a naming pattern and are resolved by name at run time. The search is
        // scoped to one page, so the same name on another page does not match.
        return d.findViewById(menu).findViewById(AppDriver.app().getResources()
                .getIdentifier(name, "id", AppDriver.app().getPackageName()));
    }

    private void click(int menu, int slot) {
        find(menu, "menu_sub_" + slot + "_container").performClick();
    }

    private void longClick(int menu, int slot) {
        find(menu, "menu_sub_" + slot + "_container").performLongClick();
    }

    private ImageView icon(int menu, int slot) {
        return (ImageView) find(menu, "menu_sub_" + slot);
    }

    private static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String action(String what) {
        Intent i = AppDriver.started(what);
        // Gives the started intent's action, or the class name for an explicit intent that has no
        // action, so both kinds compare as strings; null when nothing matched.
        return i == null ? null : i.getAction() != null ? i.getAction() : i.getComponent().getClassName();
    }

    private static int system(String name) {
        // A setting that has never been written reads as -1.
        return Settings.System.getInt(AppDriver.app().getContentResolver(), name, -1);
    }

    private static <T> T service(Class<T> type) {
        return AppDriver.app().getSystemService(type);
    }

    private int visible(int menu) {
        return d.findViewById(menu).getVisibility();
    }

    @Test
    public void panelOpensWithAccessibilityTurnsPagesAndCloses() {
        AppDriver.grantOverlay();
        new AutoStart().onReceive(AppDriver.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.startService(null);
        reopen();
        // Without accessibility the tap opens its settings instead of the panel, so no dialog
        // exists.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, action(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertNull(d);

        nav = AppDriver.enableAccessibility();
        reopen();
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, visible(MAIN));
        // Each page switch hides the main page with GONE and shows the target page, and each sub
        // page's back slot returns to main.
        click(MAIN, 2);                          // Setting [1001]
        assertEquals(View.GONE, visible(MAIN));
        assertEquals(View.VISIBLE, visible(SETTING));
        click(SETTING, 7);                       // back [1011]
        assertEquals(View.VISIBLE, visible(MAIN));
        assertEquals(View.GONE, visible(SETTING));
        click(MAIN, 6);                          // Favor [1003]
        assertEquals(View.VISIBLE, visible(FAVOR));
        click(FAVOR, 9);                         // back [1014]
        assertEquals(View.VISIBLE, visible(MAIN));
        assertEquals(View.GONE, visible(FAVOR));

        // A tap beside the panel lands on a close area.
        View decor = d.getWindow().getDecorView();
        // A down and an up at the same point make a tap, and 100 ms lets the dismissal run.
        AppDriver.touch(decor, MotionEvent.ACTION_DOWN, 2, 2);
        AppDriver.touch(decor, MotionEvent.ACTION_UP, 2, 2);
        AppDriver.idle(100);
        assertFalse(d.isShowing());
        reopen();
        assertTrue(d.isShowing());
        // close_right is a second way out and also dismisses the panel.
        d.findViewById(R.id.close_right).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void globalActionsHomeAndRecents() {
        // Six ids fill main slots 1 to 6, and the icon in slot 3 is drawn turned 90 degrees.
        open(1018, 1019, 1022, 1023, 1000, 1003);
        assertEquals(90f, icon(MAIN, 3).getRotation(), 0);
        // Slots 1 to 4 each perform a global action and close the panel, so the panel is reopened
        // after each one.
        for (int slot = 1; slot <= 4; slot++) {
            click(MAIN, slot);
            assertFalse(d.isShowing());
            reopen();
        }
        // A tap on slot 5 starts a home intent, and its long press adds recents: five actions in
        // all, with recents twice.
        click(MAIN, 5);
        assertEquals(Intent.ACTION_MAIN, action(Intent.ACTION_MAIN));
        assertFalse(d.isShowing());
        reopen();
        longClick(MAIN, 5);
        assertEquals(Arrays.asList(GLOBAL_ACTION_NOTIFICATIONS, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_BACK,
                GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_RECENTS), shadowOf(nav).getGlobalActionsPerformed());

        // The system disconnects the navigation service: the accessibility settings open instead.
        nav.onUnbind(null);
        // After unbind, slot 1 opens accessibility settings instead, and the action count stays at
        // 5.
        reopen();
        click(MAIN, 1);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, action(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertEquals(5, shadowOf(nav).getGlobalActionsPerformed().size());
    }

    @Test
    public void settingsScreensByTapAndLongPress() {
        // Unused ids here are checked only by long press on slots 4 to 6, while slots 1 to 3 are
        // checked both ways.
        open(1004, 1006, 1025, 1001, 1005, 1007);
        String[] screens = {Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                "com.android.settings.Settings$DataUsageSummaryActivity"};
        // Tap and long press on each of slots 1 to 3 must open the same screen, and the tap also
        // closes the panel.
        for (int slot = 1; slot <= 3; slot++) {
            click(MAIN, slot);
            assertEquals(screens[slot - 1], action(screens[slot - 1]));
            assertFalse(d.isShowing());
            reopen();
            longClick(MAIN, slot);
            assertEquals(screens[slot - 1], action(screens[slot - 1]));
            reopen();
        }
        String[] longScreens = {Settings.ACTION_SETTINGS, Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS};
        // Long presses on slots 4 to 6 open the general, Wi-Fi and Bluetooth settings and close
        // the panel.
        for (int slot = 4; slot <= 6; slot++) {
            longClick(MAIN, slot);
            assertEquals(longScreens[slot - 4], action(longScreens[slot - 4]));
            assertFalse(d.isShowing());
            reopen();
        }
    }

    @Test
    public void wifiAndBluetoothToggleAndDim() {
        // Id 1000 fills the slots this test does not use.
        open(1005, 1007, 1000, 1000, 1000, 1000);
        WifiManager wifi = service(WifiManager.class);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        for (int slot = 1; slot <= 2; slot++) {
            // Icon alpha shows the radio's state: 1 when on, 0.5 when off. A tap flips both the
            // radio and the alpha and keeps the panel open.
            boolean was = slot == 1 ? wifi.isWifiEnabled() : bt.isEnabled();
            assertEquals(was ? 1f : 0.5f, icon(MAIN, slot).getAlpha(), 0);
            click(MAIN, slot);
            assertEquals(!was, slot == 1 ? wifi.isWifiEnabled() : bt.isEnabled());
            assertEquals(was ? 0.5f : 1f, icon(MAIN, slot).getAlpha(), 0);
            assertTrue(d.isShowing());
        }
    }

    @Test
    public void bluetoothOnADeviceWithoutItDoesNothing() {
        // With no Bluetooth adapter the tap changes nothing and the panel stays open.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        open(1007, 1000, 1000, 1000, 1000, 1000);
        click(MAIN, 1);
        assertTrue(d.isShowing());
    }

    @Test
    public void autoRotateWritesSettingAndLabel() {
        // The default layout is used: main slot 2 opens the settings page, where slot 2 is the
        // rotation toggle.
        open();
        click(MAIN, 2);
        TextView label = (TextView) find(SETTING, "menu_tv_2");
        // The label starts as Potrait with rotation off, and each tap flips ACCELEROMETER_ROTATION
        // between 1 and 0.
        assertEquals("Potrait", label.getText().toString());
        click(SETTING, 2);
        assertEquals(1, system(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals("Auto-rotate", label.getText().toString());
        click(SETTING, 2);
        assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
        // A long press opens the display settings.
        longClick(SETTING, 2);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, action(Settings.ACTION_DISPLAY_SETTINGS));
    }

    @Test
    public void cleanKillsBackgroundAppsOncePerMinute() {
        open(1009, 1000, 1000, 1000, 1000, 1000);
        // The first clean fades before closing: the panel is still open right after the tap and
        // shut after 1000 ms, with the app's package recorded as the last background package.
        click(MAIN, 1);
        assertTrue(d.isShowing());              // the fade runs, then the panel closes
        AppDriver.idle(1000);
        assertFalse(d.isShowing());
        assertEquals(AppDriver.app().getPackageName(), shadowOf(service(ActivityManager.class)).getBackgroundPackage());

        reopen();
        // A second clean within 60 s only closes the panel.
        click(MAIN, 1);
        assertFalse(d.isShowing());             // within 60 s: only closes
        // Moving the stored time back 61 s makes the guard treat a minute as passed, so the next
        // clean fades again.
        RecentCheckGuard.lastCheckTime -= 61000;  // a minute on (the guard reads the wall clock)
        reopen();
        click(MAIN, 1);
        assertTrue(d.isShowing());
    }

    @Test
    public void flashlightTurnsTorchOnAndOff() {
        open();
        // Two rounds on settings slot 4 turn the torch on and then off. The alpha is 1 or 0.5, and
        // a freshly opened panel shows the same state.
        for (boolean on : new boolean[]{true, false}) {
            click(MAIN, 2);
            click(SETTING, 4);
            assertEquals(on ? 1f : 0.5f, icon(SETTING, 4).getAlpha(), 0);
            d.dismiss();
            reopen();                            // the icon now reads the torch itself
            assertEquals(on ? 1f : 0.5f, icon(SETTING, 4).getAlpha(), 0);
        }
    }

    @Test
    public void ringModeAsksForAccessThenCycles() {
        AudioManager audio = service(AudioManager.class);
        open();
        // Without notification policy access, the ring slot opens the access settings, closes the
        // panel and leaves the mode at normal.
        click(MAIN, 5);
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS",
                action("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
        assertFalse(d.isShowing());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Once access is granted, taps cycle vibrate, silent, then normal, with the bottom label
        // following each change.
        shadowOf(service(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        reopen();
        TextView label = (TextView) find(SETTING, "bottom_label");
        String[] labels = {"Vibrate", "Silent", "Normal"};
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        for (int i = 0; i < 3; i++) {
            click(MAIN, 5);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(labels[i], label.getText().toString());
        }
    }

    @Test
    public void volumeStepsAndLongPressMaxAndMute() {
        AudioManager audio = service(AudioManager.class);
        // A ring volume of 3 leaves room to step both down and up.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        open();
        click(MAIN, 2);
        int start = audio.getStreamVolume(AudioManager.STREAM_RING);
        // Slot 5 lowers the volume by one and slot 6 raises it by one; their long presses go to 0
        // and to the stream maximum.
        click(SETTING, 5);
        assertEquals(start - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        click(SETTING, 6);
        assertEquals(start, audio.getStreamVolume(AudioManager.STREAM_RING));
        longClick(SETTING, 5);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        longClick(SETTING, 6);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void brightnessStepsThroughLevelsAndAuto() {
        open();
        click(MAIN, 2);
        // Taps step brightness through 63, 153 and 255, each with its own icon. A fourth tap
        // switches to automatic mode.
        int[] levels = {63, 153, 255};
        int[] icons = {R.drawable.ic_redo_white_24dp, R.drawable.ic_undo_disable_24dp, R.drawable.ic_undo_default_24dp};
        for (int i = 0; i < 3; i++) {
            click(SETTING, 3);
            assertEquals(levels[i], system(Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(icons[i], resOf(icon(SETTING, 3)));
        }
        click(SETTING, 3);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.ic_undo_white_24dp, resOf(icon(SETTING, 3)));
        // A long press opens the display settings and closes the panel.
        longClick(SETTING, 3);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, action(Settings.ACTION_DISPLAY_SETTINGS));
        assertFalse(d.isShowing());
    }
}
