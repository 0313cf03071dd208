/*
 * Validates the login form on click and, only when every check passes, hands the entered number
 * and password to a new LoginManager.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.userEdit.getText().toString();
		String password = activity.passwordEdit.getText().toString();
		// Checks run in order and only the first failure is reported: an empty number with an
		// empty password shows just the input_name toast.
		if (name == null || name.length() == 0) {
			Toast.makeText(activity,
					activity.getString(R.string.input_name), 
                    Toast.LENGTH_SHORT).show();
		} else if (password == null || password.length() == 0) {
			
			Toast.makeText(activity,
					activity.getString(R.string.input_psw), 
                    Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberTools.checkMobilePhoneNumber(name)) {
			
			Toast.makeText(activity,
					activity.getString(R.string.wrong_number), 
                    Toast.LENGTH_SHORT).show();
		} else {
			// A fresh manager is built on each valid click and is given the password field as well
			// as the number.
			LoginManager loginManager = new LoginManager(activity, activity.passwordEdit, name);
			loginManager.startLogin(name, password);
		}
	}
}
