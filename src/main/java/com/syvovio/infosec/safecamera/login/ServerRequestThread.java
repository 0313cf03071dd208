/*
 * Posts the registration off the main thread, reading the password field from this thread when it
 * runs.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.ServerAddress;

/**
 * Registers the number and password at the backend (index 2); posts ResultHandler's codes.
 */
class ServerRequestThread extends Thread {
	final IdentifyActivity activity;

	ServerRequestThread(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String answer = ServerAddress.post("index", "2", "number", activity.pendingPhone, "password",
				activity.passwordEdit.getText().toString().trim());
		// Null gives 3 and an exact "1" gives 1; any other reply is taken as a taken number, code
		// 2.
		activity.resultHandler.sendEmptyMessage(answer == null ? 3 : "1".equals(answer) ? 1 : 2);
	}
}
