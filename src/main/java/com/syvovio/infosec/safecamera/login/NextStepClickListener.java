/*
 * Checks the trimmed number from the phone field and shows a toast for an empty or non-mobile
 * number. A valid number is stored on the activity before the countdown starts and the code is
 * requested.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

/**
 * The registration's get-code button: checks the number, starts the 120 s countdown and has the
 * code sent to that number.
 */
class NextStepClickListener implements View.OnClickListener {
	final IdentifyActivity activity;

	NextStepClickListener(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String number = activity.phoneEdit.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.input_number), Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberTools.checkMobilePhoneNumber(number)) {
			Toast.makeText(activity, activity.getString(R.string.wrong_number), Toast.LENGTH_SHORT).show();
		} else {
			// The number is stored here, so a later submit and account creation use this exact
			// number even if the field is edited afterwards.
			activity.pendingPhone = number;
			activity.startCountdown(1);
			activity.sendVerifyCode(number);
		}
	}
}
