package com.torvodex.assitivetouchs.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin (force-lock policy) that ScreenLockController locks the screen through.
 */
public class EasyTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
