/*
 * Deletes cloud files on a background thread and reports on the UI thread. doInBackground sends
 * one JSON POST per file with the same body and headers and keeps the files whose reply has code
 * 0; onPostExecute passes the kept list to the callback, or reports failure when it is empty. A
 * reply that is not JSON, such as the "" of a failed request, just leaves that file out.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.os.AsyncTask;

import com.syvovio.infosec.safecamera.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes files of the user's cloud folder (op=delete), one request each; fails when none of
 * them could be deleted.
 */
public class DeleteFilesTask extends AsyncTask<Void, Void, ArrayList<CloudFile>> {
	private final String user;
	private final List<CloudFile> files;
	private final String authorization;
	private final int timeout;
	private final CloudDeleteCallback callback;

	public DeleteFilesTask(String user, List<CloudFile> files, String auth, int timeoutMillis, CloudDeleteCallback callback) {
		this.user = user;
		this.files = files;
		this.authorization = auth;
		this.timeout = timeoutMillis;
		this.callback = callback;
	}

	@Override
	protected ArrayList<CloudFile> doInBackground(Void... params) {
		ArrayList<CloudFile> deleted = new ArrayList<CloudFile>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("op", "delete");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", authorization);
		headers.put("Content-Type", "application/json");
		// One failure does not stop the loop: three files of which two are deleted report success
		// with those two.
		for (CloudFile file : files) {
			// The path is the user's folder plus the file name, passed through ServerAddress.of so
			// an override server receives the same path.
			String reply = CloudHttpClient.request(ServerAddress.of("http://web.file.myqcloud.com/files/v1/YOUR_APP_ID/safecamera/"
					+ user + "/" + file.getName()), data, "POST", headers, timeout);
			try {
				if (new JSONObject(reply).getInt("code") == 0) {
					deleted.add(file);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(ArrayList<CloudFile> deleted) {
		if (deleted.isEmpty()) {
			callback.onDeleteFailed();
		} else {
			callback.onDeleteSuccess(deleted);
		}
	}
}
