/*
 * Background thread that looks up the key seed for number with ShareUtils.lookupUserByName and
 * stores it in ShareActivity.seed; a null result is only logged and leaves seed null.
 */
package com.syvovio.infosec.safecamera.login;

import android.util.Log;

class SeedFetchThread extends Thread {
	final ShareActivity activity;
	private final String number;
	
	SeedFetchThread(ShareActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}
	
	@Override
	public void run() {
		ShareUtils utils = new ShareUtils();
		activity.seed = utils.lookupUserByName(number);
		if (activity.seed == null) {
			Log.e("zzzzzzzzzzzzzz", "error，密钥种子获取失败");
		}
	}
	
}
