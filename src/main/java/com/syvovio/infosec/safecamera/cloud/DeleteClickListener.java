/*
 * Handles the delete control on the cloud file screen. With nothing selected it shows a short
 * toast and stops. Otherwise it inflates a custom dialog layout, fills in a title and a message
 * that names the selected count, and shows the dialog. It then wires the two buttons to
 * ConfirmDeleteListener and CancelDeleteListener, and each of those keeps this listener and the
 * dialog.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

/**
 * Asks for confirmation, showing how many files are selected, before handing them to
 * deleteSelectedFiles.
 */
class DeleteClickListener implements View.OnClickListener {

	final CloudFileActivity activity;

	DeleteClickListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Any count below one, zero or negative, stops at the toast and never opens the dialog.
		if (activity.selectedCount < 1) {
			Toast.makeText(activity,
					activity.getString(R.string.no_delete_file_notice),
					Toast.LENGTH_SHORT).show();
		} else {
			LayoutInflater correctLayout = LayoutInflater.from(activity);
			View deleteConfirm = correctLayout.inflate(
					R.layout.dialog_deleteonclick, null);

			TextView deleteTitle = (TextView) deleteConfirm
					.findViewById(R.id.textView1);
			TextView deleteConText = (TextView) deleteConfirm
					.findViewById(R.id.textView2);

			deleteTitle.setText(activity.getString(R.string.delete));
			// The message is the count placed between two string resources; for example, 3
			// selected gives delete_desc1 + "3" + delete_desc2.
			deleteConText.setText(activity.getString(R.string.delete_desc1)
					+ activity.selectedCount
					+ activity.getString(R.string.delete_desc2));
			Button confirmBtn1 = (Button) deleteConfirm
					.findViewById(R.id.button1);
			Button cancelBtn2 = (Button) deleteConfirm
					.findViewById(R.id.button2);
			final AlertDialog dialog = new android.app.AlertDialog.Builder(
					activity, AlertDialog.THEME_HOLO_LIGHT).create();
			// Zero spacing on all four sides lets the inflated layout fill the dialog without the
			// default insets.
			dialog.setView(deleteConfirm, 0, 0, 0, 0);
			dialog.show();
			confirmBtn1.setOnClickListener(new ConfirmDeleteListener(this,
					dialog));
			cancelBtn2.setOnClickListener(new CancelDeleteListener(this, dialog));
		}
	}

}
