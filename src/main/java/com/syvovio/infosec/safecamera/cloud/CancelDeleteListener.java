/*
 * Cancel button of the delete confirmation dialog. It only dismisses the dialog, so the selection
 * and the files stay as they were.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.app.AlertDialog;
import android.view.View;

// 删除提示的取消按钮点击事件
class CancelDeleteListener implements View.OnClickListener {

	final DeleteClickListener owner;
	private final AlertDialog dialog;

	CancelDeleteListener(DeleteClickListener owner,
			AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
