/*
 * Runs the password change request off the main thread and reports one result code to the
 * ModifyActivity's handler.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.ServerAddress;

/**
 * Sets the user's new password at the backend (index 3). Posts ModifyResultHandler's codes: 1
 * changed, 0 unknown number, 3 no answer.
 */
class ChangePasswordThread extends Thread {
	final ModifyActivity activity;
	private final String user;
	private final String newPassword;

	ChangePasswordThread(ModifyActivity activity, String user, String newPassword) {
		this.activity = activity;
		this.user = user;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		String answer = ServerAddress.post("index", "3", "number", user, "password", newPassword);
		// A null answer (no reply) gives 3 and the exact string "1" gives 1; any other reply gives
		// 0.
		activity.resultHandler.sendEmptyMessage(answer == null ? 3 : "1".equals(answer) ? 1 : 0);
	}
}
