package com.yzx.api;

import android.content.Context;
import android.content.Intent;

import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.UcsReason;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tools.CustomLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's connection service (outside code that can't be had here). It logs a
 * client in at the message relay (the stand-in server's /im/, at the "Settings" preference
 * "serverAddress"), keeps polling it for messages and tells the listeners; a second login of the
 * same client elsewhere forces this one offline (reason 300505).
 */
public class UCSService {

	public static final String ACTION_INIT_SUCCESS = "com.yzx.init_success";

	static final String DEFAULT_RELAY = "http://127.0.0.1:8765";

	static Context context;
	static volatile String session;
	static volatile String clientId;
	static final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

	public static void init(Context ctx, boolean log) {
		context = ctx.getApplicationContext();
		CustomLog.setEnabled(log);
		context.sendBroadcast(new Intent(ACTION_INIT_SUCCESS).setPackage(context.getPackageName()));
	}

	public static void uninit() {
		session = null;
	}

	public static void openSdkLog(boolean on) {
		CustomLog.setEnabled(on);
	}

	public static void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public static void connect(String clientNumber, String clientPwd, String sid, String sidPwd, String sidSecret, String extra) {
		connect(clientNumber, clientPwd, sid);
	}

	public static void connect(String sid, String sidPwd, String sidSecret, String extra) {
		connect(null, null, sid);
	}

	public static void connect(String sid) {
		connect(null, null, sid);
	}

	/**
	 * Blocks while logging in; call it off the main thread. Logins run one at a time, so the
	 * newest one's session is kept.
	 */
	public static synchronized void connect(String clientNumber, String clientPwd, String sid) {
		String answer;
		try {
			answer = new String(http("POST", relay() + "/im/connect?client=" + encode(clientNumber) + "&pwd=" + encode(clientPwd), null), "UTF-8");
		} catch (IOException e) {
			answer = "err 300211";
		}
		if (!answer.startsWith("ok ")) {
			for (ConnectionListener l : connectionListeners) {
				l.onConnectionFailed(new UcsReason(Integer.parseInt(answer.substring(4).trim()), ""));
			}
			return;
		}
		final String mine = answer.substring(3).trim();
		session = mine;
		clientId = clientNumber;
		for (ConnectionListener l : connectionListeners) {
			l.onConnectionSuccessful();
		}
		new Thread() {
			@Override
			public void run() {
				poll(mine);
			}
		}.start();
	}

	static void poll(String mine) {
		while (mine.equals(session)) {
			try {
				JSONArray events = new JSONArray(new String(http("GET", relay() + "/im/poll?session=" + mine, null), "UTF-8"));
				for (int i = 0; i < events.length(); i++) {
					JSONObject e = events.getJSONObject(i);
					if (e.getString("type").equals("offline")) {
						// Replaced by a newer login of this device: nothing to tell.
						if (!mine.equals(session)) {
							return;
						}
						session = null;
						for (ConnectionListener l : connectionListeners) {
							l.onConnectionFailed(new UcsReason(e.getInt("reason"), ""));
						}
						return;
					}
					UCSMessage.deliver(new UcsMessage(e.getString("from"), clientId, e.getString("text"), e.getInt("mime"),
							e.getString("name"), e.getInt("size"), e.getString("url"), null, 0));
				}
			} catch (Exception e) {
				CustomLog.i("TCP", "poll failed: " + e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	static String relay() {
		return context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("serverAddress", DEFAULT_RELAY);
	}

	static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	static byte[] http(String method, String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setReadTimeout(30000);
		if (body != null) {
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			data.write(buf, 0, n);
		}
		in.close();
		return data.toByteArray();
	}
}
