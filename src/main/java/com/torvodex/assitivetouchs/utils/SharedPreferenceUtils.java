/*
 * Wraps one app-private SharedPreferences file in a lazily created singleton, together with the
 * key names used with it; each write is committed immediately.
 */
package com.torvodex.assitivetouchs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
 public static String prefsName = "SharedPreferenceUtils";
 public static String isRateKey = "is_rate";
 public static String whitelistItemsKey = "whitelistItems";

 public static String selectedIndexKey = "selected_index";
 public static String scheduleOnOffKey = "schedule_onoff";
 public static String startTimeKey = "start_time";
 public static String stopTimeKey = "stop_time";
 public static String modeInTimeKey = "mode_in_time";
 public static String modeOutTimeKey = "mode_out_time";


 private static SharedPreferenceUtils instance;
 private SharedPreferences preferences;
 private SharedPreferences.Editor editor;

 private SharedPreferenceUtils(Context context) {
  preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  // One editor is kept and reused for every put.
  editor = preferences.edit();
 }

 /**
  * The first call's context builds the instance; later calls ignore their context and return that
  * same object.
  */
 public static SharedPreferenceUtils getInstance(Context context) {
  if (instance == null) {
   return instance = new SharedPreferenceUtils(context);

  } else {
   return instance;
  }
 }

 public void putInt(String key, int value) {
  editor.putInt(key, value);
  // commit writes to disk synchronously and blocks until it finishes, so the value is stored
  // before the method returns.
  editor.commit();
 }

 public void putBoolean(String key, boolean value) {
  editor.putBoolean(key, value);
  editor.commit();
 }

 public boolean getBoolean(String key, boolean value) {
  return preferences.getBoolean(key, value);
 }

}
