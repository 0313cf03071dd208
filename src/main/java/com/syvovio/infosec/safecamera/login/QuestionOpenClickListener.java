/*
 * Retrieve-password link in the verify dialog. It opens QuestionActivity with the stored user name
 * as the "user" extra, falling back to "123" when none is stored. It then dismisses the verify
 * dialog.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 类说明：打开问答监听器
 */
class QuestionOpenClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ChangePasswordClickListener owner;
	
	QuestionOpenClickListener(ChangePasswordClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences preferences = owner.activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
		String photoOwner = preferences.getString("user", "123");
		Intent questionIntent = new Intent();
		questionIntent.putExtra("user", photoOwner);
		questionIntent.setClass(owner.activity, QuestionActivity.class); // 打开问答系统
		owner.activity.startActivity(questionIntent);
		dialog.dismiss(); // 关闭对话框
	}
}
