/*
 * Handler for QuestionActivity results. Message 0 carries the query response for parseQuestion. If
 * parsing leaves both question and answer non-empty, the question field is filled and locked and
 * submitted is set, which switches QuestionNextListener into answer-checking mode. Message 1
 * carries the save flag, and only "1" counts as success: it opens CameraAty and finishes.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

class QuestionResultHandler extends Handler {
	final QuestionActivity activity;
	
	QuestionResultHandler(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String result = (String) msg.obj;
			//解析问题列表
			activity.parseQuestion(result);
			//当前用户已经设置过安全问题
			if (activity.question != null && activity.question.length() > 0
					&& activity.answer != null && activity.answer.length() > 0) {
				//设置安全问题不能编辑
				activity.questionEdit.setText(activity.question);
				activity.questionEdit.setEnabled(false);
				activity.submitted = true;
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		case 1:
			String flag = (String) msg.obj;
			//数据保存成功,进入相机界面
			if (flag.equals("1")) {
				Toast.makeText(activity, activity.getString(R.string.data_save),
						Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, CameraAty.class));
				activity.finish();
			} else {
				Toast.makeText(activity, activity.getString(R.string.data_fail),
						Toast.LENGTH_SHORT).show();
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		// Every branch, unknown codes included, dismisses progressDialog when it exists.
		default:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		}
	}
}
