/*
 * Stores the Wi-Fi-only transfer preference. Turning it on only saves true; turning it off saves
 * false and may start a transfer service at once.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

/**
 * 类说明：只在wifi下传送开关监听器
 */
class OnlyWifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SharedPreferences.Editor editor;
	final UserSettingActivity activity;
	
	OnlyWifiSwitchListener(UserSettingActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // 只在wifi下传送
			editor.putBoolean("onlyWifiSwitch", true);
			editor.commit(); // 提交数据
		} else { // 不限于wifi下传送
			editor.putBoolean("onlyWifiSwitch", false);
			editor.commit(); // 提交数据

			// 条件满足且服务未运行时，开启下载或者上传服务
			if (activity.isNetworkAllowed()) {
				if (!activity.isServiceRunning(activity.getApplicationContext(),
						DownloadService.class.getName())
						&& activity.downloadLogDao.countDownloads() != 0) {
					Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
					activity.startService(intent);
				} else if (!activity.isServiceRunning(activity.getApplicationContext(),
						UploadService.class.getName())) {
					Intent intent = new Intent(activity.getApplicationContext(), UploadService.class);
					activity.startService(intent);
				}
			}
		}
	}
}
