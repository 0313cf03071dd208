package com.syvovio.infosec.safecamera.view;

import android.view.View;

class FocusHideRunnable3 implements Runnable {
	
	final FocusImageView view;
	
	FocusHideRunnable3(FocusImageView view) {
		this.view = view;
	}

	/**
	 * Hides the focus view when this queued task runs.
	 */
	public void run() {
		view.setVisibility(View.GONE);
	}

}
