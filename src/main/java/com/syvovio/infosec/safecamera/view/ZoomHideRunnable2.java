package com.syvovio.infosec.safecamera.view;

import android.view.View;

class ZoomHideRunnable2 implements Runnable {
	
	final TouchZoomListener listener;
	
	ZoomHideRunnable2(TouchZoomListener listener) {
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
