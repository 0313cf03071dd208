/*
 * Hides the given focus indicator when run, so hiding can be posted to a handler as a delayed
 * task.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;

class FocusHideRunnable implements Runnable {
	
	final FocusImageView view;
	
	FocusHideRunnable(FocusImageView view) {
		this.view = view;
	}

	public void run() {
		view.setVisibility(View.GONE);
	}

}
