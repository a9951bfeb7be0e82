package com.torvodex.assitivetouchs.controller;

import android.hardware.Camera;

/**
 * Drives the back camera's torch. The camera is held while the torch is on and released when it
 * goes off.
 */
public class FlashlightController {
	private Camera camera;
	private boolean on;

	public boolean isOn() {
		return on;
	}

	public void setOn(final boolean on) {
		if (!on) {
			turnOff();
			return;
		}
		if (camera == null) {
			camera = Camera.open();
		}
		final Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		camera.startPreview();
		this.on = true;
	}

	/**
	 * Asks the camera itself, so it reports the torch as it really is.
	 */
	public boolean isTorchOn() {
		return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	public void turnOff() {
		if (camera != null) {
			final Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		on = false;
	}
}
