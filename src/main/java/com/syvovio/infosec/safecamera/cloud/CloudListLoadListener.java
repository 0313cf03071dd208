/*
 * Handles the first load of the cloud file list. On failure it turns all three cloud switches on
 * in the settings and shows a toast. On success it fills the shared cloudFiles list and installs a
 * new adapter. It then marks each row with a pending download as waiting and starts either the
 * download or the upload service. Last, it hides the progress dialog and shows the empty image
 * when nothing is listed.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;

class CloudListLoadListener implements CloudListCallback {

	final CloudFileActivity activity;

	CloudListLoadListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFailed() {
		// The switches are written and committed together, so later reads of the settings see all
		// three on.
		activity.prefsEditor.putBoolean("cloudSwitch", true);
		activity.prefsEditor.putBoolean("cloudDownloadSwitch", true);
		activity.prefsEditor.putBoolean("cloudUploadSwitch", true);
		activity.prefsEditor.commit();
		Log.e("CloudFileActivity", "Get cloud file list failed!");
		Toast.makeText(activity,
				activity.getString(R.string.get_cloud_file_list_failed_notice), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onLoadSuccess(ArrayList list) {
		// Unlike the refresh callback, this does not clear cloudFiles first, so it expects the
		// list to be empty on the first load.
		for (int i = 0; i < list.size(); i++) {			
			// A file is kept only when its name is not in the upload log and its remark is exactly
			// "UploadOver".
			if ((!activity.uploadLogDao.hasUpload(((CloudFile) list.get(i)).getName())) && (((CloudFile) list.get(i)).getRemark().equals("UploadOver")))
			{
				CloudFileActivity.cloudFiles.add((CloudFile) list.get(i));
			}
		}
		
		activity.adapter = new FileListAdapter(CloudFileActivity.cloudFiles, activity);
		activity.fileList.setAdapter(activity.adapter);
		for(int i=0;i<CloudFileActivity.cloudFiles.size();i++){
			// Download log entries are keyed by the cloud name plus ".icd"; for example, "a1" is
			// looked up as "a1.icd".
			if(activity.downloadLogDao.hasDownload(CloudFileActivity.cloudFiles.get(i).getName()+".icd")){
				activity.adapter.getStatusMap().put(i, TransferState.WAITING);
				activity.adapter.notifyDataSetChanged();
			}
		}
		// Pending downloads win: the upload service starts only when the download log is empty.
		if (activity.downloadLogDao.countDownloads() != 0) {
			activity.startDownloadService();
		} else {
			activity.startUploadService();
		}
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if(CloudFileActivity.cloudFiles.size() == 0){
			activity.emptyImage.setVisibility(View.VISIBLE);
		}		
	}
}
