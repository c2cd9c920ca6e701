/*
 * Stand-in for the javabase64 library (it.sauronsoftware.base64): only the member the app calls,
 * real Base64 over the JDK's encoder.
 */
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {

	public static String encode(String string, String charset) {
		try {
			return java.util.Base64.getEncoder().encodeToString(string.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
