/*
 * Cancel button of the logout confirmation dialog: dismisses the dialog and leaves the login state
 * unchanged.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

/**
 * 类说明：注销取消按钮监听器
 */
class LogoutCancelClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final LogoutClickListener owner;
	
	LogoutCancelClickListener(LogoutClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss(); // dismiss对话框，用户手动关闭
	}
}
