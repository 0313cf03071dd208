/*
 * Applies each seek bar progress change to the camera zoom and restarts a 2000 ms timer that hides
 * the zoom bar and hint, so they disappear two seconds after the last change.
 */
package com.syvovio.infosec.safecamera.view;

import android.os.SystemClock;
import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final CameraContainer container;
	
	ZoomSeekListener(CameraContainer container) {
		this.container = container;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		container.cameraView.setZoom(progress);
		// Removing by the zoomBar token cancels the earlier hide, so only one stays pending.
		container.handler.removeCallbacksAndMessages(container.zoomBar);
		final Runnable r = new ZoomHideRunnable(ZoomSeekListener.this);
		// 调整缩放值后，隐藏提示
		container.handler.postAtTime(r, container.zoomBar, SystemClock.uptimeMillis() + 2000);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
