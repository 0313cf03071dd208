/*
 * Closes the cloud file screen when its back control is tapped, by calling finish() on the
 * activity it was given.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final CloudFileActivity activity;

	BackClickListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
