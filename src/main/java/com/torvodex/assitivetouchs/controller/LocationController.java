/*
 * Reports whether the GPS location provider is enabled, as 1 or 0, and opens the location source
 * settings screen.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationController {
	private Context context;
	private LocationManager locationManager;

	public LocationController(final Context context) {
		this.context = context;
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public int getGpsState() {
		// Only the GPS provider is checked; other providers are ignored.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1
				: 0;
	}

	public void openSettings() {
		final Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets a non-activity context such as a service start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
