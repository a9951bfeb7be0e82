// Stands in for net.grandcentrix.tray.AppPreferences (Tray): kept in SharedPreferences.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        // Unlike Tray, which shares values across processes through a ContentProvider, these plain
        // SharedPreferences give no cross-process sync.
        preferences.edit().putBoolean(key, value).commit();
    }
}
