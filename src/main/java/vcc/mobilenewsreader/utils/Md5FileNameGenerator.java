/*
 * Turns a URL into a cache file name made of its MD5 digest in lower-case hex, 32 characters long.
 * If the platform has no MD5, the name is the decimal String.hashCode of the URL instead.
 */
package vcc.mobilenewsreader.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache file names: the MD5 of a URL in hex.
 */
public class Md5FileNameGenerator {

	public static String generate(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the byte into an int from 0 to 255, so a byte of -1 prints as ff,
				// and %02x pads values below 16, so 10 prints as 0a.
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			// This fallback name has the form of a signed int, so it can start with a minus sign
			// and differs in length from an MD5 name.
			return String.valueOf(url.hashCode());
		}
	}
}
