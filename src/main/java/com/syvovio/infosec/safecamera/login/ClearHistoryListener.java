/*
 * Click handler for the clear-history dialog: when a user is stored in the private "Settings"
 * preferences, it deletes share_history.txt under ShareActivity.sharePath, empties the activity's
 * four parallel lists and refreshes the adapter.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;

class ClearHistoryListener implements View.OnClickListener {
	final ShareActivity activity;
	private final AlertDialog dialog;
	
	ClearHistoryListener(ShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		//获取已经登录的手机号码
		SharedPreferences settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		String account = settings.getString("user", null);
		// With no stored user nothing is cleared, but the dialog is still dismissed below.
		if (account != null) {
			String path = ShareActivity.sharePath + "/share_history.txt";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			activity.records.clear();
			activity.displayNames.clear();
			activity.fileNames.clear();
			activity.fileSizes.clear();
			activity.adapter.notifyDataSetChanged();
		}
        dialog.dismiss();
	}
	
}
