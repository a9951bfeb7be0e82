/*
 * Builds one instance of each device controller around the service and hands them out through
 * getters. The update methods keep a menu item's integer mode in step with a device state and then
 * ask the service to redraw that item's icon. A click path only predicts the new value by flipping
 * the stored mode between 0 and 1 without touching the device, while readState asks the controller
 * for the real state. The openSettings and openDataUsage methods start system settings screens
 * from the service.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.util.ToastHelper;

public class ControllerHub {

    /**
     * The service is both the context given to every controller and the target of each icon
     * redraw.
     */
    private EasyTouchService service;

    // The Android Controllers
    private VolumeController volume;
    private WifiController wifi;
    private BluetoothController bluetooth;
    private LocationController location;
    private AirplaneModeController airplane;
    private RotationController rotation;
    private FlashlightController flashlight;
    private RecentCheckGuard recentCheck;
    private AppLauncher appLauncher;
    private DeviceInfoController deviceInfo;
    private ContextHolder contextHolder;
    private BrightnessController brightness;

    //List all controller
    public ControllerHub(final EasyTouchService service) {
        // The flashlight controller is the only one built without the service as its context.
        flashlight = new FlashlightController();
        this.service = service;
        volume = new VolumeController(service);
        wifi = new WifiController(service);
        bluetooth = new BluetoothController(service);
        location = new LocationController(service);
        airplane = new AirplaneModeController(service);
        rotation = new RotationController(service);
        recentCheck = new RecentCheckGuard(service);
        appLauncher = new AppLauncher(service);
        deviceInfo = new DeviceInfoController(service);
        contextHolder = new ContextHolder(service);
        brightness = new BrightnessController(service);
    }

    public VolumeController getVolume() {
        return volume;
    }

    /**
     * Copies the ringer mode from the volume controller into the item and redraws its icon. A
     * null item is ignored.
     */
    public void updateSoundMode(final FunctionItem soundModeItem) {
        if (soundModeItem != null) {
            soundModeItem.setMode(volume.getRingerMode());
            service.updateActionIcons(soundModeItem);
        }
    }

    /**
     * A click flips the stored mode without querying anything: (mode + 1) % 2, so 0 becomes
     * 1 and the initial 2 becomes 1. With readState the value is taken from the Wi-Fi
     * controller instead.
     */
    public void updateWifi(final FunctionItem wifiItem, final boolean readState) {
        if (wifiItem != null) {
            int newMode = wifiItem.getMode();
            if (readState) {
                newMode = wifi.getWifiState();
            } else {
                newMode = (newMode + 1) % 2;
            }
            wifiItem.setMode(newMode);
            service.updateActionIcons(wifiItem);
        }
    }

	public WifiController getWifi() {
		return wifi;
	}

	/**
	 * Same pattern as above: a click predicts the new state locally, and readState reads
	 * the real state from the controller. A null item is skipped.
	 */
	public void updateBluetooth(final FunctionItem bluetoothItem, final boolean readState) {
		if (bluetoothItem != null) {
			int newMode = bluetoothItem.getMode();
			if (!readState) {
				newMode = (newMode + 1) % 2;
			}
			else {
				newMode = bluetooth.getState();
			}
			bluetoothItem.setMode(newMode);
			service.updateActionIcons(bluetoothItem);
		}
	}

	public BluetoothController getBluetooth() {
		return bluetooth;
	}

	/**
	 * readState reads the value from the rotation controller; a click flips 0 and 1.
	 */
	public void updateRotation(final FunctionItem autoRotationItem, final boolean readState) {
		if (autoRotationItem != null) {
			int newMode = autoRotationItem.getMode();
			if (!readState) {
				newMode = (newMode + 1) % 2;
			}
			else {
				newMode = rotation.getRotation();
			}
			autoRotationItem.setMode(newMode);
			service.updateActionIcons(autoRotationItem);
		}
	}

	public LocationController getLocation() {
		return location;
	}

	/**
	 * readState here checks only the GPS provider, so other location sources do not affect the
	 * item.
	 */
	public void updateLocation(final FunctionItem locationItem, final boolean readState) {
		if (locationItem != null) {
			int newMode = locationItem.getMode();
			if (!readState) {
				newMode = (newMode + 1) % 2;
			}
			else {
				newMode = location.getGpsState();
			}
			locationItem.setMode(newMode);
			service.updateActionIcons(locationItem);
		}
	}

	public AirplaneModeController getAirplane() {
		return airplane;
	}

	public void updateAirplane(final FunctionItem airplaneItem, final boolean readState) {
		if (airplaneItem != null) {
			int newMode = airplaneItem.getMode();
			if (!readState) {
				newMode = (newMode + 1) % 2;
			}
			else {
				// Mapped to 1 or 0 so it matches the values a click produces.
				newMode = airplane.isAirplaneModeOn() ? 1 : 0;
			}
			airplaneItem.setMode(newMode);
			service.updateActionIcons(airplaneItem);
		}
	}

	public RotationController getRotation() {
		return rotation;
	}

	/**
	 * Unlike the other toggles, this reads the torch state from the flashlight controller rather
	 * than a system setting.
	 */
	public void updateFlashlight(final FunctionItem flashLightItem, final boolean readState) {
		if (flashLightItem != null) {
			int newMode = flashLightItem.getMode();
			if (!readState) {
				newMode = (newMode + 1) % 2;
			}
			else {
				// isTorchOn is called twice here, once for the log line and once for the mode.
				Log.d("TEST", "start flash " + flashlight.isTorchOn());
				newMode = flashlight.isTorchOn() ? 1 : 0;
			}
			flashLightItem.setMode(newMode);
			service.updateActionIcons(flashLightItem);
		}
	}

	public FlashlightController getFlashlight() {
		return flashlight;
	}

	public RecentCheckGuard getRecentCheck() {
		return recentCheck;
	}

	public AppLauncher getAppLauncher() {
		return appLauncher;
	}

	public DeviceInfoController getDeviceInfo() {
		return deviceInfo;
	}

	public BrightnessController getBrightness() {
        return brightness;
    }

	/**
	 * A missing settings activity is not caught here, unlike openDataUsage.
	 */
	public void openSettings() {
		final Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	/**
	 * The data usage screen is addressed by an explicit component name in the system settings
	 * package; where that activity does not exist, the user sees a short toast.
	 */
	public void openDataUsage() {
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.Settings$DataUsageSummaryActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			service.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			ToastHelper.showToast(service, "Failed", Toast.LENGTH_SHORT);
		}
	}
}
