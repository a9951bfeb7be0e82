package com.torvodex.assitivetouchs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.service.NavigationService;
import com.torvodex.assitivetouchs.view.floating.FloatingButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user and the system would: grants, starts the floating-button service, touches the button.
 */
public class AppDriver {

    /** Singletons of the app outlive a test's Application; each test starts from a fresh install. */
    public static void freshInstall() {
        ReflectionHelpers.setStaticField(com.torvodex.assitivetouchs.utils.SharedPreferenceUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(com.torvodex.assitivetouchs.utils.AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(com.torvodex.assitivetouchs.util.ToastHelper.class, "toast", null);
        ReflectionHelpers.setStaticField(com.torvodex.assitivetouchs.controller.RecentCheckGuard.class, "lastCheckTime", 0L);
        NavigationService.instance = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** What the user does in the accessibility settings: turn the app's service on; the system then connects it. */
    public static NavigationService enableAccessibility() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app(), NavigationService.class).flattenToString());
        NavigationService service = Robolectric.buildService(NavigationService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        return service;
    }

    /** Runs the service start that the app asked for last, as the system would. */
    public static ServiceController<EasyTouchService> startService(ServiceController<EasyTouchService> running) {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (running == null) running = Robolectric.buildService(EasyTouchService.class, intent).create();
        return running.withIntent(intent).startCommand(0, 1);
    }

    /** The started activity whose class or action is what, passing over the others that were started after it. */
    public static Intent started(String what) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    public static FloatingButton button() {
        WindowManager wm = (WindowManager) app().getSystemService(WindowManager.class);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatingButton) return (FloatingButton) v;
        }
        return null;
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
