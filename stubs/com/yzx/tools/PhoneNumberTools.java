package com.yzx.tools;

/**
 * Stand-in for the IM SDK's phone number helper (outside code that can't be had here).
 */
public class PhoneNumberTools {

	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	public static boolean checkMobilePhoneNumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}
}
