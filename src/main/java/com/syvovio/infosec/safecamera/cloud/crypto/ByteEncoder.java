/*
 * Turns raw bytes into one Base64 line, since the NO_WRAP flag adds no newline characters.
 */
package com.syvovio.infosec.safecamera.cloud.crypto;

import android.util.Base64;

/**
 * The signature's text form: Base64 without line breaks.
 */
public class ByteEncoder {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
