/*
 * Posted by onFocusFailure() one second after the failure image appears, so that the focus marker
 * is removed.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;

class FocusFailureHideRunnable implements Runnable {
	
	final FocusImageView view;
	
	FocusFailureHideRunnable(FocusImageView view) {
		this.view = view;
	}

	/**
	 * Hides the focus view when this queued task runs.
	 */
	public void run() {
		view.setVisibility(View.GONE);
	}

}
