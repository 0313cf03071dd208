/*
 * Receives a capture's bitmap; PictureSaveCallback calls onCaptured, possibly with null.
 */
package com.syvovio.infosec.safecamera.view;

import android.graphics.Bitmap;

public interface PhotoCallback {
	public void onCaptured(Bitmap bitmap);

	public void onDiscarded(Bitmap bitmap);
}
