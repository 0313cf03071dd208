/*
 * Checks the SMS code on ModifyActivity and applies the new password. Once the phone number
 * passes, the typed code is compared with codeLabel, the value stored when PasswordSubmitListener
 * requested the code. A match shows a modifying progress dialog, calls changePassword with the
 * trimmed new password and finishes the activity.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

class VerifyClickListener implements View.OnClickListener {
	final ModifyActivity activity;

	VerifyClickListener(ModifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String input = activity.userEdit.getText().toString();
		// Both sides are lowercased before comparing, so a typed "aB3d" matches a codeLabel of
		// "AB3D".
		String codeInput = activity.codeEdit.getText().toString().trim().toLowerCase();
		String newPsw = activity.newPasswordEdit.getText().toString().trim();
		//检测手机号码是否正确
		if (input != null && input.length() > 0) {
			if (PhoneNumberTools.checkMobilePhoneNumber(input)) {
				if (codeInput.length() == 0) {
					Toast.makeText(activity, activity.getString(R.string.input_v_code),
							Toast.LENGTH_SHORT).show();
				} else if (activity.codeLabel == null
						|| activity.codeLabel.length() == 0) {
					// A null or empty codeLabel means no code has been requested yet, so the user
					// is told to fetch one.
					Toast.makeText(activity, activity.getString(R.string.get_v_code),
							Toast.LENGTH_SHORT).show();
				} else if (activity.codeLabel.toLowerCase().equals(codeInput)) {
					Log.v("IdentifyActivity", "验证码正确");
					activity.progressDialog = new ProgressDialog(activity,
							ProgressDialog.THEME_HOLO_LIGHT);
					activity.progressDialog.setMessage(activity.getString(R.string.modifying));
					activity.progressDialog.setCanceledOnTouchOutside(true);
					activity.progressDialog.setCancelable(true);
					activity.progressDialog.show();
					// The password is not rechecked here; it relies on the empty, match and length
					// checks that PasswordSubmitListener ran before codeLabel was set.
					activity.changePassword(newPsw);
					activity.finish();
				} else if (!activity.codeLabel.toLowerCase().equals(codeInput)) {
					Toast.makeText(activity, activity.getString(R.string.wrong_v_code1),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.wrong_number),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.input_number),
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
