/*
 * Robolectric tests for the main screen's rows that lead out of the app: a vendor autostart screen
 * and its guide, removing the device admin before uninstall, help and store links, the rating
 * dialog on Back, and push notifications that open the app. Each test builds MainActivity from an
 * intent, clicks a view, and then checks the intent the activity started, the dialog ShadowDialog
 * saw last, or a stored preference. The push tests chain two starts of the same service. The first
 * posts a notification; the second receives that notification's saved content intent. The
 * MainActivity start this produces is then built, to see whether the screen follows a URL or
 * stays.
 */
package com.torvodex.assitivetouchs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.torvodex.assitivetouchs.activity.GuildActivity;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.dialog.InfoDialog;
import com.torvodex.assitivetouchs.dialog.MainActionDialog;
import com.torvodex.assitivetouchs.dialog.MainConfirmDialog;
import com.torvodex.assitivetouchs.dialog.RateAppDialog;
import com.torvodex.assitivetouchs.service.EasyTouchDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen jobs 9-12 and 14 (JOBS.md): vendor setup, uninstall, help and links, Back, push; and the fonts. */
@RunWith(RobolectricTestRunner.class)
public class MainLinksAndPushTest {
    /**
     * Prefix shared by every store address that the links below are compared against.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Builds the screen as a launcher tap would, so it goes through the normal start path.
     */
    private static MainActivity main() {
        return main(AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName()));
    }

    /** Taps the view and returns the address of the page it opened. */
    private static String viewed(MainActivity main, int id) {
        // performClick runs the listener at once, so the view intent is already recorded when it
        // is read.
        main.findViewById(id).performClick();
        return AppDriver.started(Intent.ACTION_VIEW).getDataString();
    }

    @Test
    public void vendorRowOpensAutostartScreenThenBrandGuide() {
        // On the default build brand the vendor row is hidden. Only a matching brand, set next,
        // shows it.
        assertEquals(GONE, main().findViewById(R.id.vendorLayout).getVisibility());
        ShadowBuild.setBrand("Xiaomi");
        MainActivity main = main();
        assertEquals(VISIBLE, main.findViewById(R.id.vendorLayout).getVisibility());

        // The row first opens the vendor's own screen. The guide activity follows later, and
        // idle(1000) lets that later start happen.
        main.findViewById(R.id.vendorLayout).performClick();
        assertEquals("miui.intent.action.LICENSE_MANAGER", AppDriver.started("com.miui.permcenter.MainAcitivty").getAction());
        AppDriver.idle(1000);
        Intent guide = AppDriver.started(GuildActivity.class.getName());
        GuildActivity guild = Robolectric.buildActivity(GuildActivity.class, guide).setup().get();
        // The guide text must begin with the brand name set above.
        assertTrue(((TextView) guild.findViewById(R.id.guild_text_view)).getText().toString().startsWith("Xiaomi"));

        // Closing the guide stores 3 under the launch-time key in SharedPreferenceUtils and
        // finishes the guide.
        guild.findViewById(R.id.ok_text_view).performClick();
        assertEquals(3, guild.getSharedPreferences("SharedPreferenceUtils", Context.MODE_PRIVATE).getInt(MainActivity.launchTimeKey, 0));
        assertTrue(guild.isFinishing());
    }

    @Test
    public void deleteRowRemovesDeviceAdminThenStartsUninstall() {
        MainActivity main = main();
        DevicePolicyManager dpm = main.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(main, EasyTouchDeviceAdminReceiver.class);
        // Makes the app an active device admin, so the delete row has an admin to remove first.
        shadowOf(dpm).setActiveAdmin(admin);

        main.findViewById(R.id.exit_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MainConfirmDialog && confirm.isShowing());
        // Confirming removes the admin and closes this dialog. A second dialog then asks before
        // the uninstall starts.
        confirm.findViewById(R.id.confirm_ok).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(confirm.isShowing());

        Dialog action = ShadowDialog.getLatestDialog();
        assertTrue(action instanceof MainActionDialog && action.isShowing());
        action.findViewById(R.id.confirm_ok).performClick();
        // The uninstall intent names the app's own package as a package: URI.
        assertEquals("package:" + main.getPackageName(), AppDriver.started(Intent.ACTION_DELETE).getDataString());
    }

    @Test
    public void helpDialogAndLinks() {
        MainActivity main = main();
        main.findViewById(R.id.help_layout).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof InfoDialog && help.isShowing());
        help.findViewById(R.id.dialog_exit).performClick();
        assertFalse(help.isShowing());

        String pkg = main.getPackageName();
        // The rate and product rows open details pages, and the developer row and button both open
        // the developer page.
        assertEquals(STORE + "details?id=" + pkg, viewed(main, R.id.rate_layout));
        assertEquals(STORE + "developer?id=Example+Developer", viewed(main, R.id.devloper_layout));
        assertEquals(STORE + "developer?id=Example+Developer", viewed(main, R.id.btn_developer));
        assertEquals(STORE + "details?id=com.torvodex.assitive.touch.circle", viewed(main, R.id.product_layout));
        assertEquals("http://", viewed(main, R.id.exit_item));

        // The share row wraps an ACTION_SEND intent in a chooser, and the shared text must end
        // with the app's own store address.
        main.findViewById(R.id.limited_offer).performClick();
        Intent share = AppDriver.started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "details?id=" + pkg));
    }

    @Test
    public void backAsksForRatingRateOpensStoreCloseLeaves() {
        MainActivity main = main();
        // Back does not leave straight away; it shows the rating dialog first.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateAppDialog && rate.isShowing());
        // Rate opens the store page, stores click_ads2 as true in share_pre and closes the dialog,
        // while the activity stays open.
        rate.findViewById(R.id.dialog_rate).performClick();
        assertEquals(STORE + "details?id=" + main.getPackageName(), AppDriver.started(Intent.ACTION_VIEW).getDataString());
        assertTrue(main.getSharedPreferences("share_pre", Context.MODE_PRIVATE).getBoolean("click_ads2", false));
        assertFalse(rate.isShowing());
        assertFalse(main.isFinishing());

        // A second Back shows the dialog again, and its exit control finishes the activity.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick();
        assertTrue(main.isFinishing());
    }

    /** Delivers a push as the OneSignal stand-in receives one, taps its notification; returns the activity start. */
    private static Intent pushAndOpen(String json) {
        // The payload travels as a JSON string in the json_payload extra of this action.
        Intent push = new Intent("com.onesignal.NotificationExtender").putExtra("json_payload", json);
        Robolectric.buildService(NotificationExtenderExample.class, push).create().startCommand(0, 1);
        // Reads the first posted notification, whose colour must be exactly 0xFFFF0000.
        Notification posted = shadowOf(AppDriver.app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(0xFFFF0000, posted.color);
        // Passing the content intent's saved intent back to the service plays the user opening the
        // notification, which must lead to a MainActivity start.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationExtenderExample.class, opened).create().startCommand(0, 2);
        return AppDriver.started(MainActivity.class.getName());
    }

    @Test
    public void openedPushOpensItsUrl() {
        // custom.i is the id that must be logged on receipt, and custom.a.openURL is the page to
        // open.
        Intent start = pushAndOpen("{\"title\":\"News\",\"alert\":\"Read\",\"custom\":{\"i\":\"n1\",\"a\":{\"openURL\":\"https://example.com/news\"}}}");
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").stream().anyMatch(l -> l.msg.equals("NotificationID received: n1")));
        // A screen built from that start intent must open the URL and finish itself.
        MainActivity main = main(start);
        assertEquals("https://example.com/news", AppDriver.started(Intent.ACTION_VIEW).getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void openedPushWithoutUrlKeepsMainScreen() {
        // With no openURL under custom.a, the start carries no openURL extra, so the main screen
        // stays open.
        Intent start = pushAndOpen("{\"alert\":\"Hello\",\"custom\":{\"i\":\"n2\"}}");
        assertNull(start.getStringExtra("openURL"));
        MainActivity main = main(start);
        assertNull(AppDriver.started(Intent.ACTION_VIEW));
        assertFalse(main.isFinishing());
    }

    @Test
    public void fontsLoadedAtAppStartAreOnTheScreen() {
        // The fonts are statics that outlive a test's app: clear them and start the app as the system does.
        MainActivity.fontPrimary = MainActivity.fontSecondary = null;
        // Runs the application's onCreate again, which must fill both font statics.
        AppDriver.app().onCreate();
        assertNotNull(MainActivity.fontPrimary);
        // Each font must be a loaded face, not the platform's Typeface.DEFAULT.
        assertNotSame(Typeface.DEFAULT, MainActivity.fontPrimary);
        assertNotSame(Typeface.DEFAULT, MainActivity.fontSecondary);
        MainActivity main = main();
        // The views must hold these exact Typeface objects: the primary font on the title and the
        // secondary font on the help text.
        assertSame(MainActivity.fontPrimary, ((TextView) main.findViewById(R.id.app_title)).getTypeface());
        assertSame(MainActivity.fontSecondary, ((TextView) main.findViewById(R.id.help_text)).getTypeface());
    }
}
