// Stands in for net.grandcentrix.tray.AppPreferences (Tray, short name a_2): kept in SharedPreferences.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences preferences;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public boolean a(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void b(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
