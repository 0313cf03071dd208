/*
 * Rebuilds the cloud file list after a refresh. It clears and refills the shared cloudFiles list
 * with the same filter as the first load, then sets a fresh adapter. It restores transfer state
 * per row: the file currently being downloaded gets DOWNLOADING and the activity's last progress
 * value, and any other logged download gets WAITING. Finally it scrolls back to the saved list
 * position.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;

class CloudListRefreshCallback implements CloudListCallback {

	final CloudFileActivity activity;

	CloudListRefreshCallback(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFailed() {
		Log.e("CloudFileActivity", "Update cloud file list failed!");
		Toast.makeText(activity,
				activity.getString(R.string.update_list_failed), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onLoadSuccess(ArrayList dataList) {
		// Clearing first keeps a refresh from duplicating rows already in the shared list.
		CloudFileActivity.cloudFiles.clear();
		for (int i = 0; i < dataList.size(); i++) {
			if ((!activity.uploadLogDao.hasUpload(((CloudFile) dataList.get(i)).getName()))
					&& (((CloudFile) dataList.get(i)).getRemark().equals("UploadOver"))) {
				CloudFileActivity.cloudFiles.add((CloudFile) dataList.get(i));
			}
		}
		activity.adapter = new FileListAdapter(CloudFileActivity.cloudFiles,
				activity);
		activity.fileList.setAdapter(activity.adapter);
		// An empty result hides the list entirely and shows the placeholder image in its place.
		if (CloudFileActivity.cloudFiles.size() == 0) {
			activity.emptyImage.setVisibility(View.VISIBLE);
			activity.fileList.setVisibility(View.GONE);
		}
		for (int i = 0; i < CloudFileActivity.cloudFiles.size(); i++) {
			if (activity.downloadLogDao
					.hasDownload(CloudFileActivity.cloudFiles.get(i)
							.getName() + ".icd")) {
				// getDownload() gives the entry now in progress. Only the row whose name plus
				// ".icd" matches it shows live progress.
				if (activity.downloadLogDao.getDownload().getFileName().equals(CloudFileActivity.cloudFiles.get(i)
						.getName() + ".icd")) {
					activity.adapter.getStatusMap().put(i,
							TransferState.DOWNLOADING);
					// The row takes the activity's stored downloadProgress, so the bar resumes at
					// its last value instead of zero.
					activity.adapter.getProgressMap().put(i,
							activity.downloadProgress);
				}
				else{
					activity.adapter.getStatusMap().put(i, TransferState.WAITING);
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
		// Restores the scroll position the activity saved, since replacing the adapter resets the
		// list to the top.
		activity.fileList.setSelection(activity.listPosition);
	}
}
