package com.yzx.tools;

import android.util.Log;

/**
 * Stand-in for the IM SDK's logger (outside code that can't be had here): writes to the Android
 * log while the SDK log is on.
 */
public class CustomLog {
	static boolean enabled = true;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
}
