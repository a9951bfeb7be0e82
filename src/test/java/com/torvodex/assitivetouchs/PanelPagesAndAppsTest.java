/*
 * Robolectric tests put the app through a simulated fresh install, open the floating panel, and
 * check what chosen panel slots do. The sound page writes brightness, screen timeout and stream
 * volumes. A favourite slot is filled from the apps grid, then launched and cleared, and the apps
 * action lists launcher apps. Lock and screenshot go through device admin or the navigation
 * accessibility service. panel() sets the fields service and nav, which the rest of the same test
 * reuses, and openPanel() reopens the panel after an action has closed it.
 */
package com.torvodex.assitivetouchs;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvodex.assitivetouchs.activity.AllAppActivity;
import com.torvodex.assitivetouchs.activity.DeviceAdminActivity;
import com.torvodex.assitivetouchs.activity.ScreenOffActivity;
import com.torvodex.assitivetouchs.activity.ScreenShotActivitySample;
import com.torvodex.assitivetouchs.dialog.ChoiceDialog;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.service.EasyTouchDeviceAdminReceiver;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.service.MenuDialog;
import com.torvodex.assitivetouchs.service.NavigationService;
import com.torvodex.assitivetouchs.utils.LockDelayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-23 and the lock and screenshot screens: sound page, favourites, apps list, device admin request. */
@RunWith(RobolectricTestRunner.class)
public class PanelPagesAndAppsTest {
    /**
     * Package and launcher activity of the fake app that installNotes registers, so that the apps
     * grid has a known "Notes" cell.
     */
    private static final String PKG = "com.example.notes";
    private static final ComponentName NOTES = new ComponentName(PKG, PKG + ".Main");
    /**
     * Kept as a field so that the favourite test can assertSame on the exact Drawable instance the
     * slot shows, not just an equal one.
     */
    private final Drawable notesIcon = new ColorDrawable(Color.BLUE);
    private final EasyTouchApplication app = (EasyTouchApplication) AppDriver.app();
    /**
     * Set by panel(); the favourite test starts it again so the panel picks up the app chosen in
     * the grid.
     */
    private ServiceController<EasyTouchService> service;
    /**
     * Navigation service returned when accessibility is enabled; its shadow records every global
     * action performed, in order.
     */
    private NavigationService nav;

    @Test
    public void soundPageSetsBrightnessTimeoutAndVolumes() {
        MenuDialog panel = panel(ButtonRegistry.soundAction);
        // Slot 1 holds soundAction here, so the click swaps the first page for fifth_menu and
        // hides the first page.
        slot(panel, R.id.first_menu, 1).performClick();
        AppDriver.idle(500);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.fifth_menu).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.first_menu).getVisibility());

        SeekBar brightness = panel.findViewById(R.id.brightness_seek);
        int before = brightness.getProgress();
        // Aims at a quarter of the track when progress is above 127 and at three quarters
        // otherwise, so progress is sure to move away from its current value. Brightness is
        // already stored in Settings on ACTION_DOWN, with no release needed.
        slide(brightness, before > 127 ? 0.25f : 0.75f, MotionEvent.ACTION_DOWN);
        assertNotEquals(before, brightness.getProgress());
        assertEquals(brightness.getProgress(), Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        SeekBar timeout = panel.findViewById(R.id.timeout_seek);
        // At the far right the label reads "30 min" during the touch, but SCREEN_OFF_TIMEOUT stays
        // unchanged until ACTION_UP, when it becomes 1800000 ms.
        slide(timeout, 1f, MotionEvent.ACTION_DOWN);
        assertEquals("30 min", ((TextView) panel.findViewById(R.id.timeout_label)).getText().toString());
        assertNotEquals(1800000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        slide(timeout, 1f, MotionEvent.ACTION_UP);
        assertEquals(1800000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int[] bars = {R.id.alarm_seek, R.id.call_seek, R.id.music_seek, R.id.ring_seek};
        int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING};
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = panel.findViewById(bars[i]);
            before = audio.getStreamVolume(streams[i]);
            // Slides to the top of the bar when the stream is silent and to the bottom otherwise.
            // The volume must hold on ACTION_DOWN and change only on ACTION_UP, and it then
            // matches the bar's progress, so progress is counted in stream volume steps.
            float to = before == 0 ? 1f : 0f;
            slide(bar, to, MotionEvent.ACTION_DOWN);
            assertEquals(before, audio.getStreamVolume(streams[i]));
            slide(bar, to, MotionEvent.ACTION_UP);
            assertNotEquals(before, audio.getStreamVolume(streams[i]));
            assertEquals(bar.getProgress(), audio.getStreamVolume(streams[i]));
        }
    }

    @Test
    public void favouriteSlotPicksLaunchesAndEmptiesAnApp() {
        installNotes();
        MenuDialog panel = panel(null);
        slot(panel, R.id.first_menu, 6).performClick(); // Favor [1003]
        // Slot 3 of the favourites page is empty, so the click opens the picker with pos 2: slot n
        // maps to stored index n - 1.
        slot(panel, R.id.third_menu, 3).performClick();
        Intent pick = AppDriver.started(AllAppActivity.class.getName());
        assertEquals(2, pick.getIntExtra("pos", -1));

        // Runs the app scan inline so the grid is full before the tap.
        Activity apps = allApps(pick);
        GridView grid = apps.findViewById(R.id.grid_view);
        // Tapping the Notes cell in picker mode stores it and finishes the grid screen.
        grid.performItemClick(null, position(grid, "Notes"), 0);
        assertTrue(apps.isFinishing());
        // The choice reaches the open panel only after the service is started again. The panel is
        // then still showing, with Notes' label and icon in slot 3.
        AppDriver.startService(service);
        AppDriver.idle(500);
        View third = panel.findViewById(R.id.third_menu);
        assertTrue(panel.isShowing());
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals("Notes", ((TextView) third.findViewById(R.id.menu_tv_3)).getText().toString());
        assertSame(notesIcon, ((ImageView) third.findViewById(R.id.menu_sub_3)).getDrawable());
        // The stored entry at index 2 keeps the package name as its tag.
        assertEquals(PKG, storedFavourite(2));

        // A filled favourite slot starts the app's launcher activity.
        slot(panel, R.id.third_menu, 3).performClick();
        assertEquals(NOTES, AppDriver.started(NOTES.getClassName()).getComponent());

        // Reopens the panel and its favourites page, so the long press hits the same slot.
        openPanel();
        slot(panel, R.id.first_menu, 6).performClick();
        // A long press empties the slot: its label goes GONE and the stored entry at index 2 reads
        // back as null.
        slot(panel, R.id.third_menu, 3).performLongClick();
        assertEquals(View.GONE, third.findViewById(R.id.menu_tv_3).getVisibility());
        assertNull(storedFavourite(2));
    }

    @Test
    public void appsActionListsLauncherAppsAndLaunchesTheTappedOne() throws InterruptedException {
        installNotes();
        MenuDialog panel = panel(ButtonRegistry.appsAction);
        slot(panel, R.id.first_menu, 1).performClick();
        Intent intent = AppDriver.started(AllAppActivity.class.getName());
        // The same grid screen as the favourite picker, but started with lauch_app true, so a tap
        // launches the app instead of storing it.
        assertTrue(intent.getBooleanExtra("lauch_app", false));

        // The scan runs on its own thread; the grid's list changes only when the UI thread takes each app.
        Runnable[] scan = new Runnable[1];
        // Captures the scan's background runnable instead of running it, so the test can run it on
        // a real thread.
        ShadowPausedAsyncTask.overrideExecutor(r -> scan[0] = r);
        Activity apps = Robolectric.buildActivity(AllAppActivity.class, intent).setup().get();
        // Joining makes sure the scan is done; the grid still counts 0 afterwards, which shows
        // results reach the adapter only through the main looper.
        Thread thread = new Thread(scan[0]);
        thread.start();
        thread.join();
        GridView grid = apps.findViewById(R.id.grid_view);
        assertEquals(0, grid.getAdapter().getCount());
        // Running the posted UI work fills the grid with the scanned apps.
        AppDriver.idle(100);
        grid.performItemClick(null, position(grid, "Notes"), 0);
        assertEquals(NOTES, AppDriver.started(NOTES.getClassName()).getComponent());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void lockWithoutAdminAsksForItAndStartsTheButtonEitherWay() {
        // With the delay off, Lock goes straight to the device admin check.
        LockDelayUtils.setLockDelayEnabled(app, false);
        MenuDialog panel = panel(null);
        // No admin is active, so Lock starts DeviceAdminActivity rather than locking.
        slot(panel, R.id.first_menu, 3).performClick(); // Lock [1002]
        Intent ask = AppDriver.started(DeviceAdminActivity.class.getName());

        Activity grant = Robolectric.buildActivity(DeviceAdminActivity.class, ask).setup().get();
        // Confirming starts the system ACTION_ADD_DEVICE_ADMIN screen for this app's receiver, for
        // a result; no service has been started yet at that point.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Intent admin = shadowOf(grant).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, EasyTouchDeviceAdminReceiver.class), admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertNull(shadowOf(app).getNextStartedService());
        // An OK result starts the service and finishes the screen.
        shadowOf(grant).receiveResult(admin, Activity.RESULT_OK, null);
        assertService();
        assertTrue(grant.isFinishing());

        // A second screen built from the same intent shows the ChoiceDialog again; cancelling also
        // starts the service and finishes.
        Activity decline = Robolectric.buildActivity(DeviceAdminActivity.class, ask).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
        assertService();
        assertTrue(decline.isFinishing());
    }

    @Test
    public void lockAndScreenshotGoThroughAdminOrTheNavigationService() {
        MenuDialog panel = panel(ButtonRegistry.screenshotAction);
        LockDelayUtils.setLockDelayEnabled(app, false);
        // With the receiver active as admin, Lock locks the device directly and opens no admin
        // request.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, EasyTouchDeviceAdminReceiver.class));
        slot(panel, R.id.first_menu, 3).performClick();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
        assertNull(AppDriver.started(DeviceAdminActivity.class.getName()));

        // With the delay on, Lock goes through ScreenOffActivity instead.
        LockDelayUtils.setLockDelayEnabled(app, true);
        openPanel();
        slot(panel, R.id.first_menu, 3).performClick();
        Intent off = AppDriver.started(ScreenOffActivity.class.getName());
        openPanel();
        slot(panel, R.id.first_menu, 1).performClick();
        Intent shot = AppDriver.started(ScreenShotActivitySample.class.getName());
        // Both screens ask nav for a global action on create: lock first, then screenshot, and
        // ScreenOffActivity finishes at once.
        assertTrue(Robolectric.buildActivity(ScreenOffActivity.class, off).create().get().isFinishing());
        Robolectric.buildActivity(ScreenShotActivitySample.class, shot).create();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN,
                AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT), shadowOf(nav).getGlobalActionsPerformed());

        // Once nav is unbound, each screen opens accessibility settings instead, and the recorded
        // actions stay at 2.
        nav.onUnbind(new Intent());
        Robolectric.buildActivity(ScreenOffActivity.class, off).create();
        assertNotNull(AppDriver.started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        Robolectric.buildActivity(ScreenShotActivitySample.class, shot).create();
        assertNotNull(AppDriver.started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertEquals(2, shadowOf(nav).getGlobalActionsPerformed().size());
    }

    /** Fresh install: the main panel's first slot set to first (if given), the button started on boot, the panel opened. */
    private MenuDialog panel(FunctionItem first) {
        // With null, the default main list is kept unchanged.
        if (first != null) {
            // Copies the loaded list, replaces index 0 and saves it under "list_main", so the
            // panel built afterwards reads the new first slot.
            ArrayList<FunctionItem> main = new ArrayList<>(app.getMainActions());
            main.set(0, first);
            app.saveActionList("list_main", main);
        }
        AppDriver.grantOverlay();
        nav = AppDriver.enableAccessibility();
        // The boot broadcast and a 10 ms idle let the boot path run before the service is started
        // for the test's controller.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle(10);
        service = AppDriver.startService(null);
        return openPanel();
    }

    private MenuDialog openPanel() {
        AppDriver.tap(AppDriver.button());
        AppDriver.idle(500);
        // Casts the latest dialog, so a tap that showed some other dialog fails here with
        // ClassCastException.
        return (MenuDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the view whose id is named "menu_sub_<n>_container" inside the page, e.g. n 3 gives
     * menu_sub_3_container; an unknown name yields id 0 and a null view.
     */
    private static View slot(MenuDialog panel, int page, int n) {
        return panel.findViewById(page).findViewById(panel.getContext().getResources()
                .getIdentifier("menu_sub_" + n + "_container", "id", panel.getContext().getPackageName()));
    }

    /** Touches the bar at the given fraction of its track. */
    private static void slide(SeekBar bar, float fraction, int action) {
        // The track leaves out both paddings. For example, width 200 with padding 10 on each side
        // gives a track of 180, and fraction 0.25 touches x = 10 + 45 = 55, at half the bar's
        // height.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        AppDriver.touch(bar, action, bar.getPaddingLeft() + fraction * track, bar.getHeight() / 2f);
    }

    private void installNotes() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // The label, icon and MAIN/LAUNCHER filter make the package show as a launcher app named
        // "Notes".
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(PKG, notesIcon);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(NOTES);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(NOTES, launcher);
    }

    private static Activity allApps(Intent intent) {
        // Runs AsyncTask work inline on the calling thread; the idle then delivers its results to
        // the grid.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(AllAppActivity.class, intent).setup().get();
        AppDriver.idle(100);
        return activity;
    }

    /** Position of the grid cell that shows the label. */
    private static int position(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds a fresh cell for each position with a null convertView and compares its
            // app_label text; throws AssertionError if no cell matches.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) cell.findViewById(R.id.app_label)).getText().toString())) return i;
        }
        throw new AssertionError(label + " not listed");
    }

    private String storedFavourite(int pos) {
        // Reloads the lists from storage, so the check sees what was saved and not just the
        // in-memory list.
        app.loadActionLists();
        return app.getInstalledActions().get(pos).getTag();
    }

    private void assertService() {
        // Takes the next queued service start; with none queued it is null and the check throws
        // NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), started.getComponent().getClassName());
    }
}
