/*
 * Drives QuestionActivity's next button in two modes, chosen by activity.submitted. Before
 * submission it copies the question and answer fields into the activity and calls updateAccount
 * once both are non-empty. After submission it checks the typed answer against the stored one. On
 * a match it saves phoneNumber as "user" in the private "Settings" preferences and moves on to
 * ModifyActivity.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

class QuestionNextListener implements View.OnClickListener {
	final QuestionActivity activity;

	QuestionNextListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.submitted) {
			activity.question = activity.questionEdit.getText().toString();
			activity.answer = activity.answerEdit.getText().toString();
			//如果安全问题为空，提醒用户
			if (activity.question.length() == 0 || activity.question == null) {
				Toast.makeText(activity, activity.getString(R.string.inputQ),
						Toast.LENGTH_SHORT).show();
			//如果安全问题答案为空，提醒用户
			} else if (activity.answer.length() == 0 || activity.answer == null) {
				Toast.makeText(activity, activity.getString(R.string.inputA),
						Toast.LENGTH_SHORT).show();
			} else {
				activity.updateAccount();
			}
		} else {
			// The comparison is exact, with no trimming or case folding, so "Abc " does not match
			// "Abc".
			if (activity.answerEdit.getText().toString().equals(activity.answer)) {
				SharedPreferences settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("user", activity.phoneNumber);
				// commit() writes synchronously, so the user is stored before ModifyActivity
				// starts.
				editor.commit();
				activity.startActivity(new Intent(activity, ModifyActivity.class));
				activity.finish();
			} else {
				Toast.makeText(activity, activity.getString(R.string.wrongA),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
