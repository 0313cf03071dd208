/*
 * Converts elapsed seconds in obj into a 120-second countdown label; e.g. obj 30 shows 90秒, while
 * 120 or more calls resetCountdown. Only what 1 is handled.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Handler;
import android.os.Message;

class ModifyTimerHandler extends Handler {
	final ModifyActivity activity;

	ModifyTimerHandler(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch(msg.what){
		case 1:
			int times = (Integer) msg.obj;
			times = 120 - times;
			if(times<1){
				activity.resetCountdown();
			}else {
				activity.statusText.setText(times + "秒");
			}
		}
	}
}
