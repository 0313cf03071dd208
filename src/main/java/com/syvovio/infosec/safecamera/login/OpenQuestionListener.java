/*
 * Validates the entered number before opening QuestionActivity, with the same empty and format
 * checks as login but no password check.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

/**
 * question的监听，打开显示问题选择activity
 * */
class OpenQuestionListener implements View.OnClickListener {
	final LoginActivity activity;

	OpenQuestionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.userEdit.getText().toString();
		// An empty field shows input_number rather than input_name; only the first failing check
		// is reported.
		if (name == null || name.length() == 0) {
			Toast.makeText(activity,
					activity.getString(R.string.input_number), 
                    Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberTools.checkMobilePhoneNumber(name)) {
			
			Toast.makeText(activity,
					activity.getString(R.string.wrong_number), 
                    Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// The number travels to QuestionActivity as the user extra.
			intent.putExtra("user", name);
			intent.setClass(activity, QuestionActivity.class);
			activity.startActivity(intent);
		}
	}

}
