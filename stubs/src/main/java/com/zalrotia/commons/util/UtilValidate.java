// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Validation helpers.
package com.zalrotia.commons.util;

public class UtilValidate {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
