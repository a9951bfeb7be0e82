/*
 * Reads and sets the Bluetooth enabled state through the default adapter, reported as 1 or 0, and
 * opens the Bluetooth settings screen.
 */
package com.torvodex.assitivetouchs.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class BluetoothController {
	private Context context;

	private BluetoothAdapter adapter;

	public BluetoothController(final Context context) {
		// getDefaultAdapter returns null on devices without Bluetooth.
		adapter = BluetoothAdapter.getDefaultAdapter();
		this.context = context;
	}
	
	public int getState() {
		try {
			// With no adapter the call throws NullPointerException, which is mapped to 0 as if
			// Bluetooth were off.
			return adapter.isEnabled() ? 1 : 0;
		} catch (final NullPointerException e) {
			return 0;
		}
	}

	/**
	 * A state of 0 disables Bluetooth; any other value enables it. Without an adapter nothing changes.
	 */
	public void setState(final int state) {
		if (adapter == null) {
			// The adapter is looked up again in case the constructor got none.
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		if (state == 0) {
			try {
				adapter.disable();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			return;
		}
		try {
			adapter.enable();
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
	}

	public void openSettings() {
		final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Unlike the airplane and data-usage screens, a missing settings activity is not caught
		// here.
		context.startActivity(intent);
	}
}
