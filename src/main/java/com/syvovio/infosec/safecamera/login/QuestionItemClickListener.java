/*
 * Handles a pick from the question popup: it stores the chosen entry as activity.question, fills
 * questionEdit with it, puts the cursor at the end and dismisses the popup.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;
import android.widget.AdapterView;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionActivity activity;
	
	QuestionItemClickListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.question = activity.questionList.get(position);
		// Position 3 instead empties the field and puts the cursor at 0, while question still
		// holds that list entry until QuestionNextListener rereads the field.
		if (position == 3) {
			activity.questionEdit.setText("");
			activity.questionEdit.setSelection(0);
		} else {
			activity.questionEdit.setText(activity.question);
			activity.questionEdit.setSelection(activity.question.length());
		}
		activity.questionPopup.dismiss();
	}
	
}
