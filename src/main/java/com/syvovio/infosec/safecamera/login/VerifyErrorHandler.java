/*
 * Handler for QuestionActivity's query outcomes. Code 0 shows verify_error in the existing
 * progress dialog, disables both edit fields and finishes the activity two seconds later through
 * FinishRunnable. Code 2 runs queryQuestion again for phoneNumber and re-enables the fields.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Handler;
import android.os.Message;

import com.syvovio.infosec.safecamera.R;

class VerifyErrorHandler extends Handler {
	final QuestionActivity activity;
	
	VerifyErrorHandler(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage(activity.getString(R.string.verify_error));
				activity.progressDialog.show();
			}
			//2秒后关闭界面
			Handler handler = new Handler();
			handler.postDelayed(new FinishRunnable(this), 2000);
			activity.questionEdit.setEnabled(false);
			activity.answerEdit.setEnabled(false);
			break;
		case 2:
			activity.queryQuestion(activity.phoneNumber);
			activity.questionEdit.setEnabled(true);
			activity.answerEdit.setEnabled(true);
			break;
		}
	}
	
}
