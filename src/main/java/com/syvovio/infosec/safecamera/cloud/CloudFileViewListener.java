/*
 * One listener class shared by three views and told apart by id; any view other than the two
 * buttons is taken as the select-all box, whose checked state after the click decides between
 * checking and clearing all.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.view.View;

import com.syvovio.infosec.safecamera.R;

/**
 * The cloud album's refresh button, the button that leaves selection mode and the select-all box.
 */
class CloudFileViewListener implements View.OnClickListener {
	final CloudFileActivity activity;

	CloudFileViewListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cloud_file_refresh) {
			activity.refreshFiles();
		} else if (v.getId() == R.id.cloud_file_leave_selection) {
			activity.leaveSelection();
		} else {
			activity.selectAll(activity.selectAllBox.isChecked());
		}
	}
}
