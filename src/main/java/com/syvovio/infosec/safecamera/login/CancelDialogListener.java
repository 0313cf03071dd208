/*
 * Click handler that only dismisses the AlertDialog it was built with; the stored ShareActivity is
 * kept but onClick never uses it.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final ShareActivity activity;
	private final AlertDialog dialog;
	
	CancelDialogListener(ShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
