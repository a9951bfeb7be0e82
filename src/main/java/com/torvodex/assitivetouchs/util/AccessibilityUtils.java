/*
 * Static helpers for the accessibility service that NavigationService's global actions depend on:
 * a version check for locking, a check of the enabled-services setting, and a jump to the system
 * settings page.
 */
package com.torvodex.assitivetouchs.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.torvodex.assitivetouchs.service.NavigationService;

public class AccessibilityUtils {

    /**
     * An accessibility service can lock the screen from Android 9 on.
     */
    public static boolean isLockOptionSupported(Context context) {
        // API 28 is where GLOBAL_ACTION_LOCK_SCREEN was added, so the answer depends only on the
        // running version.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * True when accessibility is on and this app's NavigationService is among the enabled services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // A colon-separated list of flattened component names, or null when nothing was ever
        // stored.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // ACCESSIBILITY_ENABLED reads 0 when absent. The list match is a substring match on this
        // app's flattened service name.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1
                && enabled != null
                && enabled.contains(new ComponentName(context, NavigationService.class).flattenToString());
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Needed because the context may be a service or the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
