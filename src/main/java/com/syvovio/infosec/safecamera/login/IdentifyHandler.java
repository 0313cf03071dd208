/*
 * Turns elapsed-second messages of type 1 into the time left, on the thread of the handler's
 * Looper.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the seconds left of the registration's 120 s code countdown, as ModifyTimerHandler does
 * for the password change, and resets it at the end.
 */
class IdentifyHandler extends Handler {
	final IdentifyActivity activity;

	IdentifyHandler(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message types are ignored.
		if (msg.what == 1) {
			// With 45 elapsed, 75 is shown. From 120 elapsed on, left drops below 1 and the
			// countdown is reset instead.
			int left = 120 - (Integer) msg.obj;
			if (left < 1) {
				activity.resetCountdown();
			} else {
				activity.statusText.setText(left + "秒");
			}
		}
	}
}
