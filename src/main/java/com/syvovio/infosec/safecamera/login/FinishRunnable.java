/*
 * Runnable that finishes the QuestionActivity held by a VerifyErrorHandler, which posts it with a
 * delay.
 */
package com.syvovio.infosec.safecamera.login;

class FinishRunnable implements Runnable {
	final VerifyErrorHandler owner;
	
	FinishRunnable(VerifyErrorHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.finish();
	}
	
}
