/*
 * Posted by onFocusSuccess() one second after the success image appears, so that the focus marker
 * is removed.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;

class FocusSuccessHideRunnable implements Runnable {
	
	final FocusImageView view;
	
	FocusSuccessHideRunnable(FocusImageView view) {
		this.view = view;
	}

	/**
	 * Hides the focus view once this posted task executes.
	 */
	public void run() {
		view.setVisibility(View.GONE);
	}

}
