/*
 * Restarts the cloud transfers when connectivity changes. It reads the "Settings" preferences and
 * the active network and stops when the cloud switch is off, no network is connected, or the
 * Wi-Fi-only switch is on and the network is not Wi-Fi; otherwise queued downloads take priority
 * over uploads.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

/**
 * A network change: while the cloud album is on and the network is one the transfers may use
 * (Wi-Fi, or any network once "onlyWifiSwitch" is off), the queued downloads, or else the
 * uploads, start again.
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A missing "cloudSwitch" counts as off and a missing "onlyWifiSwitch" as on, so with no
		// settings saved nothing starts, and mobile data with the Wi-Fi switch unset returns here
		// too.
		if (!settings.getBoolean("cloudSwitch", false) || info == null || !info.isConnected()
				|| (settings.getBoolean("onlyWifiSwitch", true) && info.getType() != ConnectivityManager.TYPE_WIFI)) {
			return;
		}
		// With any download logged, DownloadService is started and UploadService is not started by
		// this event.
		if (new DownloadLogDao(context).countDownloads() != 0) {
			context.startService(new Intent(context, DownloadService.class));
		} else {
			context.startService(new Intent(context, UploadService.class));
		}
	}
}
