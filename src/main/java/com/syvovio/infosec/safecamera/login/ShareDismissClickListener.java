/*
 * Cancel button of the share verification dialog: dismisses the dialog without verifying anything.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

/**
 * 类说明：分享验证对话框取消监听器
 */
class ShareDismissClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ShareActivity activity;

	ShareDismissClickListener(ShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss(); // dismiss对话框，用户手动关闭
	}
}
