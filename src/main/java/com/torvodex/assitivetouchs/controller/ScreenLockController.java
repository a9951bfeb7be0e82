/*
 * Locks the screen in one of two ways. When the lock delay setting is on it starts
 * ScreenOffActivity; otherwise it locks through the device policy manager, or, if this app's
 * device admin receiver is not active, starts DeviceAdminActivity instead.
 */
package com.torvodex.assitivetouchs.controller;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torvodex.assitivetouchs.activity.DeviceAdminActivity;
import com.torvodex.assitivetouchs.activity.ScreenOffActivity;
import com.torvodex.assitivetouchs.utils.LockDelayUtils;
import com.torvodex.assitivetouchs.service.EasyTouchDeviceAdminReceiver;

public class ScreenLockController {
	private ComponentName adminComponent;
	private DevicePolicyManager devicePolicyManager;
	private Context context;

	public ScreenLockController(final Context context) {
		this.context = context;
	}

	public void lockScreen() {
		Intent intent;
		if (LockDelayUtils.isLockDelayEnabled(context)) {
			intent = new Intent(context, ScreenOffActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// The policy manager and admin component are fetched on each call that takes this
			// branch.
			devicePolicyManager = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(context,
					EasyTouchDeviceAdminReceiver.class);

			if (devicePolicyManager.isAdminActive(adminComponent)) {
				try {
					devicePolicyManager.lockNow();
				} catch (final SecurityException e) {
					e.printStackTrace();
				}
				// Returning here skips the shared startActivity call below.
				return;
			}
			// Device admin is not active yet, ask the user to enable it
			intent = new Intent(context, DeviceAdminActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
