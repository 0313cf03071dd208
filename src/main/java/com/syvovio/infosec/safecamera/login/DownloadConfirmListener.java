package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

import com.yzx.api.UCSMessage;

class DownloadConfirmListener implements View.OnClickListener {
	final ShareActivity activity;
	private final String fileName;
	private final String url;
	private final AlertDialog dialog;
	
	DownloadConfirmListener(ShareActivity activity, String fileName, String url, AlertDialog dialog) {
		this.activity = activity;
		this.fileName = fileName;
		this.url = url;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		activity.downloadName = fileName;
		activity.downloading = false;
		activity.handler.sendEmptyMessage(0);
		UCSMessage.downloadAttached(url, activity.currentUser, fileName, activity);
		dialog.dismiss();
	}
	
}
