/*
 * Reports whether airplane mode is on and opens the system airplane-mode settings screen, using
 * the context it was built with.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.torvodex.assitivetouchs.util.ToastHelper;

public class AirplaneModeController {

	private Context context;

	public AirplaneModeController(final Context context) {
		this.context = context;
	}

	public boolean isAirplaneModeOn() {
		// A missing setting reads as 0, so it counts as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public void openSettings() {
		try {
			final Intent intent = new Intent(
					Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			// NEW_TASK is needed because the context may be a service rather than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (final ActivityNotFoundException ex) {
			ToastHelper.showToast(context, "This device is not supported!",
					Toast.LENGTH_SHORT);
		}
	}
}
