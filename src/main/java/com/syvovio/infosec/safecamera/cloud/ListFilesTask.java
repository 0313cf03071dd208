/*
 * Fetches the cloud folder's listing on a background thread and reports on the UI thread.
 * doInBackground sends a GET with op and num as query parameters and builds a CloudFile from each
 * entry; a non-zero code, a missing field or an unparsable reply gives null, which onPostExecute
 * reports as failure. An empty folder gives an empty list and a success.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.os.AsyncTask;

import com.syvovio.infosec.safecamera.ServerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the files of the user's cloud folder (op=list). A file whose uploaded length has reached
 * its size is "UploadOver".
 */
public class ListFilesTask extends AsyncTask<Void, Void, ArrayList<CloudFile>> {
	private final String user;
	private final String authorization;
	private final int timeout;
	private final CloudListCallback callback;

	public ListFilesTask(String user, String auth, int timeoutMillis, CloudListCallback callback) {
		this.user = user;
		this.authorization = auth;
		this.timeout = timeoutMillis;
		this.callback = callback;
	}

	@Override
	protected ArrayList<CloudFile> doInBackground(Void... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("op", "list");
		// At most 1000 entries are asked for in one request, and no further pages are requested.
		data.put("num", 1000);
		Map<String, String> headers = new HashMap<String, String>();
		// No Content-Type header is set, so CloudHttpClient puts op and num in the query string.
		headers.put("Authorization", authorization);
		String reply = CloudHttpClient.request(
				ServerAddress.of("http://web.file.myqcloud.com/files/v1/YOUR_APP_ID/safecamera/" + user + "/"), data, "GET",
				headers, timeout);
		try {
			JSONObject json = new JSONObject(reply);
			if (json.getInt("code") != 0) {
				return null;
			}
			JSONArray infos = json.getJSONObject("data").getJSONArray("infos");
			ArrayList<CloudFile> files = new ArrayList<CloudFile>();
			for (int i = 0; i < infos.length(); i++) {
				JSONObject info = infos.getJSONObject(i);
				int size = info.getInt("filesize");
				// Compares the uploaded length "filelen" with "filesize": 300 of 500 bytes gives
				// "Uploading", 500 of 500 gives "UploadOver".
				files.add(new CloudFile(info.getString("name"), info.getInt("filelen") == size ? "UploadOver" : "Uploading",
						size, info.getString("access_url")));
			}
			return files;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<CloudFile> files) {
		if (files != null) {
			callback.onLoadSuccess(files);
		} else {
			callback.onLoadFailed();
		}
	}
}
