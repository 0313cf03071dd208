/*
 * Click handler that reopens QuestionActivity's question popup so that a list entry can be picked
 * again.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;

class QuestionClearListener implements View.OnClickListener {
	final QuestionActivity activity;
	
	QuestionClearListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showQuestionPopup();
	}

}
