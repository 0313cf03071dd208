/*
 * Creates an IM client account for the pending phone number off the main thread and only logs the
 * client number that comes back.
 */
package com.syvovio.infosec.safecamera.login;

import android.util.Log;

import com.syvovio.restClient.JsonReqClient;

import java.util.HashMap;

/**
 * Makes the new user's IM client account, through which shared files reach them.
 */
class ClientInfoThread extends Thread {
	final IdentifyActivity activity;

	ClientInfoThread(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String answer = new JsonReqClient().createClient("YOUR_SID", "YOUR_SID_TOKEN", activity.pendingPhone, "YOUR_APP_ID");
		// The parsed map is used only for the debug log; nothing from it is stored on the
		// activity.
		HashMap client = IdentifyActivity.parseResponse(answer);
		Log.d("IdentifyActivity", "client account: " + client.get("clientNumber"));
	}
}
