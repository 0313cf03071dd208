/*
 * Click handler that closes QuestionActivity with finish() and changes no other state.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;

class QuestionCloseListener implements View.OnClickListener {
	final QuestionActivity activity;
	
	QuestionCloseListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
