/*
 * A timer tick that counts up the activity's elapsed seconds and sends the count to its timer
 * handler.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Message;

import java.util.TimerTask;

/**
 * The registration's countdown tick, as CountdownTask is the password change's.
 */
class IdentifyCountdownTask extends TimerTask {
	final IdentifyActivity activity;
	private final int messageType;

	IdentifyCountdownTask(IdentifyActivity activity, int messageType) {
		this.activity = activity;
		this.messageType = messageType;
	}

	@Override
	public void run() {
		// The counter lives on the activity, so it keeps growing across ticks; IdentifyHandler
		// subtracts it from 120.
		activity.countdownSeconds++;
		// A fresh Message is built on each tick, carrying the given what value and the boxed
		// count.
		Message msg = new Message();
		msg.what = messageType;
		msg.obj = activity.countdownSeconds;
		activity.timerHandler.sendMessage(msg);
	}
}
