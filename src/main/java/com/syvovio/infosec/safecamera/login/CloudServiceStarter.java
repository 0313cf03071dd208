/*
 * Background thread that starts one transfer service for the settings screen. It starts the
 * download service when the activity's download log counts any entries, and the upload service
 * otherwise.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;

import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

/**
 * 类说明：开启云存储上传或下载服务
 */
class CloudServiceStarter extends Thread {
	final CloudSwitchListener listener;
	
	CloudServiceStarter(CloudSwitchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The count query runs on this thread rather than the UI thread; a count of 0 selects
		// UploadService.
		if(listener.activity.downloadLogDao.countDownloads() != 0) {
			Intent intent = new Intent(listener.activity, DownloadService.class);
			listener.activity.startService(intent);
		} else {
			Intent intent = new Intent(listener.activity, UploadService.class);
			listener.activity.startService(intent);
		}
	}
}
