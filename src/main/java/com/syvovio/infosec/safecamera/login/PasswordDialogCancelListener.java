/*
 * Cancel button of the verify-password dialog: dismisses the dialog and starts no verification.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.AlertDialog;
import android.view.View;

/**
 * 类说明：密码验证取消按钮监听器
 */
class PasswordDialogCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ChangePasswordClickListener owner; 
	
	PasswordDialogCancelListener(ChangePasswordClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss(); // dismiss对话框，用户手动关闭
	}
}
