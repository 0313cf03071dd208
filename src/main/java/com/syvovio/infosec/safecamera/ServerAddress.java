/*
 * Maps the app's outside addresses onto an optional override server and posts forms to the
 * backend. init must run before of can see the override; until then, or while no "serverAddress"
 * preference is set, of returns each address unchanged. post builds a form from alternating
 * name/value arguments, sends it to of(BACKEND) and shuts its client down on every exit.
 */
package com.syvovio.infosec.safecamera;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the outside services are. The addresses the code names stand unless the "Settings"
 * preference "serverAddress" is set (for example http://127.0.0.1:8765, the stand-in server):
 * then every outside address the app calls goes to that address, keeping its path.
 */
public class ServerAddress {

	/** The app's backend. */
	public static final String BACKEND = "http://203.0.113.10:8080/server/Servlet";

	/**
	 * Null until init runs, and while it is null of returns every address as given.
	 */
	private static Context context;

	/** Called once at the app's start. */
	public static void init(Context ctx) {
		// The application context is kept, so this static field holds no activity.
		context = ctx.getApplicationContext();
	}

	public static String of(String url) {
		String server = context == null ? null
				: context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("serverAddress", null);
		if (server == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * Posts a UTF-8 form (name, value, name, value, ...) to the backend and returns the answer's
	 * text, or null when the request fails.
	 */
	public static String post(String... fields) {
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The loop stops once i + 1 reaches the length, so an odd trailing name without a value is
		// dropped.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			HttpPost post = new HttpPost(of(BACKEND));
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			// Any status but 200, other 2xx codes included, is answered with null, the same as a
			// failed request.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, the null returns included, so each call's connections are
			// released.
			client.getConnectionManager().shutdown();
		}
	}
}
