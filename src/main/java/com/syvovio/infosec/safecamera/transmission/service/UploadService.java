/*
 * Uploads chain like downloads. next reads the queue count and the upload switch and starts one
 * UploadFileTask; onComplete removes that record and calls next again.
 */
package com.syvovio.infosec.safecamera.transmission.service;

import android.content.Context;

import com.syvovio.infosec.safecamera.cloud.CloudHttpClient;
import com.syvovio.infosec.safecamera.cloud.UploadFileTask;
import com.syvovio.infosec.safecamera.cloud.UploadListener;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadRecord;

/**
 * Uploads the queued secret files one after the other, each record removed once its file is up;
 * stops when the queue is empty or the upload switch is off.
 */
public class UploadService extends TransferService implements UploadListener {

	@Override
	void next() {
		UploadLogDao uploads = new UploadLogDao(this);
		// The count is checked first; with no records left or the switch off, running becomes
		// false and the service stops.
		running = uploads.countUploads() != 0
				&& getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("cloudUploadSwitch", false);
		if (!running) {
			stopSelf();
			return;
		}
		UploadRecord record = uploads.getUpload();
		new UploadFileTask(this, record.getRemotePath(), record.getFileName(), CloudHttpClient.signature(), 30000, this).execute();
	}

	@Override
	public void onComplete(String filename) {
		// The record is removed before next runs, so next does not pick the same record again.
		new UploadLogDao(this).removeUpload(filename);
		next();
	}
}
