/*
 * Cycles the screen brightness through three manual levels and automatic mode by reading and
 * writing system settings, and opens the display settings. cycleLevel is the entry point: it reads
 * the mode and level through the private helpers and returns 0 for automatic or 1 to 3 for the
 * manual step it set.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class BrightnessController {
	private Context context;
	
	public BrightnessController(final Context context) {
		this.context = context;
	}
	
	private void setBrightnessLevel(final int level) {
		Settings.System.putInt(context.getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS, level);
	}
	
	private void setAutoBrightness(final boolean on) {
		Settings.System.putInt(context.getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS_MODE, 
				on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC :
					 Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	private boolean isAutoBrightness() {
		boolean autoBrightness = false;
		try {
			// The getInt overload without a default throws when the setting is absent, which is
			// treated as manual mode.
			autoBrightness = Settings.System.getInt(context.getContentResolver(), 
					Settings.System.SCREEN_BRIGHTNESS_MODE) == 
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (final Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return autoBrightness;
	}
	
	private int getBrightnessLevel() {
		// Falls back to 0 when the setting is missing, which makes cycleLevel step to 63.
		int level = 0;
		try {
			level = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (final Settings.SettingNotFoundException e) {
		}
		return level;
	}
	
	/**
	 * Traces: automatic becomes manual at 63 (returns 1); level 100 becomes 153 (returns 2); level
	 * 200 becomes 255 (returns 3); level 255 or above switches to automatic (returns 0).
	 */
	public int cycleLevel() {
		if (isAutoBrightness()) {
			setAutoBrightness(false);
			setBrightnessLevel(63);
			return 1;
		}
		
		final int level = getBrightnessLevel();
		Log.d("TEST", "Brightness: " + level);
		if (level < 63) {
			setBrightnessLevel(63);
			return 1;
		}
		if (level < 153) {
			setBrightnessLevel(153);
			return 2;
		}
		if (level < 255) {
			setBrightnessLevel(255);
			return 3;
		}
		// Only the mode changes here, so the stored manual level stays at its last value.
		setAutoBrightness(true);
		return 0;
	}
	
	public void openSettings() {
		try {
			final Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (final ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}
}
