/*
 * Guards password change behind re-entering the current password. On click, when the stored
 * isFirstSet flag is true it shows a dialog with a password field, a confirm button, a cancel
 * button and an underlined retrieve link. Each of those controls gets its own listener, which
 * receives this object as owner and the dialog so it can close it. When the flag is false, a click
 * only shows a toast asking the user to log in.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

/**
 * 类说明：修改前密码验证按钮监听器
 */
class ChangePasswordClickListener implements View.OnClickListener {
	private final SharedPreferences preferences; // 配置参数
	final UserSettingActivity activity;
	
	
	/**
	 * 构造函数
	 */
	ChangePasswordClickListener(UserSettingActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(View v) {
		LayoutInflater inflater = LayoutInflater.from(activity); 
		// isFirstSet defaults to false, so a missing preference counts as not logged in.
		if (preferences.getBoolean("isFirstSet", false)) { // 用户已登录
			View view = inflater.inflate(R.layout.dialog_settingdetailonclick, null);
			TextView usage = (TextView) view.findViewById(R.id.textView1);
			TextView retrieve = (TextView) view.findViewById(R.id.textView2);
			usage.setText(activity.getString(R.string.password));
			// setFlags replaces every paint flag with just the underline flag, which is why the
			// next line turns anti-aliasing back on.
			retrieve.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
			retrieve.getPaint().setAntiAlias(true);//设置抗锯齿
			
			Button confirm = (Button) view.findViewById(R.id.button1);
			Button cancel = (Button) view.findViewById(R.id.button2);
			EditText passwordEdit = (EditText) view.findViewById(R.id.password); // 获取密码输入框
			final AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).create();
			dialog.setView(view, 0, 0, 0, 0);
			// Listeners are attached after show; this still works because the buttons belong to
			// the inflated view placed in this dialog.
			dialog.show(); 
			
			confirm.setOnClickListener(new PasswordConfirmClickListener(this,passwordEdit, dialog)); // 设置认证确认按钮监听
			cancel.setOnClickListener(new PasswordDialogCancelListener(this,dialog)); // 设置取消按钮监听
			retrieve.setOnClickListener(new QuestionOpenClickListener(this,dialog)); // 设置找回密码监听
		} else { // 用户未登录
			Toast.makeText(activity, activity.getString(R.string.login_desc), Toast.LENGTH_SHORT).show();
		}
	}
}
