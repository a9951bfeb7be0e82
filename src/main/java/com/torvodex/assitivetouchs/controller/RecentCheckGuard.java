/*
 * Kills background processes of installed apps and records the time, so that isActive can report
 * whether a clean happened within the last minute.
 */
package com.torvodex.assitivetouchs.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class RecentCheckGuard {
	/**
	 * Static, so the time is shared by every instance and read by the static isActive; 0 means no
	 * clean has run yet.
	 */
	public static long lastCheckTime = 0;

	private ActivityManager activityManager;
	private PackageManager packageManager;
	private Context context;

	public RecentCheckGuard(final Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		activityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static boolean isActive() {
		final long curTime = System.currentTimeMillis();
		Log.d("TEST", "Cur: " + curTime + " Last: " + lastCheckTime);
		// Active only between 0 and 60000 ms after the last clean: cleaning at T gives true at
		// T+30000 and false at T+61000, and a clock set back before T also gives false.
		return !(lastCheckTime == 0 || curTime - lastCheckTime > 60000 || 
				curTime - lastCheckTime < 0);
	}

	/**
	 * Kills the background processes of every installed app, then records the time isActive reads.
	 */
	public void clean() {
		for (final ApplicationInfo info : packageManager.getInstalledApplications(0)) {
			activityManager.killBackgroundProcesses(info.packageName);
		}
		lastCheckTime = System.currentTimeMillis();
	}
}
