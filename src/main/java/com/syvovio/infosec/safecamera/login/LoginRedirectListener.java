/*
 * Any click opens LoginActivity and finishes the registration activity, so Back does not return to
 * it.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the registration for the login screen.
 */
class LoginRedirectListener implements View.OnClickListener {
	final IdentifyActivity activity;

	LoginRedirectListener(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
