package com.syvovio.infosec.safecamera.transmission.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.syvovio.infosec.safecamera.cloud.CloudHttpClient;
import com.syvovio.infosec.safecamera.cloud.UploadFileTask;
import com.syvovio.infosec.safecamera.cloud.UploadListener;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadRecord;

/**
 * Uploads the queued secret files one after the other, each record removed once its file is up;
 * stops when the queue is empty, the upload switch is off or an upload fails (the next network
 * change or switch starts it again).
 */
public class UploadService extends Service implements UploadListener {
	private UploadLogDao uploads;
	private boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (uploads == null) {
			uploads = new UploadLogDao(this);
		}
		if (!running) {
			uploadNext();
		}
		return START_NOT_STICKY;
	}

	private void uploadNext() {
		UploadRecord record = uploads.countUploads() == 0 ? null : uploads.getUpload();
		if (record == null || !getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("cloudUploadSwitch", false)) {
			running = false;
			stopSelf();
			return;
		}
		running = true;
		new UploadFileTask(this, record.getRemotePath(), record.getFileName(), CloudHttpClient.signature(), 30000, this).execute();
	}

	@Override
	public void onComplete(String filename) {
		uploads.removeUpload(filename);
		uploadNext();
	}

	@Override
	public void onCancel() {
		running = false;
		stopSelf();
	}

	@Override
	public void onError() {
		running = false;
		stopSelf();
	}
}
