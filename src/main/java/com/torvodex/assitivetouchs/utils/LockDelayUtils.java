package com.torvodex.assitivetouchs.utils;

import android.content.Context;

import net.grandcentrix.tray.a_2;

public class LockDelayUtils {
    /**
     * Read and write must use the same key string, or stored values seem lost.
     */
    public static void setLockDelayEnabled(Context context, boolean enabled) {
        a_2 preferences = new a_2(context);
        preferences.b("is_lock_delay_key", enabled);
    }

    public static boolean isLockDelayEnabled(Context context) {
        a_2 preferences = new a_2(context);
        return preferences.a("is_lock_delay_key", true);
    }
}
