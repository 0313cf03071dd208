/*
 * Handler that shows a short toast with the sd_fail string for any message it gets.
 * ImageLoadService posts to it when no cache directory is found, and the message content is
 * ignored.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

class FailureToastHandler extends Handler {
	final ImageLoadService service;

	FailureToastHandler(ImageLoadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		Toast.makeText(service.getApplicationContext(),
				service.getString(R.string.sd_fail), Toast.LENGTH_SHORT).show();
	}
}
