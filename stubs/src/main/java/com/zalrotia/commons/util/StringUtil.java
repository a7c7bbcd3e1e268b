// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// String helpers: URL decoding of resource paths, split, join and replace.
package com.zalrotia.commons.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.springframework.util.StringUtils;

public class StringUtil {

	/** Decodes %xx escapes (as UTF-8) in a URL path; a '+' stays a '+'. */
	public static String URLDecoding(String url) {
		if (url == null)
			return null;
		return StringUtils.uriDecode(url, StandardCharsets.UTF_8);
	}

	/** The pieces between any of the delimiter characters; empty pieces are skipped. null for null. */
	public static List split(String str, String delim) {
		if (str == null)
			return null;
		List splitList = new ArrayList();
		StringTokenizer st = delim == null ? new StringTokenizer(str) : new StringTokenizer(str, delim);
		while (st.hasMoreTokens())
			splitList.add(st.nextToken());
		return splitList;
	}

	/** The items joined by delim; null for a null or empty list. */
	public static String join(List list, String delim) {
		if (list == null || list.isEmpty())
			return null;
		StringBuffer buf = new StringBuffer();
		for (Iterator it = list.iterator(); it.hasNext();) {
			buf.append(it.next());
			if (it.hasNext())
				buf.append(delim);
		}
		return buf.toString();
	}

	public static String replaceString(String mainString, String oldString, String newString) {
		if (mainString == null)
			return null;
		return StringUtils.replace(mainString, oldString, newString == null ? "" : newString);
	}
}
