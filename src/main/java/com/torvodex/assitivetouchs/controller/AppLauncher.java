/*
 * Starts an installed app by package name through its launch intent and reports whether an
 * activity was started.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.torvodex.assitivetouchs.util.ToastHelper;

public class AppLauncher {
	Context context;
	PackageManager packageManager;

	public AppLauncher(final Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
	}

	public boolean launch(final String packageName) {
		final Intent intent = packageManager
				.getLaunchIntentForPackage(packageName);
		// Packages with no launch intent return false here without a toast.
		if (intent == null) {
			return false;
		}
		try {
			context.startActivity(intent);
		} catch (final ActivityNotFoundException ex) {
			// Only a failed start shows the toast; both failure cases return false.
			ToastHelper.showToast(context, "Not found", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
}
