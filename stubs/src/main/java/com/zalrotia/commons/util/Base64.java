// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Base64 of strings, on java.util.Base64; the text is taken and given back as UTF-8.
package com.zalrotia.commons.util;

import java.nio.charset.StandardCharsets;

public class Base64 {

	public static String base64Encode(String str) {
		if (str == null)
			return null;
		return java.util.Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	/** Line breaks and other whitespace in the encoded text are skipped. */
	public static String base64Decode(String str) {
		if (str == null)
			return null;
		return new String(java.util.Base64.getMimeDecoder().decode(str), StandardCharsets.UTF_8);
	}
}
