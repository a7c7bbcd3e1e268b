// Stands in for the maker's library (net.privatra.util), which cannot be had.
package net.privatra.util;

public class StringUtils {

	// true for null or ""
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// splits at each delimiter; empty parts are kept
	public static String[] split(String s, String delim) {
		return org.springframework.util.StringUtils.delimitedListToStringArray(s, delim);
	}
}
