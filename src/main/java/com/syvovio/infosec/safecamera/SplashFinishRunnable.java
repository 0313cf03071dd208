/*
 * Delayed task that opens the screen chosen in SplashActivity.onCreate through nextIntent, then
 * finishes the splash.
 */
package com.syvovio.infosec.safecamera;

class SplashFinishRunnable implements Runnable {
	private final SplashActivity owner;

	SplashFinishRunnable(SplashActivity o) {
		this.owner = o;
	}

	@Override
	public void run() {
		owner.startActivity(owner.nextIntent);
		owner.finish();
	}
}
