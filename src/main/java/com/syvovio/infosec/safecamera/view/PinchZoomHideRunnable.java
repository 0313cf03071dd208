/*
 * Hides the zoom bar and its hint, reaching both through the TouchZoomListener's container field;
 * it must run on the UI thread because it changes views.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;

class PinchZoomHideRunnable implements Runnable {
	
	final TouchZoomListener listener;
	
	PinchZoomHideRunnable(TouchZoomListener listener) {
		this.listener = listener;
	}

	/**
	 * Same hide as ZoomHideRunnable, posted when a pinch ends.
	 */
	public void run() {
		listener.container.zoomBar.setVisibility(View.GONE);
		listener.container.zoomHint.setVisibility(View.GONE);
	}

}
