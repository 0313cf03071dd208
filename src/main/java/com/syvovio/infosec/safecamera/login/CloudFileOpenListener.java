/*
 * Opens the cloud file screen when its view is clicked, starting CloudFileActivity from the
 * UserSettingActivity it was built with.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;

import com.syvovio.infosec.safecamera.cloud.CloudFileActivity;

/**
 * 类说明：打开云文件页面监听器
 */
class CloudFileOpenListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	CloudFileOpenListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, CloudFileActivity.class); // 打开云文件
		activity.startActivity(intent);
	}
}
