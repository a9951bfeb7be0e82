/*
 * Stores and reads a lock-delay on/off flag in Tray AppPreferences under one key.
 */
package com.torvodex.assitivetouchs.utils;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;

public class LockDelayUtils {
    public static void setLockDelayEnabled(Context context, boolean enabled) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put("is_lock_delay_key", enabled);
    }

    public static boolean isLockDelayEnabled(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reports true until a value has been stored, so the delay starts out enabled.
        return preferences.getBoolean("is_lock_delay_key", true);
    }
}
