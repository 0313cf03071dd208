package com.b.a;

import android.content.Context;

/**
 * Stand-in for the usage-analytics SDK's entry class (outside code that can't be had here). The
 * app reports its start, pauses and resumes through it; this stand-in records nothing.
 */
public class b {

	public static void a(Context context, c mode) {
	}

	/** A screen paused. */
	public static void a(Context context) {
	}

	/** A screen resumed. */
	public static void b(Context context) {
	}
}
