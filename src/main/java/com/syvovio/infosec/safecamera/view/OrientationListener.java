/*
 * Snaps the sensor orientation to 0, 90, 180 or 270 degrees and reapplies the camera view's
 * display orientation only when that snapped value changes.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
	
	final CameraView view;
	
	OrientationListener(CameraView view, Context context) {
		super(context);
		this.view = view;
	}

	public void onOrientationChanged(int orientation) {
		int newOrientation = 0;
		// Values from 0 to 45, above 315, or negative (unknown orientation) all map to 0; e.g. 200
		// gives 180 and 330 gives 0.
		if ((orientation < 0 || orientation > 45) && orientation <= 315) {
			if (orientation > 45 && orientation <= 135) {
				newOrientation = 90;
			} else if (orientation > 135 && orientation <= 225) {
				newOrientation = 180;
			} else if (orientation > 225 && orientation <= 315) {
				newOrientation = 270;
			}
		}

		if (newOrientation != view.orientation) {
			view.orientation = newOrientation;
			view.applyDisplayOrientation();
		}
	}

}
