/*
 * Confirm button of the share verification dialog. A blank entry only shows a toast. Otherwise the
 * dialog closes and a LoginManager, with the share activity as its context, checks the stored
 * user's password so that a success opens the shared file in AlbumItemAty.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.io.File;

/**
 * 类说明：分享认证确认按钮监听器
 */
class ShareConfirmClickListener implements View.OnClickListener {
	private final EditText text;
	private final AlertDialog dialog;
	private final String fileName;
	final ShareActivity activity;
	
	ShareConfirmClickListener(ShareActivity activity, EditText text, AlertDialog dialog, String fileName) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
		this.fileName = fileName;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences  preferences=activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        String photoOwner=preferences.getString("user", "123");
        String password=text.getText().toString().trim();
		// Any exception in this handler is printed and swallowed.
		try {
			if(password.equals("")) { // 密码为空
				Toast.makeText(activity, activity.getString(R.string.password_blank), Toast.LENGTH_SHORT).show();
			} else {
				dialog.dismiss(); // dismiss对话框，用户手动关闭
				LoginManager loginManager=new LoginManager(activity, text, photoOwner);
				loginManager.startLogin(photoOwner, password);
				// onLoginResult's share branch reads path, seed and pathList from these arguments;
				// the path joins ShareActivity.sharePath and fileName with the platform separator.
				loginManager.setShareArgs(ShareActivity.sharePath + File.separator + fileName, activity.seed, activity.filePaths);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
