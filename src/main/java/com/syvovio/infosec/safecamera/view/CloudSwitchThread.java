/*
 * Waits three seconds on a background thread, then turns on the three cloud switches in shared
 * preferences. It then starts exactly one transfer service, chosen by whether any downloads are
 * queued.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Intent;
import android.content.SharedPreferences;

import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

class CloudSwitchThread extends Thread {
	
	final CameraContainer container;
	private final SharedPreferences.Editor editor;
	
	CloudSwitchThread(CameraContainer container, SharedPreferences.Editor editor) {
		this.container = container;
		this.editor = editor;
	}

	public void run() {
		// An interrupted sleep is only logged; the switches are still written and a service still
		// starts.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		editor.putBoolean("cloudSwitch", true);
		editor.putBoolean("cloudDownloadSwitch", true);
		editor.putBoolean("cloudUploadSwitch", true);
		// commit() writes synchronously, so the switches are stored before either service starts.
		editor.commit();
		// With no queued download the upload service starts; otherwise the download service.
		if (container.downloadLogDao.countDownloads() == 0){
			Intent uploadService = new Intent(container.context, UploadService.class); 
			container.context.startService(uploadService);
		}else{
			Intent downloadService = new Intent(container.context, DownloadService.class); 
			container.context.startService(downloadService);
		}
	}

}
