/*
 * Checks the registration form in a fixed order and shows a toast for the first failure only. When
 * every check passes, it opens a progress dialog and submits the code.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

/**
 * The registration's submit button: the code must be the one sent, the two passwords equal and 6
 * to 15 long; then the account is made at the backend.
 */
class SubmitClickListener implements View.OnClickListener {
	final IdentifyActivity activity;

	SubmitClickListener(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The code is compared without regard to case: both the entered code and the stored
		// codeLabel are lowercased.
		String code = activity.codeEdit.getText().toString().trim().toLowerCase();
		String password = activity.passwordEdit.getText().toString().trim();
		String confirm = activity.confirmEdit.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.input_v_code), Toast.LENGTH_SHORT).show();
		} else if (activity.codeLabel == null || activity.codeLabel.length() == 0 || activity.pendingPhone == null) {
			Toast.makeText(activity, activity.getString(R.string.get_v_code), Toast.LENGTH_SHORT).show();
		} else if (!activity.codeLabel.toLowerCase().equals(code)) {
			Toast.makeText(activity, activity.getString(R.string.wrong_v_code1), Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0 || confirm.length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.void_psw), Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirm)) {
			// Mismatched passwords clear both fields, so both must be retyped.
			activity.passwordEdit.setText("");
			activity.confirmEdit.setText("");
			Toast.makeText(activity, activity.getString(R.string.different_psw), Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 15) {
			Toast.makeText(activity, activity.getString(R.string.invalid_psw), Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is stored on the activity so that ResultHandler can cancel it when the
			// result arrives.
			activity.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			activity.progressDialog.setMessage(activity.getString(R.string.verifing));
			activity.progressDialog.show();
			activity.submitVerifyCode();
		}
	}
}
