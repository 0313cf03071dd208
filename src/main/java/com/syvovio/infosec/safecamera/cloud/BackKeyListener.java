/*
 * Closes the cloud file screen on Back while a dialog is showing: on key-down it dismisses the
 * progress dialog and finishes the activity.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final CloudFileActivity activity;

	BackKeyListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.dismissProgress();
			activity.finish();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own Back handling still
		// runs.
		return false;
	}
}
