/*
 * Sends one request to the cloud file API and reads back the whole reply. The short overload
 * passes no slice; the long one builds a JSON body or a query string from the data, replaces the
 * body with a file slice when a path is given, sets headers and timeouts, and writes a body only
 * when there is one. signature gives the Authorization value the tasks put in their headers.
 */
package com.syvovio.infosec.safecamera.cloud;

import com.syvovio.infosec.safecamera.cloud.crypto.RequestSigner;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The cloud file API's HTTP client. The request data goes as a JSON body when the headers ask for
 * JSON, else in the query string; an upload slice is the body. Answers the reply's text, or "" when
 * the request fails.
 */
public class CloudHttpClient {

	/** The Authorization of the app's cloud requests, valid for a day. */
	public static String signature() {
		// The expiry is the current time in seconds plus 86400, one day ahead.
		return RequestSigner.buildSignedRequest("YOUR_APP_ID", "YOUR_SECRET_ID", "YOUR_SECRET_KEY",
				System.currentTimeMillis() / 1000L + 86400L, "safecamera");
	}

	public static String request(String url, Map<String, Object> data, String method, Map<String, String> headers,
			int timeout) {
		return request(url, data, method, headers, timeout, null, 0, 0);
	}

	/** Sends sliceSize bytes of localPath from offset (fewer at the file's end) as the body. */
	public static String request(String url, Map<String, Object> data, String method, Map<String, String> headers,
			int timeout, String localPath, long offset, int sliceSize) {
		try {
			// Only an exact "application/json" value selects JSON; a missing header, or one with a
			// charset parameter, sends the data as a query string.
			boolean json = "application/json".equals(headers.get("Content-Type"));
			byte[] body = null;
			if (json) {
				body = new JSONObject(data).toString().getBytes("UTF-8");
			} else {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, Object> e : data.entrySet()) {
					// Each key and value is form-encoded in UTF-8; op=list and num=1000 give
					// "?op=list&num=1000", in the map's iteration order.
					query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				url = url + query;
			}
			// A file slice replaces any JSON body built above.
			if (localPath != null) {
				RandomAccessFile file = new RandomAccessFile(localPath, "r");
				// The slice is clamped to the bytes left: a 1000-byte file at offset 900 with a
				// slice size of 512 sends 100 bytes, and an offset past the end sends an empty
				// body.
				body = new byte[(int) Math.max(0, Math.min(sliceSize, file.length() - offset))];
				file.seek(offset);
				file.readFully(body);
				file.close();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Codes of 400 and up read the error stream, so the API's failure text is still
			// returned; when that stream is null the reply is "".
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			conn.disconnect();
			// The reply is decoded as UTF-8 whatever charset the server names.
			return reply.toString("UTF-8");
		} catch (IOException e) {
			// Any I/O failure, timeouts included, gives "", which the callers' JSON parsing then
			// rejects.
			e.printStackTrace();
			return "";
		}
	}
}
