/*
 * Requests the code off the main thread and writes the backend's answer into the activity's
 * codeLabel.
 */
package com.syvovio.infosec.safecamera.login;

/**
 * Has the registration's code sent by SMS and keeps it to check the entered one against.
 */
class VerifyCodeThread extends Thread {
	final IdentifyActivity activity;
	private final String phoneNumber;

	VerifyCodeThread(IdentifyActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		// A null answer leaves codeLabel null, which SubmitClickListener treats as no code
		// requested yet.
		activity.codeLabel = OAuthUtil.sendSmsCode(phoneNumber);
	}
}
