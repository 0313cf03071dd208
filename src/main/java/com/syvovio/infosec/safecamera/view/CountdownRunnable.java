/*
 * Shows the time left of a 30.5-second recording limit and reposts itself every 500 ms while
 * recording; it stops the recording once the limit is reached and hides the countdown after
 * recording has ended.
 */
package com.syvovio.infosec.safecamera.view;

import android.os.SystemClock;
import android.view.View;

import com.syvovio.infosec.safecamera.CameraAty;

import java.util.Date;

class CountdownRunnable implements Runnable {
	
	final CameraContainer container;
	
	CountdownRunnable(CameraContainer container) {
		this.container = container;
	}

	public void run() {
		if (container.cameraView.isRecording()) {
			// Elapsed milliseconds since recording began; e.g. an offset of 10000 shows new
			// Date(20500) through timeFormat.
			final long offset = SystemClock.uptimeMillis() - container.startTime;
			if (offset >= 30500) {
				// 录像时间达到限定后，中止录像
				CameraAty.instance.stopRecording();
			} else {
				container.countdownText.setText(container.timeFormat.format(new Date(30500 - offset)));
				// Posted with countdownText as its token, so pending ticks can be removed by that
				// token.
				container.handler.postAtTime(this, container.countdownText, SystemClock.uptimeMillis() + 500);
			}
		} else {
			container.countdownText.setVisibility(View.GONE);
		}
	}

}
