/*
 * Relays each camera autofocus result to the container's focus indicator, which then shows success
 * or failure; the listener keeps no state of its own.
 */
package com.syvovio.infosec.safecamera.view;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	
	final CameraContainer container;
	
	AutoFocusListener(CameraContainer container) {
		this.container = container;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			container.focusView.onFocusSuccess();
		} else {
			container.focusView.onFocusFailure();
		}
	}

}
