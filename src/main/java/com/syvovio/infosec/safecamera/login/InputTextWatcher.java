/*
 * TextWatcher for QuestionActivity that ties the question popup to whether the field is empty:
 * empty text shows the popup, and any text dismisses it.
 */
package com.syvovio.infosec.safecamera.login;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final QuestionActivity activity;
	
	InputTextWatcher(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Here s is the text before the edit, so the popup also appears when typing starts in an
		// empty field.
		if (s.length() == 0) {
			activity.showQuestionPopup();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.showQuestionPopup();
		} else {
			activity.questionPopup.dismiss();
		}
	}
	
}
