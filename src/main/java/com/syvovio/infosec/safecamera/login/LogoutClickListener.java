/*
 * Asks for logout confirmation from the settings screen. When isFirstSet is true it fills the
 * delete-style dialog layout with the logout title and description and shows it. It then gives the
 * shared editor and the dialog to LogoutConfirmClickListener, and the dialog to
 * LogoutCancelClickListener. When the flag is false, a click does nothing.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

/**
 * 类说明：管理帐号注销监听器
 */
class LogoutClickListener implements View.OnClickListener {
	private final SharedPreferences preferences; // 配置参数
	private final SharedPreferences.Editor editor;
	final UserSettingActivity activity;
	
	
	/**
	 * 构造函数
	 */
	LogoutClickListener(UserSettingActivity activity, SharedPreferences preferences, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.preferences = preferences;
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the change-password click, a logged-out user gets no toast here.
		if (preferences.getBoolean("isFirstSet", false)) {
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_deleteonclick, null);
			final AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).create();
			TextView usage = (TextView) view.findViewById(R.id.textView1);
			TextView tips = (TextView) view.findViewById(R.id.textView2);
			usage.setText(activity.getString(R.string.logout));
			tips.setText(activity.getString(R.string.logout_desc));
			Button sure = (Button) view.findViewById(R.id.button1);
			Button cancel = (Button) view.findViewById(R.id.button2);
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			
			sure.setOnClickListener(new LogoutConfirmClickListener(this, editor, dialog));
			cancel.setOnClickListener(new LogoutCancelClickListener(this,dialog));
		}
	}
}
