/*
 * Checks off the main thread whether a number is registered and hands the result to the activity's
 * query handler.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.ServerAddress;

/**
 * Asks the backend whether the number is registered (index 4): 2 goes on to its security
 * question, 0 (unknown number or no answer) closes the screen.
 */
class QuestionLoadThread extends Thread {
	final QuestionActivity activity;
	private final String number;

	QuestionLoadThread(QuestionActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void run() {
		String answer = ServerAddress.post("index", "4", "number", number);
		// Only an exact "1" reply maps to 2; null or any other reply maps to 0.
		activity.queryHandler.sendEmptyMessage("1".equals(answer) ? 2 : 0);
	}
}
