/*
 * Opens IdentifyActivity from the login screen and finishes the login activity, so Back does not
 * lead back to it.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;

class OpenIdentifyListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenIdentifyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, IdentifyActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
