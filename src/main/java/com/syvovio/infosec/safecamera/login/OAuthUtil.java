/*
 * A single static helper that posts index 8 with the number to the backend and returns its raw
 * answer.
 */
package com.syvovio.infosec.safecamera.login;

import com.syvovio.infosec.safecamera.ServerAddress;

/**
 * Verification codes by SMS.
 */
public class OAuthUtil {

	/** Has the backend send a new code to the number by SMS; answers that code, null on failure. */
	public static String sendSmsCode(String number) {
		return ServerAddress.post("index", "8", "number", number);
	}
}
