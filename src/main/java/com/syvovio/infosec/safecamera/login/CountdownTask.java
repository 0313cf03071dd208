/*
 * TimerTask that, on each tick, increments ModifyActivity.countdownSeconds and posts the new count
 * to timerHandler under the message code given at construction.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ModifyActivity activity;
	private final int messageType;
	
	CountdownTask(ModifyActivity activity, int messageType) {
		this.activity = activity;
		this.messageType = messageType;
	}
	
	@Override
	public void run() {
		activity.countdownSeconds++;
		Message msg = new Message();
		msg.what = this.messageType;
		msg.obj = activity.countdownSeconds;
		// The count goes through timerHandler because run() executes on the Timer's own thread.
		activity.timerHandler.sendMessage(msg);
	}
	
}
