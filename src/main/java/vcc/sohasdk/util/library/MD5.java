/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex digits; both a missing
 * algorithm and an encoding failure reach the caller as a plain Exception.
 */
package vcc.sohasdk.util.library;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes, as 32 lower-case hex digits.
 */
public class MD5 {

	public static String toMD5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking and padding keep two digits per byte, so the byte 0x0a gives 0a and -1 gives
			// ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
