/*
 * Orders camera sizes by pixel area, largest first. E.g. 1920x1080 (2073600) sorts before 1280x720
 * (921600) because compareSizes returns -1; equal areas compare as 0.
 */
package com.syvovio.infosec.safecamera.view;

import android.hardware.Camera;

import java.util.Comparator;

class PreviewSizeComparator implements Comparator {
	
	final CameraView view;
	
	PreviewSizeComparator(CameraView view) {
		this.view = view;
	}
	
	public int compareSizes(Camera.Size left, Camera.Size right) {
		int leftSquare = left.height * left.width;
		int rightSquare = right.height * right.width;
		if (rightSquare < leftSquare) {
			return -1;
		}
		if (rightSquare > leftSquare) {
			return 1;
		}
		return 0;
	}
	
	public int compare(Object object1, Object object2) {
		return compareSizes((Camera.Size) object1, (Camera.Size) object2);
	}

}
