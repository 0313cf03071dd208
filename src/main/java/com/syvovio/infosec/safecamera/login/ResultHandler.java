/*
 * Handles the registration result on the handler's thread. Any open progress dialog is closed
 * first, whatever the code.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

/**
 * The registration's outcome, in ModifyResultHandler's codes: 1 the account is made (then its IM
 * client account and cloud folder are made and the login screen opens), 2 the number is taken, 3
 * no answer.
 */
class ResultHandler extends Handler {
	final IdentifyActivity activity;

	ResultHandler(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog exists only after SubmitClickListener passed all its checks, hence
		// the null test.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, activity.getString(R.string.verify_success), Toast.LENGTH_SHORT).show();
			// On success, the IM client account and the cloud folder for pendingPhone are
			// requested, then the login screen replaces this activity.
			activity.registerAccount();
			activity.createCloudFolder(activity.pendingPhone);
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
			break;
		// Codes 2 and 3 only show a toast and leave the form open for another attempt; any other
		// code does nothing beyond closing the dialog.
		case 2:
			Toast.makeText(activity, activity.getString(R.string.client_exist), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, activity.getString(R.string.network_check), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
