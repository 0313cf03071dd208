/*
 * Turns the result code of a password change into UI on the handler's thread: code 1 resets
 * Settings and returns to the login screen, and every other code cancels the activity's progress
 * dialog, codes 0, 2 and 3 after a toast.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

class ModifyResultHandler extends Handler {
	final ModifyActivity activity;

	ModifyResultHandler(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// Codes 0, 2 and 3 differ only in the string shown.
		case 0:
			Toast.makeText(activity,
					activity.getString(R.string.void_number),
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
			break;
		// Success writes the trimmed number as user, turns cloud sync and both transfer switches
		// off and Wi-Fi-only on, then opens LoginActivity and finishes the camera screen, if one
		// exists, and this one.
		case 1:
			Toast.makeText(activity,
					activity.getString(R.string.psw_modify_s),
					Toast.LENGTH_SHORT).show();
			SharedPreferences setting = activity
					.getSharedPreferences("Settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			// 设置首次打开app标志为否
			editor.putBoolean("isFirstSet", false);
			editor.putString("user", activity.userEdit.getText().toString().trim());
			editor.putBoolean("cloudSwitch", false);
			editor.putBoolean("cloudDownloadSwitch", false);
			editor.putBoolean("cloudUploadSwitch", false);
			editor.putBoolean("onlyWifiSwitch", true);
			editor.commit();

			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			if(CameraAty.instance!=null)
				CameraAty.instance.finish();
			activity.finish();
			break;
		case 2:
			Toast.makeText(activity,
					activity.getString(R.string.client_exist),
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
			break;
		case 3:
			Toast.makeText(activity,
					activity.getString(R.string.network_check),
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
			break;
		// Unknown codes only dismiss the progress dialog, with no toast.
		default:
			activity.progressDialog.cancel();
			break;
		}
	}
}
