/*
 * Drives a first launch under Robolectric with native graphics, then saves screenshots.
 * MainActivity is built from the package's launcher intent, the device-admin notice is accepted,
 * overlay and accessibility are granted through AppDriver, and RESULT_OK is fed back for
 * MainActivity's pending request. Then the floating button is tapped to open the MenuDialog. Both
 * windows' decor views are drawn into PNG files under target/screenshots, and their paths are
 * printed.
 */
package com.torvodex.assitivetouchs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvodex.assitivetouchs.activity.DeviceAdminNoticeActivity;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.service.MenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a device would, and saves screenshots of the main screen and the
 * open panel: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // The first-run notice, accepted.
        Intent notice = AppDriver.started(DeviceAdminNoticeActivity.class.getName());
        Activity noticeActivity = Robolectric.buildActivity(DeviceAdminNoticeActivity.class, notice).setup().get();
        noticeActivity.findViewById(R.id.accept).performClick();

        // The system screens: overlay permission granted, the accessibility service switched on.
        AppDriver.grantOverlay();
        AppDriver.enableAccessibility();
        // Takes the next intent MainActivity started for a result. Robolectric gives null when
        // there is none, and this line then throws.
        Intent overlayAsk = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(overlayAsk, Activity.RESULT_OK, null);

        // MainActivity starts the floating-button service; one tap on the button opens the panel.
        AppDriver.startService(null);
        AppDriver.tap(AppDriver.button());
        AppDriver.idle(500);
        Dialog panel = ShadowDialog.getLatestDialog();
        // Fails when no dialog was shown (instanceof is false for null), when the latest dialog is
        // another kind, or when it has been dismissed.
        assertTrue(panel instanceof MenuDialog && panel.isShowing());

        File dir = new File("target/screenshots");
        dir.mkdirs();
        System.out.println("Main screen: " + save(main.getWindow().getDecorView(), new File(dir, "main.png")));
        System.out.println("Panel: " + save(panel.getWindow().getDecorView(), new File(dir, "panel.png")));
    }

    private static String save(View view, File file) throws Exception {
        // createBitmap throws for a zero width or height, so each view must already be laid out.
        // ARGB_8888 takes 4 bytes a pixel, so 1080 by 1920 comes to about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored. The try block closes the file
            // even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
