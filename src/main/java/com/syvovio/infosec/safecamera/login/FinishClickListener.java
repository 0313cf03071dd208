/*
 * Closes the settings screen by finishing the owning UserSettingActivity when its view is clicked.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;

/**
 * 类说明：关闭系统设置页面监听器
 */
class FinishClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	FinishClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
