/*
 * Reads and writes the system auto-rotate setting through Settings.System, where 1 means rotation
 * follows the accelerometer and 0 locks it.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.Context;
import android.provider.Settings;

public class RotationController {
    private Context context;

    public RotationController(Context context) {
        this.context = context;
    }

    public int getRotation() {
        int result = 0;
        try {
            // If the setting is absent, the exception is swallowed and 0 is returned, so callers
            // see rotation as locked.
            result = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setState(int i) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, i);
    }
}
