/*
 * Holds one download progress snapshot and, when run, rewrites the activity's progress dialog
 * message with the downloaded and total kilobytes.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.R;

class ProgressUpdateRunnable implements Runnable {
		final ShareActivity activity;
		private final int downloadedKb;
		private final int totalKb;
	
		ProgressUpdateRunnable(ShareActivity activity, int downloadedKb,
				int totalKb) {
			this.activity = activity;
			this.downloadedKb = downloadedKb;
			this.totalKb = totalKb;
		}
		
		@Override
		public void run() {
			// Appends the counts after the label, e.g. 512 of 2048 gives "512KB/2048KB"; the
			// counts are shown as given, without checks.
			activity.progressDialog.setMessage(activity.getString(R.string.downloading)
					+ downloadedKb + "KB" + "/" + totalKb + "KB");
		}
		
	}
