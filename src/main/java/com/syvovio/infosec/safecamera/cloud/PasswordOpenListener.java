/*
 * Handles both buttons of a cloud file's password dialog. Any view other than button1 only
 * dismisses it. button1 needs a non-blank trimmed password, then dismisses the dialog, gathers the
 * local copies of the listed cloud files and starts a LoginManager login whose share arguments
 * carry the path, the activity's seed and those copies.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.login.LoginManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The password dialog of a cloud file on the phone: confirm logs in with the password and then
 * opens the file in the viewer (mode 4); cancel closes the dialog.
 */
class PasswordOpenListener implements View.OnClickListener {
	final CloudFileActivity activity;
	private final AlertDialog dialog;
	private final EditText passwordInput;
	private final String path;

	PasswordOpenListener(CloudFileActivity activity, AlertDialog dialog, EditText passwordInput, String path) {
		this.activity = activity;
		this.dialog = dialog;
		this.passwordInput = passwordInput;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		// Every click that is not on button1 counts as cancel.
		if (v.getId() != R.id.button1) {
			dialog.dismiss();
			return;
		}
		String password = passwordInput.getText().toString().trim();
		// A whitespace-only entry is empty after trimming, so it is refused here and the dialog
		// stays open for another try.
		if (password.equals("")) {
			Toast.makeText(activity, activity.getString(R.string.password_blank), Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.dismiss();
		ArrayList<String> paths = new ArrayList<String>();
		// For each listed cloud file, a file of the same name in the folder of path is kept only
		// if it exists; for example, path /x/a.jpg and cloud file b.jpg look for /x/b.jpg.
		for (CloudFile file : CloudFileActivity.cloudFiles) {
			File local = new File(new File(path).getParent(), file.getName());
			if (local.exists()) {
				paths.add(local.getPath());
			}
		}
		String user = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("user", null);
		LoginManager loginManager = new LoginManager(activity, passwordInput, user);
		loginManager.startLogin(user, password);
		loginManager.setShareArgs(path, activity.seed, paths);
	}
}
