/*
 * Off the main thread, looks up the saved user's IM client by mobile number. When one is found, it
 * stores the client number on the service and logs that client in with its password.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.MainApplication;
import com.syvovio.restClient.JsonReqClient;

import java.util.HashMap;

/**
 * Logs the saved user's IM client in when the connection service starts.
 */
class AutoLoginThread extends Thread {
	final ConnectionService service;
	private final String user;

	AutoLoginThread(ConnectionService service, String user) {
		this.service = service;
		this.user = user;
	}

	@Override
	public void run() {
		HashMap client = MainApplication.parseClientInfo(
				new JsonReqClient().findClientByMobile("YOUR_ACCOUNT_SID", "YOUR_AUTH_TOKEN", user, "YOUR_APP_ID"));
		String clientNumber = (String) client.get("clientNumber");
		// A lookup with no clientNumber leaves the service untouched, and no login is tried.
		if (clientNumber != null) {
			service.clientId = clientNumber;
			service.login(clientNumber, (String) client.get("clientPwd"), "YOUR_ACCOUNT_SID");
		}
	}
}
