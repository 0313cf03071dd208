/*
 * Stops video recording off the UI thread, then sends message 3 to the container's result handler,
 * which refreshes the album and shutter state and finishes the save.
 */
package com.syvovio.infosec.safecamera.view;

import android.os.Message;

class CameraRestartThread extends Thread {
	
	final CameraContainer container;
	
	CameraRestartThread(CameraContainer container) {
		this.container = container;
	}

	public void run() {
		container.cameraView.stopRecording();		// 停止摄像
		Message msg = new Message();
		msg.what = 3;
		container.resultHandler.sendMessage(msg);
	}

}
