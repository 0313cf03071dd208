/*
 * Handles the JPEG data delivered after a picture is taken. It lazily creates the container's
 * ImageProcessor, processes the bytes and shows any returned bitmap in the temporary view. It then
 * restarts the camera preview and informs the photo callback.
 */
package com.syvovio.infosec.safecamera.view;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.syvovio.infosec.safecamera.R;

class PictureSaveCallback implements Camera.PictureCallback {
	
	final CameraContainer container;
	
	PictureSaveCallback(CameraContainer container) {
		this.container = container;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		// A null save path throws instead of saving nowhere.
		if (null == container.savePath) {
			throw new RuntimeException("mSavePath is null");
		}
		if (null == container.processor) {
			container.processor = new ImageProcessor(container);
		}
		container.processor.setMaxKb(3000);
		Bitmap bitmap = container.processor.processPhoto(data);
		if (null != bitmap) {
			container.tempView.setBitmapListener(container.photoCallback);
			container.tempView.setImageBitmap(bitmap);
			container.tempView.setAnimationResId(R.anim.tempview_show);
		}
		// Android stops the preview after a picture is taken, so it is restarted here even when
		// processing failed.
		camera.startPreview();
		if (null != container.photoCallback) {
			// Also runs with a null bitmap when processing failed.
			container.photoCallback.onCaptured(bitmap);
		}
	}

}
