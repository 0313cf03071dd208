/*
 * Routes broadcasts to the ConnectionService it was built with. The login action first points the
 * service at the user's folders. It then logs in either the given client or by account
 * credentials.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yzx.api.UCSService;
import com.yzx.tools.CustomLog;

/**
 * The connection service's broadcasts: "com.safecamera.login" gives the service the logged-in
 * user's history file and cache folder and logs the given IM client in (with only the account's
 * sid and password when no client is given); the SDK's start and init notices are logged.
 */
class ConnectionReceiver extends BroadcastReceiver {
	final ConnectionService service;

	ConnectionReceiver(ConnectionService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.safecamera.login".equals(action)) {
			// The user's folders are set before either login branch runs.
			service.useUserFolders();
			String clientId = intent.getStringExtra("cliend_id");
			String sid = intent.getStringExtra("sid");
			// A present "cliend_id" extra selects the client login and is also kept on the
			// service. Without it, the "sid" and "sid_pwd" extras go to loginWithCredentials with
			// the other four arguments null.
			if (clientId != null) {
				service.clientId = clientId;
				service.login(clientId, intent.getStringExtra("cliend_pwd"), sid);
			} else {
				service.loginWithCredentials(sid, intent.getStringExtra("sid_pwd"), null, null, null, null);
			}
		} else if (UCSService.ACTION_INIT_SUCCESS.equals(action) || "com.yzx.start_time".equals(action)) {
			CustomLog.i("TCP", action);
		}
	}
}
