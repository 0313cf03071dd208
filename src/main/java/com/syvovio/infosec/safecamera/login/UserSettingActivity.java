/*
 * Settings screen for the logged-in user. onCreate reads Settings to show the user name and
 * restore the cloud-album and Wi-Fi-only toggles, showing the Wi-Fi-only row and enabling the
 * cloud album row only while cloud sync is on, then wires each row and toggle to a listener class.
 * The toggle and logout listeners share one Settings editor created there. isNetworkAllowed
 * decides from connectivity and the Wi-Fi-only preference whether transfers may use the network,
 * and isServiceRunning looks a service up by class name.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;

import java.util.List;

/**
 * 设置界面
 * */
public class UserSettingActivity extends Activity {
	private RelativeLayout modifyPasswordLayout;// 修改密码
	RelativeLayout cloudAlbumLayout;// 云相册
	RelativeLayout onlyWifiLayout;// 仅在WiFi网络下上传
	private RelativeLayout aboutLayout;// 关于
	private RelativeLayout logoutLayout;// 登出
	private ImageView backButton;// 左上角返回按钮
	private ToggleButton cloudAlbumSwitch;// 设置云相册开关
	private ToggleButton onlyWifiSwitch;// 设置是否仅在显示网络下上传开关的Toggle
	private TextView userNameText;// 用户名的文本
	private TextView modifyPasswordText;
	TextView cloudAlbumText;
	private TextView onlyWifiText;
	private TextView aboutText;
	private TextView logoutText;
	private UploadLogDao uploadLogDao = null;
	DownloadLogDao downloadLogDao = null;

	/**
	 * @brief 检查当前的网络设置是否满足条件
	 * @return true 允许使用网络传输文件 false 不允许使用网络传输文件*/
	final boolean isNetworkAllowed() {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取wifi连接的网络状态
		NetworkInfo.State wifiState = connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// 获取移动数据连接的网络状态
		// A Wi-Fi-only device has no mobile network: its state stays null.
		NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
		// Read on each call, so a toggle change applies to the next check.
		boolean onlyWifi = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("onlyWifiSwitch", true);
		boolean isWifiTrue = false;
		boolean isGprsTrue = false;
		// 判断Wifi网络是否可用
		if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
			Log.d("UserSettingActivity", "Wifi is connected");
			isWifiTrue= true;
		} else {
			Log.d("UserSettingActivity", "Wifi is not connected");
			isWifiTrue= false;
		}
		// 判断3G网络是否可用
		if (mobileState == NetworkInfo.State.CONNECTED | mobileState == NetworkInfo.State.CONNECTING) {
			Log.d("UserSettingActivity", "GPRS is connected");
			isGprsTrue= true;
		} else {
			Log.d("UserSettingActivity", "GPRS is not connected");
			isGprsTrue = false;
		}
		// The preference defaults to true, so with no saved value only Wi-Fi counts. E.g. Wi-Fi
		// off and mobile connected gives false with the switch on and true with it off.
		if (onlyWifi) {
			return isWifiTrue;
		} else {
			return isWifiTrue || isGprsTrue;
		}
	}

	/** 判断服务是否开启
	 * @return true 在运行 false 不在运行 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 40 running services are returned, so only those are searched; an empty list
		// gives false.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(40);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// The match is on the full class name, compared exactly.
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				isRunning = true;// 判断服务是否在运行
				break;
			}
		}
		return isRunning;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_activity);
		SharedPreferences setting = getSharedPreferences("Settings",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		// A missing user key shows as 123.
		String userName = setting.getString("user", "123");
		modifyPasswordLayout = (RelativeLayout) findViewById(R.id.modify_password);
		cloudAlbumLayout = (RelativeLayout) findViewById(R.id.cloud_album);
		onlyWifiLayout = (RelativeLayout) findViewById(R.id.only_wifi);
		aboutLayout = (RelativeLayout) findViewById(R.id.about);
		logoutLayout = (RelativeLayout) findViewById(R.id.logout);
		backButton = (ImageView) findViewById(R.id.user_setting_activity_header_bar_back);
		cloudAlbumSwitch = (ToggleButton) findViewById(R.id.cloud_album_switch);
		onlyWifiSwitch = (ToggleButton) findViewById(R.id.only_wifi_switch);
		userNameText = (TextView) findViewById(R.id.user_name_tv);
		modifyPasswordText = (TextView) findViewById(R.id.modify_password_tv);
		cloudAlbumText = (TextView) findViewById(R.id.cloud_album_tv);
		onlyWifiText = (TextView) findViewById(R.id.only_wifi_tv);
		aboutText = (TextView) findViewById(R.id.about_tv);
		logoutText = (TextView) findViewById(R.id.logout_tv);

		userNameText.setTextColor(Color.rgb(101, 101, 101));
		modifyPasswordText.setTextColor(Color.rgb(101, 101, 101));
		cloudAlbumText.setTextColor(Color.rgb(101, 101, 101));
		onlyWifiText.setTextColor(Color.rgb(101, 101, 101));
		aboutText.setTextColor(Color.rgb(101, 101, 101));
		logoutText.setTextColor(Color.rgb(101, 101, 101));
		userNameText.setText(userName);
		uploadLogDao = new UploadLogDao(this);
		downloadLogDao = new DownloadLogDao(this);
		boolean isCloudSwitchOpen = setting.getBoolean("cloudSwitch", false);
		// Wi-Fi-only defaults to on and cloud sync to off, the same Wi-Fi-only default
		// isNetworkAllowed uses.
		boolean isOnlyWifi = setting.getBoolean("onlyWifiSwitch", true);

		// Both branches set the toggles before the listeners are attached below, so restoring
		// saved state does not trigger them.
		if (isCloudSwitchOpen) {
			cloudAlbumSwitch.setChecked(isCloudSwitchOpen);
			// 打开云相册开关后，显示仅在WiFi网络下上传
			onlyWifiLayout.setVisibility(View.VISIBLE);
			onlyWifiSwitch.setChecked(isOnlyWifi);
			cloudAlbumText
					.setText(getString(R.string.enter_cloud_album));
			cloudAlbumLayout.setEnabled(true);

		} else {
			cloudAlbumSwitch.setChecked(isCloudSwitchOpen);
			// 关闭云相册开关后，隐藏仅在WiFi网络下上传
			onlyWifiLayout.setVisibility(View.GONE);
			// The Wi-Fi-only value is restored even while its row is hidden.
			onlyWifiSwitch.setChecked(isOnlyWifi);
			cloudAlbumText.setText(getString(R.string.cloud_album));
			// A disabled row does not fire its click listener, so the album cannot be opened while
			// cloud sync is off.
			cloudAlbumLayout.setEnabled(false);

		}
		// One editor from this preferences instance is shared by both toggles and the logout
		// listener.
		cloudAlbumSwitch.setOnCheckedChangeListener(new CloudSwitchListener(
				UserSettingActivity.this, editor));
		onlyWifiSwitch.setOnCheckedChangeListener(new OnlyWifiSwitchListener(
				UserSettingActivity.this, editor));
		cloudAlbumLayout.setOnClickListener(new CloudFileOpenListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
		// The password and logout listeners get the preferences themselves; logout also gets the
		// shared editor.
		modifyPasswordLayout.setOnClickListener(new ChangePasswordClickListener(UserSettingActivity.this, setting));
		aboutLayout.setOnClickListener(new AboutOpenClickListener(this));
		logoutLayout.setOnClickListener(new LogoutClickListener(UserSettingActivity.this, setting, editor));
	}
}
