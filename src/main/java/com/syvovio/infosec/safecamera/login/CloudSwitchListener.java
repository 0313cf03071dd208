/*
 * Handles the cloud storage switch by writing the same value to the cloudSwitch,
 * cloudDownloadSwitch and cloudUploadSwitch flags and updating the settings screen. Turning it on
 * enables the cloud album entry, shows the Wi-Fi-only row and starts a transfer service through
 * CloudServiceStarter. Turning it off disables the entry and hides that row.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.syvovio.infosec.safecamera.R;

/**
 * 类说明：云存储开关监听器
 */
class CloudSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SharedPreferences.Editor editor;
	final UserSettingActivity activity;
	
	CloudSwitchListener(UserSettingActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // 打开云存储
			editor.putBoolean("cloudSwitch", true);
			editor.putBoolean("cloudDownloadSwitch", true);
			editor.putBoolean("cloudUploadSwitch", true);
			// commit writes synchronously, so the flags are stored before the starter thread is
			// launched below.
			editor.commit(); // 提交数据												
			activity.cloudAlbumLayout.setEnabled(true);
			activity.cloudAlbumText.setText(activity.getString(R.string.enter_cloud_album));

			activity.onlyWifiLayout.setVisibility(View.VISIBLE); // 显示只在wifi下有效

			// The starter reaches the activity through this listener's activity field.
			new CloudServiceStarter(this).start(); // 开启下载或上传服务
		} else { // 关闭云存储
			editor.putBoolean("cloudSwitch", false);
			editor.putBoolean("cloudDownloadSwitch", false);
			editor.putBoolean("cloudUploadSwitch", false);
			editor.commit(); // 提交数据
			activity.cloudAlbumLayout.setEnabled(false);
			activity.cloudAlbumText.setText(activity.getString(R.string.cloud_album));

			activity.onlyWifiLayout.setVisibility(View.GONE);
		}
	}
}
