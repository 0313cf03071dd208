/*
 * Click handler that closes ModifyActivity with finish() and changes no other state.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;

class ModifyCancelListener implements View.OnClickListener {
	final ModifyActivity activity;

	ModifyCancelListener(ModifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
	
}
