/*
 * Receives the result of creating a new user's cloud folder and only logs it together with the
 * pending phone number.
 */
package com.syvovio.infosec.safecamera.login;

import android.util.Log;

import com.syvovio.infosec.safecamera.cloud.FolderCreateListener;

/**
 * Told that the new user's cloud folder exists.
 */
class EmptyCloudListener implements FolderCreateListener {
	final IdentifyActivity activity;

	EmptyCloudListener(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean createResult) {
		// Both true and false outcomes are only logged; nothing here retries a failed creation.
		Log.d("IdentifyActivity", "cloud folder of " + activity.pendingPhone + " made: " + createResult);
	}
}
