/*
 * Confirms logout. It clears the logged-in flag and the user, turns cloud storage off and commits.
 * Then it unregisters the camera screen's network receiver, closes the dialog and the settings
 * screen, and shows a success toast.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

/**
 * 类说明：注销确认按钮监听器
 */
class LogoutConfirmClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final SharedPreferences.Editor editor;
	final LogoutClickListener owner;
	
	/**
	 * 构造函数
	 */
	LogoutConfirmClickListener(LogoutClickListener owner, SharedPreferences.Editor editor, AlertDialog dialog) {
		this.owner = owner;
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		editor.putBoolean("isFirstSet", false);
		editor.putString("user", null);
		editor.putBoolean("cloudSwitch", false); // 关闭云存储
		editor.commit(); // 提交数据
		
		// Requires CameraAty.instance to be non-null at the moment logout is confirmed.
		CameraAty.instance.unregisterNetReceiver(); // 注销广播接收者
		dialog.dismiss();
		owner.activity.finish(); // 关闭设置页面
		Toast.makeText(owner.activity, owner.activity.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
	}
}
