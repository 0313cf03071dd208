/*
 * Confirm button of the delete confirmation dialog. It closes the dialog first, then asks the
 * owning listener's activity to delete as many files as its selectedCount holds.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.app.AlertDialog;
import android.view.View;

// 删除提示的确定按钮点击事件
class ConfirmDeleteListener implements View.OnClickListener {

	final DeleteClickListener owner;
	private final AlertDialog dialog;

	ConfirmDeleteListener(DeleteClickListener owner,
			AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.activity.deleteSelectedFiles(owner.activity.selectedCount);
	}
}
