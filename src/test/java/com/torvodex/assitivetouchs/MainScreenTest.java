/*
 * Robolectric tests for the main screen's settings: the first-run notice, the overlay switch and
 * its permission flow, the lock-delay option, the icon and colour pickers, and the accessibility
 * and runtime-permission requests made at start-up. Most tests launch MainActivity from the
 * launcher intent, act on one row, and check what that produced: a service start carrying the
 * START action, a settings screen opened for a result, a dialog, or a value read back through
 * EasyTouchApplication or LockDelayUtils. Where the effect should reach the floating button, the
 * test starts the service through AppDriver and inspects the button or the panel it shows.
 */
package com.torvodex.assitivetouchs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvodex.assitivetouchs.activity.DeviceAdminNoticeActivity;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.dialog.ColorPickerDialog;
import com.torvodex.assitivetouchs.dialog.PromptDialog;
import com.torvodex.assitivetouchs.dialog.ThemePickerDialog;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.service.MenuDialog;
import com.torvodex.assitivetouchs.utils.LockDelayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen jobs 1-5 and 13 (JOBS.md): first-run notice, overlay switch, lock option, icon and colour pickers, start-up asks. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Action carried by each service start the app sends to show or refresh the button.
     */
    private static final String START = "com.truiton.foregroundservice.action.startforeground";
    /**
     * Class name used to check whether the notice activity was started.
     */
    private static final String NOTICE = DeviceAdminNoticeActivity.class.getName();

    private static EasyTouchApplication app() {
        return (EasyTouchApplication) AppDriver.app();
    }

    private static MainActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Action of the service start the app asked for last (its component checked). */
    private static String serviceAction() {
        // peekNextStartedService reads the start without consuming it, and the assert checks that
        // the start targets EasyTouchService.
        Intent i = shadowOf(app()).peekNextStartedService();
        assertEquals(EasyTouchService.class.getName(), i.getComponent().getClassName());
        return i.getAction();
    }

    /** The last overlay-permission screen the activity opened for a result, or null. */
    private static Intent overlayAsk(MainActivity main) {
        // Drains every for-result start and keeps the last overlay-permission one, so the next
        // call only sees starts made after this one.
        Intent last = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(r.intent.getAction())) last = r.intent;
        }
        return last;
    }

    private static GridView grid(Dialog picker) {
        return (GridView) picker.findViewById(R.id.dialog_grid);
    }

    @Test
    public void firstRunNoticeOpensUntilAcceptedAndEachStartCounts() {
        // The first launch opens the notice. Back on it must not finish it, and the next launch
        // opens it again.
        launch();
        Activity notice = Robolectric.buildActivity(DeviceAdminNoticeActivity.class, AppDriver.started(NOTICE)).setup().get();
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        launch();
        assertNotNull(AppDriver.started(NOTICE));

        // Accept finishes the notice, so later launches skip it. All three launches are counted,
        // giving 3.
        notice.findViewById(R.id.accept).performClick();
        assertTrue(notice.isFinishing());
        launch();
        assertNull(AppDriver.started(NOTICE));
        assertEquals(3, app().loadLaunchCount());
    }

    @Test
    public void overlaySwitchAndRowStopAndStartTheButton() {
        AppDriver.grantOverlay();
        MainActivity main = launch();
        // With the permission granted, the service shows the button.
        ServiceController<EasyTouchService> service = AppDriver.startService(null);
        assertNotNull(AppDriver.button());

        // The row turns the switch off. The service notices only at its next start, which must
        // stop itself.
        main.findViewById(R.id.overlay_layout).performClick();
        assertFalse(((Switch) main.findViewById(R.id.overlay_switch)).isChecked());
        AppDriver.startService(service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(AppDriver.button());

        // Turning the switch back on sends the START action to the service.
        main.findViewById(R.id.overlay_switch).performClick();
        assertEquals(START, serviceAction());
        AppDriver.startService(null);
        assertNotNull(AppDriver.button());
    }

    @Test
    public void withoutOverlayPermissionItAsksThenPromptsAndAllowAsksAgain() {
        // Without overlay permission, a launch shows a toast, opens the permission screen for a
        // result and starts no service.
        MainActivity main = launch();
        assertEquals(main.getString(R.string.overlay_request), ShadowToast.getTextOfLatestToast());
        assertNotNull(overlayAsk(main));
        assertNull(shadowOf(app()).getNextStartedService());

        // The switch off and on again asks once more.
        main.findViewById(R.id.overlay_layout).performClick();
        // Clears the toast, so the next check sees a new one from turning the switch back on.
        ShadowToast.reset();
        main.findViewById(R.id.overlay_layout).performClick();
        assertEquals(main.getString(R.string.overlay_request), ShadowToast.getTextOfLatestToast());
        Intent ask = overlayAsk(main);

        // Back from the system screen still without it: the prompt, whose Allow asks again.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A cancelled result while still without permission shows the prompt. Its confirm closes
        // the prompt and opens the permission screen once more.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog && prompt.isShowing());
        prompt.findViewById(R.id.confirm_ok).performClick();
        assertFalse(prompt.isShowing());
        ask = overlayAsk(main);
        assertNotNull(ask);

        // Back with it granted: the button service starts.
        AppDriver.grantOverlay();
        // Clears earlier starts, so serviceAction reads the start caused by the granted result.
        shadowOf(app()).clearStartedServices();
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(START, serviceAction());
    }

    @Test
    public void lockOptionSwitchAndRowsStoreTheLockDelay() {
        MainActivity main = launch();
        // The lock row is visible and its switch starts on, matching the delay being enabled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lockSwitchLayout).getVisibility());
        Switch option = (Switch) main.findViewById(R.id.stracture_switch);
        assertTrue(option.isChecked());

        // The switch, lock_option_layout and lock_stracture_layout each flip the same stored flag,
        // and a new launch reads it back as off.
        option.performClick();
        assertFalse(LockDelayUtils.isLockDelayEnabled(main));
        main.findViewById(R.id.lock_option_layout).performClick();
        assertTrue(LockDelayUtils.isLockDelayEnabled(main));
        main.findViewById(R.id.lock_stracture_layout).performClick();
        assertFalse(LockDelayUtils.isLockDelayEnabled(main));
        assertFalse(((Switch) launch().findViewById(R.id.stracture_switch)).isChecked());
    }

    @Test
    public void iconPickerSavesTheThemeAndTheButtonShowsIt() {
        AppDriver.grantOverlay();
        MainActivity main = launch();
        ServiceController<EasyTouchService> service = AppDriver.startService(null);

        main.findViewById(R.id.icon_item).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ThemePickerDialog && picker.isShowing());
        // The picker must offer all 44 theme drawables in stored order, and none of them may be 0.
        List<Integer> themes = app().getThemeDrawables();
        assertEquals(44, grid(picker).getCount());
        assertFalse(themes.contains(0));
        for (int i = 0; i < 44; i++) assertEquals(themes.get(i), grid(picker).getItemAtPosition(i));

        // Picking the last slot, 43, closes the dialog, saves 43 and restarts the service, so the
        // button then shows drawable 43.
        grid(picker).performItemClick(null, 43, 43);
        assertFalse(picker.isShowing());
        assertEquals(43, app().loadTheme());
        assertEquals(START, serviceAction());
        AppDriver.startService(service);
        ImageView icon = (ImageView) AppDriver.button().findViewById(R.id.floating_icon);
        assertEquals((int) themes.get(43), shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A device whose numbers are written in other digits is offered the same icons.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        // The default locale is JVM-wide and shared with later tests, so the finally block
        // restores it even when an assert fails.
        try {
            main.findViewById(R.id.icon_item).performClick();
            for (int i = 0; i < 44; i++) assertEquals(themes.get(i), grid(ShadowDialog.getLatestDialog()).getItemAtPosition(i));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void colourPickerSavesTheColourAndThePanelTakesIt() {
        AppDriver.grantOverlay();
        AppDriver.enableAccessibility();
        MainActivity main = launch();
        ServiceController<EasyTouchService> service = AppDriver.startService(null);

        main.findViewById(R.id.background_item).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
        // The grid must list the number_array colours in order, and the first cell's view must
        // show a check mark.
        int[] colours = main.getResources().getIntArray(R.array.number_array);
        GridView grid = grid(picker);
        assertEquals(colours.length, grid.getCount());
        for (int i = 0; i < colours.length; i++) assertEquals(colours[i], (int) (Integer) grid.getItemAtPosition(i));
        assertEquals("\u2713", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        // Picking slot 3 saves that colour and restarts the service.
        grid.performItemClick(null, 3, 3);
        assertFalse(picker.isShowing());
        assertEquals(colours[3], app().loadPanelColor());
        assertEquals(START, serviceAction());
        AppDriver.startService(service);
        // A tap then 500 ms opens the panel. Its overlay background must equal the saved colour
        // minus 0x0E000000.
        AppDriver.tap(AppDriver.button());
        AppDriver.idle(500);
        MenuDialog panel = (MenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(colours[3] - 0x0E000000, ((GradientDrawable) panel.getOverlay().getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void startUpAsksForAccessibilityAndPermissionsAgainOnRefusal() {
        MainActivity main = launch();
        // With the service off, start-up opens the accessibility settings and asks for storage and
        // camera under request code 1234.
        assertNotNull(AppDriver.started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(1234, ask.requestCode);
        assertTrue(Arrays.asList(ask.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        // When all three are refused, the activity asks again, so the last request becomes a
        // different object.
        main.onRequestPermissionsResult(1234, ask.requestedPermissions, new int[]{-1, -1, -1});
        assertNotSame(ask, shadowOf(main).getLastRequestedPermission());
        ask = shadowOf(main).getLastRequestedPermission();
        // With only the third refused, no new request is made and the last request stays the same
        // object.
        main.onRequestPermissionsResult(1234, ask.requestedPermissions, new int[]{0, 0, -1});
        assertSame(ask, shadowOf(main).getLastRequestedPermission());

        // Accessibility on and permissions granted: no settings screen, no second ask.
        AppDriver.enableAccessibility();
        // With the service on and all three granted, a fresh launch opens no settings screen and
        // asks for nothing.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main = launch();
        assertNull(AppDriver.started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
