/*
 * Click handler that reads the stored "user" from the private "Settings" preferences and passes it
 * as the "user" extra to QuestionActivity. It then finishes ShareActivity so that it leaves the
 * back stack.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class OpenQuestionClickListener implements View.OnClickListener {
	final ShareActivity activity;
	
	OpenQuestionClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SharedPreferences settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// When no user is stored, the literal "123" is sent instead.
		String account = settings.getString("user", "123");
		Intent intent = new Intent();
		intent.putExtra("user", account);
		intent.setClass(activity, QuestionActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
