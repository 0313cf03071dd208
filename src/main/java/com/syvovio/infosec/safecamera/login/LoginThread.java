/*
 * Runs the login check off the main thread and reports progress and outcome through the manager's
 * handler.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.ServerAddress;

/**
 * Checks the number and password with the backend (index 1). Posts LoginHandler's codes: 3 while
 * logging in, then 0 logged in (and the IM login goes out), 1 wrong password, 2 any other
 * answer or no answer.
 */
class LoginThread extends Thread {
	final LoginManager manager;
	private final String user;
	private final String password;

	LoginThread(LoginManager manager, String user, String password) {
		this.manager = manager;
		this.user = user;
		this.password = password;
	}

	@Override
	public void run() {
		// Code 3 goes out before the blocking post, so the UI can show progress while the request
		// waits.
		manager.handler.sendEmptyMessage(3);
		String answer = ServerAddress.post("index", "1", "number", user, "password", password);
		// Only an exact "0" counts as success. The handler is told first, then broadcastLoginInfo
		// is called with the manager's context.
		if ("0".equals(answer)) {
			manager.handler.sendEmptyMessage(0);
			manager.broadcastLoginInfo(manager.context);
		} else if ("1".equals(answer)) {
			manager.handler.sendEmptyMessage(1);
		} else {
			manager.handler.sendEmptyMessage(2);
		}
	}
}
