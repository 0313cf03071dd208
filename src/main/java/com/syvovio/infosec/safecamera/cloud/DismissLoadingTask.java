/*
 * Runnable for a load timeout: if the progress dialog is still showing, it dismisses it, shows a
 * load-failure toast and closes the activity; otherwise it does nothing.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

class DismissLoadingTask implements Runnable {

	final CloudFileActivity activity;

	DismissLoadingTask(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A dialog already dismissed means the load finished, so the timeout must not close the
		// screen.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.get_cloud_filelist_fail),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
