package com.torvodex.assitivetouchs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvodex.assitivetouchs.R;

/**
 * The floating-button settings, gesture ids and action lists in one SharedPreferences store. A
 * value never stored reads as -1 (ints) or null (strings).
 */
public class AppPrefs {
    private static AppPrefs instance;
    private Context context;
    private SharedPreferences preferences;

    private AppPrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putJson(String key, String json) {
        putString(key, json);
    }

    public int getTheme() {
        return getInt("theme");
    }

    public void setTheme(int theme) {
        setInt("theme", theme);
    }

    public int getAnimation() {
        return getInt("animation");
    }

    public void setAnimation(int animation) {
        setInt("animation", animation);
    }

    public int getSize() {
        return getInt("size");
    }

    public void setSize(int size) {
        setInt("size", size);
    }

    public int getAlpha() {
        return getInt("alpha");
    }

    public void setAlpha(int alpha) {
        setInt("alpha", alpha);
    }

    /**
     * The panel background colour.
     */
    public int getPanelColor() {
        return getInt("shape");
    }

    public void setPanelColor(int color) {
        setInt("shape", color);
    }

    /**
     * Medium preset, size 50, alpha 35, the first theme and the first panel colour.
     */
    public void initDefaults() {
        setAnimation(2);
        setSize(50);
        setAlpha(35);
        setTheme(0);
        setPanelColor(context.getResources().getIntArray(R.array.number_array)[0]);
    }

    /**
     * Tap opens the panel, double tap shows the recent apps, long press hides the button.
     */
    public void setOneClickDefault() {
        setInt("one_click", 1026);
        setInt("double_click", 1019);
        setInt("long_press", 1027);
    }
}
