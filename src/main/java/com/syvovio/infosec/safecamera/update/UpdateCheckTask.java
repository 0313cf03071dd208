/*
 * Posts the version request on a background thread and builds a VersionInfo from the versionCode,
 * name and url fields of the JSON reply.
 */
package com.syvovio.infosec.safecamera.update;

import android.os.AsyncTask;

import com.syvovio.infosec.safecamera.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend for the newest version (index 7) and tells the callback; no answer, or one
 * that is not a version, is a failure.
 */
public class UpdateCheckTask extends AsyncTask<Void, Void, VersionInfo> {
	private final UpdateCallback callback;

	public UpdateCheckTask(UpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	protected VersionInfo doInBackground(Void... params) {
		String answer = ServerAddress.post("index", "7");
		try {
			// A reply that is not a JSON object, or one missing any of the three fields, throws
			// JSONException and yields null.
			JSONObject json = new JSONObject(answer == null ? "" : answer);
			return new VersionInfo(json.getInt("versionCode"), json.getString("name"), json.getString("url"));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(VersionInfo info) {
		// onPostExecute runs on the main thread, so both callback methods do too.
		if (info != null) {
			callback.onUpdateFound(info);
		} else {
			callback.onUpdateFailed();
		}
	}
}
