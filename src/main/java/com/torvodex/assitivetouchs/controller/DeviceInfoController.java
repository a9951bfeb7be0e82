package com.torvodex.assitivetouchs.controller;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;

import com.torvodex.assitivetouchs.service.EasyTouchService;

public class DeviceInfoController {
	private EasyTouchService service;

	public DeviceInfoController(final EasyTouchService service) {
		this.service = service;
	}

	/**
	 * Home [1000]: brings up the home screen.
	 */
	public void goHome() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	/**
	 * Recent [1019] and a long press on Home: the recent apps, through NavigationService like the
	 * service's other global actions.
	 */
	public void showRecents() {
		service.performNavigationAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
	}
}
