/*
 * Drives one download at a time through FileDownloadTask and hears back through the
 * DownloadListener callbacks. onComplete finishes a file and calls next again, so the queue drains
 * by chained callbacks. next decides whether to go on from the settings switch and the record
 * count in DownloadLogDao.
 */
package com.syvovio.infosec.safecamera.transmission.service;

import android.content.Context;
import android.content.Intent;

import com.syvovio.infosec.safecamera.cloud.CloudHttpClient;
import com.syvovio.infosec.safecamera.cloud.DownloadListener;
import com.syvovio.infosec.safecamera.cloud.FileDownloadTask;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadRecord;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;

/**
 * Downloads the queued cloud files one after the other into the user's folder, each resuming
 * from what an earlier run left (the partial ".icd" file). A finished file loses its ".icd" and
 * gets its album thumbnail, and its record is removed. With the queue empty the uploads go on;
 * the service stops when the download switch is off.
 */
public class DownloadService extends TransferService implements DownloadListener {
	/** Progress of the running download: extras "name" (the cloud file) and "progress" (percent). */
	public static final String ACTION_PROGRESS = "com.safecamera.download_progress";

	@Override
	void next() {
		DownloadLogDao downloads = new DownloadLogDao(this);
		// running is true only when the switch is on and records remain; the count is read again
		// below to tell these two cases apart.
		running = getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("cloudDownloadSwitch", false)
				&& downloads.countDownloads() != 0;
		if (!running) {
			// Only an empty queue hands over to UploadService; with the switch off and records
			// pending, the service just stops.
			if (downloads.countDownloads() == 0) {
				startService(new Intent(this, UploadService.class));
			}
			stopSelf();
			return;
		}
		DownloadRecord record = downloads.getDownload();
		// The partial file's current length is the resume offset, so 40960 bytes on disk resume at
		// 40960; a missing file has length 0.
		File partial = new File(MediaFileUtil.getFolderPath(this, 0), record.getFileName());
		new FileDownloadTask(this, record.getDownloadUrl(), record.getFileName(), (int) partial.length(), record.getFileSize(),
				CloudHttpClient.signature(), this).execute();
	}

	@Override
	public void onProgress(int downloadBytes, int totalBytes, String filename) {
		sendBroadcast(new Intent(ACTION_PROGRESS).setPackage(getPackageName()).putExtra("name", filename)
				.putExtra("progress", (int) (downloadBytes * 100L / Math.max(1, totalBytes))));
	}

	@Override
	public void onComplete(String filename) {
		File partial = new File(MediaFileUtil.getFolderPath(this, 0), filename);
		// Drops the last four characters, the ".icd" suffix, so "a.jpg.icd" becomes "a.jpg".
		File done = new File(partial.getParent(), filename.substring(0, filename.length() - 4));
		partial.renameTo(done);
		// The 288 by 512 thumbnail is made from the renamed file, so the rename must come first.
		MediaFileUtil.createThumbnail(done.getPath(), MediaFileUtil.imageThumbnail(done.getPath(), 288, 512), this);
		// The record is removed under its ".icd" name before next runs, so next does not pick the
		// same file again.
		new DownloadLogDao(this).removeDownload(filename);
		next();
	}
}
