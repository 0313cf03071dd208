/*
 * Opens the about screen when its view is clicked, starting AboutActivity from the
 * UserSettingActivity it was built with.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;

import com.syvovio.infosec.safecamera.AboutActivity;

/**
 * 类说明：系统设置中关于点击监听器
 */
class AboutOpenClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	AboutOpenClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class); // 打开关于
		activity.startActivity(intent);
	}
}
