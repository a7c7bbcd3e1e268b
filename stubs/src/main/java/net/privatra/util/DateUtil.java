// Stands in for the maker's library (net.privatra.util), which cannot be had.
package net.privatra.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	// the current date as text in the given pattern, e.g. "yyyy-MM-dd"
	public static String getCursorDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
