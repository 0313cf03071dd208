/*
 * Recolours the registration number field after every edit. Once an entry is long enough and fails
 * the mobile check, it also warns by toast.
 */
package com.syvovio.infosec.safecamera.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

/**
 * The registration screen's number field, coloured as PhoneNumberWatcher colours the login's:
 * gray while edited, red when too short or not a mobile number.
 */
class PhoneTextWatcher implements TextWatcher {
	final IdentifyActivity activity;

	PhoneTextWatcher(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Gray is set first on each change, so only the branches below turn the field red.
		activity.phoneEdit.setTextColor(activity.getResources().getColor(R.color.gray2));
		// Up to 10 characters turns red with no toast. From 11 characters on, the number is
		// checked, so an invalid 11-digit entry turns red and also raises the toast.
		if (editable.length() > 10) {
			if (!PhoneNumberTools.checkMobilePhoneNumber(editable.toString())) {
				Toast.makeText(activity, activity.getString(R.string.wrong_number), Toast.LENGTH_SHORT).show();
				activity.phoneEdit.setTextColor(Color.RED);
			}
		} else {
			activity.phoneEdit.setTextColor(Color.RED);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
