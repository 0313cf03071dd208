/*
 * Applies the result of deleting cloud files. On success it removes each deleted file from the
 * shared list and records its name in the delete log once. It then clears the selection and
 * switches the header back from selection mode. Next it shows a count toast, refreshes the list
 * and turns the cloud switches on. Finally it resumes a pending download, or a pending upload when
 * no downloads remain. Failure only logs and shows a toast.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;

class DeleteCallback implements CloudDeleteCallback {

	final CloudFileActivity activity;
	private final SharedPreferences.Editor prefsEditor;

	DeleteCallback(CloudFileActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		prefsEditor = editor;
	}

	@Override
	public void onDeleteFailed() {
		Log.e("CloudFileActivity", "Delete file failed!");
		Toast.makeText(activity, activity.getString(R.string.delete_file_failed),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDeleteSuccess(ArrayList list) {
		
		for (int i = 0; i < list.size(); i++) {
			// remove(Object) drops the first element equal to the deleted file.
			CloudFileActivity.cloudFiles.remove(list.get(i));
			String cloudName = ((CloudFile) list.get(i)).getName();
			// The check keeps the delete log free of duplicate names when a file is deleted again.
			if (!activity.deleteLogDao.isDeleted(cloudName)) {
				activity.deleteLogDao.saveDeleted(cloudName);
			}
		}
		activity.selectedItems.clear();
		activity.selectedCount = 0;
		(activity.findViewById(R.id.header_bar_cloud_file_list)).setVisibility(View.VISIBLE);
		(activity.findViewById(R.id.header_bar_cloud_file_select_list)).setVisibility(View.GONE);
		(activity.findViewById(R.id.cloud_file_listview_bottom)).setVisibility(View.GONE);
		(activity.findViewById(R.id.item_cb)).setEnabled(false);
		// The message is built as the prefix string, then the number of deleted files, then the
		// suffix string; for example, prefix + 3 + suffix.
		Toast.makeText(activity, activity.getString(R.string.success_delete)
				+ list.size()
				+ activity.getString(R.string.delete_file_number),
				Toast.LENGTH_SHORT).show();
		activity.refreshFiles();
		prefsEditor.putBoolean("cloudSwitch", true);
		prefsEditor.putBoolean("cloudDownloadSwitch", true);
		prefsEditor.putBoolean("cloudUploadSwitch", true);
		prefsEditor.commit();
		// Unlike the first load, the upload service is started only when the upload log actually
		// has entries.
		if (activity.downloadLogDao.countDownloads() != 0) {
			activity.startDownloadService();
		} else {
			if(activity.uploadLogDao.countUploads() != 0)
				activity.startUploadService();
		}
	}
}
