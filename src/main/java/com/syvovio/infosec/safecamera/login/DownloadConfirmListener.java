/*
 * Confirm handler for the download dialog: it stores fileId as ShareActivity.downloadId, clears
 * the downloading flag, asks handler for the progress dialog, then starts
 * UCSMessage.downloadAttached into activity.downloadPath, passing the activity last, and closes
 * the dialog.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

import com.yzx.api.UCSMessage;

class DownloadConfirmListener implements View.OnClickListener {
	final ShareActivity activity;
	private final String fileId;
	private final String url;
	private final AlertDialog dialog;
	
	DownloadConfirmListener(ShareActivity activity, String fileId, String url, AlertDialog dialog) {
		this.activity = activity;
		this.fileId = fileId;
		this.url = url;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		activity.downloadId = fileId;
		activity.downloading = false;
		// Code 0 is the case that ShareDownloadHandler handles by creating and showing a
		// ProgressDialog.
		activity.handler.sendEmptyMessage(0);
		UCSMessage.downloadAttached(url, activity.downloadPath, fileId, activity);
		dialog.dismiss();
	}
	
}
