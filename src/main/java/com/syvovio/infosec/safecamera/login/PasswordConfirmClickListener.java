/*
 * Confirm button of the verify-password dialog. A blank entry gets a toast and keeps the dialog
 * open. Otherwise the dialog closes and a LoginManager, with the settings activity as its context,
 * checks the stored user's password, so a success opens ModifyActivity.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

/**
 * 类说明：密码验证确认按钮监听器
 */
class PasswordConfirmClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final EditText password;
	final ChangePasswordClickListener owner;
	
	PasswordConfirmClickListener(ChangePasswordClickListener owner, EditText password, AlertDialog dialog) {
		this.owner = owner;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences  preferences=owner.activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
		// Falls back to "123" when no user is stored.
		String photoOwner=preferences.getString("user", "123");
		// Trimmed, so whitespace-only input counts as blank and the trimmed text is what gets
		// verified.
		String passWord=password.getText().toString().trim();
		if(passWord.equals("")) { // 密码为空
			Toast.makeText(owner.activity, owner.activity.getString(R.string.password_blank), Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss(); // dismiss对话框，用户手动关闭
			LoginManager loginManager=new LoginManager(owner.activity, password, photoOwner);
			loginManager.startLogin(photoOwner, passWord);
		}
	}
}
