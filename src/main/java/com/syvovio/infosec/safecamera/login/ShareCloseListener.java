/*
 * Click handler that closes ShareActivity with finish() and changes nothing else.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareCloseListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
