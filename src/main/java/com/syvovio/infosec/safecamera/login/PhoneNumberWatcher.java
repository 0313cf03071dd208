/*
 * Recolors the number field as the user types: each callback resets it to gray2, and
 * afterTextChanged then marks it red unless the number passes the check.
 */
package com.syvovio.infosec.safecamera.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

class PhoneNumberWatcher implements TextWatcher {
	private CharSequence lastText;
	final LoginActivity activity;

	PhoneNumberWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.userEdit.setTextColor(activity.getResources().getColor(
				R.color.gray2));
		// lastText is captured in beforeTextChanged; until it is longer than 10 characters the
		// field just turns red with no toast, and beyond that an invalid number also shows
		// wrong_number.
		if (lastText.length() > 10) {
			if (!PhoneNumberTools.checkMobilePhoneNumber(editable.toString())) {
				Toast.makeText(activity,
						activity.getString(R.string.wrong_number),
						Toast.LENGTH_SHORT).show();
				activity.userEdit.setTextColor(Color.RED);
			}
		} else {
			activity.userEdit.setTextColor(Color.RED);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s;
		activity.userEdit.setTextColor(activity.getResources().getColor(
				R.color.gray2));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.userEdit.setTextColor(activity.getResources().getColor(
				R.color.gray2));
	}

}
