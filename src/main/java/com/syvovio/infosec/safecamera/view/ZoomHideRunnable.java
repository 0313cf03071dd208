/*
 * Hides the zoom bar and its hint together; ZoomSeekListener posts it with the zoom bar as its
 * token.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;

class ZoomHideRunnable implements Runnable {
	
	final ZoomSeekListener listener;
	
	ZoomHideRunnable(ZoomSeekListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.container.zoomBar.setVisibility(View.GONE);
		listener.container.zoomHint.setVisibility(View.GONE);
	}

}
