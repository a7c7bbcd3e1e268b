// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Output formatting helpers.
package com.zalrotia.commons.util;

public class UtilFormatOut {

	/** The string, or "" for null. */
	public static String checkNull(String string) {
		return string == null ? "" : string;
	}

	/** Escapes the five XML special characters; "" for null. */
	public static String encodeXmlValue(String inString) {
		if (inString == null)
			return "";
		StringBuffer buf = new StringBuffer(inString.length() + 16);
		for (int i = 0; i < inString.length(); i++) {
			char c = inString.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&apos;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
