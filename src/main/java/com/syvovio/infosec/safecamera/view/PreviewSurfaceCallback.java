package com.syvovio.infosec.safecamera.view;

import android.view.SurfaceHolder;
import android.widget.Toast;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	
	final CameraView view;
	
	PreviewSurfaceCallback(CameraView view) {
		this.view = view;
	}

	/**
	 * Display orientation is reapplied on every surface change.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		view.applyDisplayOrientation();
	}

	/**
	 * Opens the camera only if none is held. Any failure shows a toast; a camera that did not open
	 * starts no preview.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (null == view.camera) {
				view.openCamera();
			}
			view.applyParameters();
			view.camera.setPreviewDisplay(view.getHolder());
		} catch (Exception e) {
			Toast.makeText(view.getContext(), "打开相机失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		if (view.camera != null) {
			view.camera.startPreview();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording stops before the camera is released.
		view.stopRecording();
		if (null != view.camera) {
			view.camera.stopPreview();
			view.camera.release();
			// Cleared so the next surfaceCreated reopens the camera.
			view.camera = null;
		}
	}

}
