/*
 * Holds the app's action items as static fields, built once by initialize with their ids, labels
 * and icons. actionsById maps each id to its item, and basicActions and gestureActions build the
 * lists offered for menus and gestures, with some entries depending on the Android version. All
 * three hand out the same item instances, so a mode change on one item shows up wherever it is
 * listed.
 */
package com.torvodex.assitivetouchs.registry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.model.FunctionItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Container for the basic action definitions
 */
@SuppressLint("UseSparseArrays")
public class ButtonRegistry {
	/**
	 * Stored by initialize and read by drawableFor, so initialize must run before any icon is
	 * loaded.
	 */
	private static Context appContext;
	/**
	 * Every action field stays null until initialize runs.
	 */
	public static FunctionItem homeAction;
	public static FunctionItem backAction;
	public static FunctionItem settingAction;
	public static FunctionItem powerAction;
	public static FunctionItem appsAction;
	public static FunctionItem recentAction;
	public static FunctionItem notificationAction;
	public static FunctionItem screenshotAction;
	public static FunctionItem lockAction;
	public static FunctionItem autoRotateAction;
	public static FunctionItem locationAction;
	public static FunctionItem cleanAction;
	public static FunctionItem favorAction;
	public static FunctionItem brightnessAction;
	public static FunctionItem soundModeAction;
	public static FunctionItem flashlightAction;
	public static FunctionItem volumeUpAction;
	public static FunctionItem volumeDownAction;
	public static FunctionItem wifiAction;
	public static FunctionItem dataAction;
	public static FunctionItem bluetoothAction;
	public static FunctionItem airplaneAction;
	public static FunctionItem soundAction;

	public static FunctionItem openPanelAction;
	public static FunctionItem cameraAction;
	public static FunctionItem hideButtonAction;

	public static FunctionItem blankAction;
	public static FunctionItem customAction;
	public static FunctionItem unnamedAction;
	public static FunctionItem noneAction; 
	
	/**
	 * A new map is built on each call, covering ids 1000 to 1029 with one entry each, and each key
	 * matches the id the item is built with in initialize. Called before initialize, every value
	 * is null.
	 */
	public static HashMap<Integer, FunctionItem> actionsById() {
		final HashMap<Integer, FunctionItem> map = new HashMap<Integer, FunctionItem>();
		map.put(1013, blankAction);
		map.put(1000, homeAction);
		map.put(1001, settingAction);
		map.put(1002, lockAction);
		map.put(1003, favorAction);
		map.put(1004, locationAction);
		map.put(1005, wifiAction);
		map.put(1006, airplaneAction);
		map.put(1007, bluetoothAction);
		map.put(1008, autoRotateAction);
		map.put(1009, cleanAction);
		map.put(1010, flashlightAction);
		map.put(1025, dataAction);
		map.put(1012, soundModeAction);
		map.put(1015, volumeUpAction);
		map.put(1016, volumeDownAction);
		map.put(1017, brightnessAction);
		map.put(1014, customAction);
		map.put(1011, unnamedAction);
		map.put(1018, notificationAction);
		map.put(1019, recentAction);
		map.put(1020, appsAction);
		map.put(1021, screenshotAction);
		map.put(1022, backAction);
		map.put(1023, powerAction);
		map.put(1024, soundAction);
		map.put(1026, openPanelAction);		
		map.put(1027, hideButtonAction);
		map.put(1029, noneAction);
		map.put(1028, cameraAction);

		return map;
	}

	/**
	 * The items given a fourth integer argument are the ones ControllerHub updates: location,
	 * Wi-Fi, airplane, Bluetooth, auto rotate, flashlight and sound mode. The custom item gets
	 * both the integer and a further string argument.
	 */
	public static void initialize(final Context context) {
		appContext = context;
		homeAction = new FunctionItem(1000,
				"Home", drawableFor(R.drawable.ic_ripple_home));
		settingAction = new FunctionItem(
				1001, "Setting",
				drawableFor(R.drawable.ic_ripple_setting));
		lockAction = new FunctionItem(1002, "Lock",
				drawableFor(R.drawable.ic_ripple_lock));
		favorAction = new FunctionItem(1003,
				"Favor", drawableFor(R.drawable.ic_ripple_favorite));
		locationAction = new FunctionItem(1004,
				"Location", drawableFor(R.drawable.ic_ripple_location), 1);
		wifiAction = new FunctionItem(1005,
				"Wi-Fi", drawableFor(R.drawable.ic_ripple_wifi), 1);
		airplaneAction = new FunctionItem(1006,
				"Airplane", drawableFor(R.drawable.ic_ripple_airplane_on), 1);
		bluetoothAction = new FunctionItem(1007,
				"Bluetooth",
				drawableFor(R.drawable.ic_ripple_bluetooth_enabled),
				1);
		autoRotateAction = new FunctionItem(1008,
				"Auto Rote", drawableFor(R.drawable.ic_ripple_screen_rotation), 1);
		cleanAction = new FunctionItem(1009, "Clean",
				drawableFor(R.drawable.ic_ripple_clean_mem));
		flashlightAction = new FunctionItem(
				1010, "Flashlight",
				drawableFor(R.drawable.ic_ripple_torch), 0);
		unnamedAction = new FunctionItem(1011, "",
				drawableFor(R.drawable.ic_ripple_nav_draw));
		soundModeAction = new FunctionItem(
				1012, "Sound Mode",
				drawableFor(R.drawable.ic_ripple_sound_mode), 2);
		blankAction = new FunctionItem(1013, "",
				drawableFor(R.drawable.ic_ripple_blank));
		customAction = new FunctionItem(1014,
				"", drawableFor(R.drawable.ic_ripple_nav_draw), 1, "1014");
		
		volumeUpAction = new FunctionItem(1015, "Volume Up",
				drawableFor(R.drawable.ic_ripple_volume_up));
		volumeDownAction = new FunctionItem(1016, "Volume Down",
				drawableFor(R.drawable.ic_ripple_volume_down));
		brightnessAction = new FunctionItem(1017, "Brightness",
				drawableFor(R.drawable.ic_ripple_brightness));

		notificationAction = new FunctionItem(1018, "Notification",
				drawableFor(R.drawable.ic_ripple_notification));
		recentAction = new FunctionItem(1019, "Recent",
				drawableFor(R.drawable.ic_ripple_recents));
		appsAction = new FunctionItem(1020, "Apps",
				drawableFor(R.drawable.ic_ripple_apps));
		screenshotAction = new FunctionItem(1021, "Screenshot",
				drawableFor(R.drawable.ic_ripple_screenshot));
		backAction = new FunctionItem(1022, "Back",
				drawableFor(R.drawable.ic_ripple_back));
		powerAction = new FunctionItem(1023, "Power",
				drawableFor(R.drawable.ic_ripple_power));
		soundAction = new FunctionItem(1024, "Sound",
				drawableFor(R.drawable.ic_ripple_sound));
		dataAction = new FunctionItem(1025, "Data",
				drawableFor(R.drawable.ic_ripple_mobile_data));
		
		openPanelAction = new FunctionItem(1026, "Open Panel",
				drawableFor(R.drawable.ic_ripple_overlay));
		hideButtonAction = new FunctionItem(1027, "Hide Button",
				drawableFor(R.drawable.ic_ripple_hide_help));
		cameraAction = new FunctionItem(1028, "Camera",
				drawableFor(R.drawable.ic_ripple_camera));
		noneAction = new FunctionItem(1029, "None",
				drawableFor(R.drawable.ic_ripple_none));
		
	}

	/**
	 * Index 0 is a null placeholder. On Lollipop and later the list has 24 entries (null plus 23
	 * items); below Jelly Bean it has 20, without back, notification, screenshot and power.
	 */
	public static ArrayList<FunctionItem> basicActions() {
		final ArrayList<FunctionItem> actions = new ArrayList<FunctionItem>();
		actions.add(null);
		actions.add(homeAction);
		actions.add(recentAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			actions.add(backAction);
			actions.add(notificationAction);
		}
		actions.add(lockAction);
		actions.add(settingAction);
		actions.add(favorAction);
		actions.add(locationAction);
		actions.add(wifiAction);
		actions.add(airplaneAction);
		actions.add(bluetoothAction);
		actions.add(autoRotateAction);
		actions.add(cleanAction);
		actions.add(flashlightAction);
		actions.add(dataAction);
		actions.add(soundAction);
		actions.add(soundModeAction);
		actions.add(volumeUpAction);
		actions.add(volumeDownAction);
		actions.add(brightnessAction);
		actions.add(appsAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			actions.add(screenshotAction);
			actions.add(powerAction);
		}
		return actions;
	}

	/**
	 * Starts with the none item instead of null and holds 12 items, or 14 on Lollipop and later.
	 * Back and notification are added here on every version, unlike in basicActions.
	 */
	public static ArrayList<FunctionItem> gestureActions() {
		final ArrayList<FunctionItem> actions = new ArrayList<FunctionItem>();
		actions.add(noneAction);
		actions.add(openPanelAction);
		actions.add(hideButtonAction);
		actions.add(homeAction);
		actions.add(recentAction);
		actions.add(backAction);
		actions.add(notificationAction);
		actions.add(lockAction);
		actions.add(cameraAction);
		actions.add(cleanAction);
		actions.add(flashlightAction);
		actions.add(appsAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			actions.add(screenshotAction);
			actions.add(powerAction);
		}
		return actions;
	}

	/**
	 * Loads through the stored context, so it depends on initialize having run.
	 */
	public static Drawable drawableFor(final int resource) {
		return ContextCompat.getDrawable(appContext, resource);
	}
}
