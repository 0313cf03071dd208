/*
 * Handler that runs ShareActivity's download progress UI. Code 0 builds and shows a cancellable
 * ProgressDialog, and code 1 switches its text to the disposing label. Code 2 takes the saved file
 * name from msg.obj. If ShareActivity.isShowing is set, it opens AlbumItemAty in mode 3 with the
 * file list and seed; otherwise it asks for a password first. Code 2 then dismisses the dialog.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.R;

import java.io.File;

class ShareDownloadHandler extends Handler {
	final ShareActivity activity;
	
	ShareDownloadHandler(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: 
			activity.progressDialog = new ProgressDialog(activity,
					ProgressDialog.THEME_HOLO_LIGHT);
			activity.progressDialog.setMessage(activity.getString(R.string.downloading));
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show();
			break;
		case 1:
			// Codes 1 and 2 use progressDialog without a null check, so message 0 must have been
			// handled first.
			activity.progressDialog.setMessage(activity.getString(R.string.disposing));
			break;
		case 2:
			String fileName = (String) msg.obj;
			if (ShareActivity.isShowing) {
				String path = ShareActivity.sharePath + File.separator + fileName;
				Intent intent = new Intent(activity, AlbumItemAty.class);
				intent.putExtra("path", path);
				intent.putStringArrayListExtra("list", activity.filePaths);
				intent.putExtra("mode", 3);
				intent.putExtra("seed", activity.seed);
				activity.startActivity(intent);
			} else {
				activity.showPasswordDialog(fileName);
			}
			activity.progressDialog.dismiss();
			break;		
		}
	}
	
}
