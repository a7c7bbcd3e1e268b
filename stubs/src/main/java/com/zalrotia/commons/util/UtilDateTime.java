// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Date and time helpers.
package com.zalrotia.commons.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilDateTime {

	public static Timestamp nowTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** The current time as "yyyyMMddHHmmss". */
	public static String nowDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** The time of the milliseconds as "yyyy-MM-dd HH:mm:ss". */
	public static String getTimeStr(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" (fractions of a second allowed); a date alone is the start of
	 * that day. null for null.
	 */
	public static Timestamp toTimestamp(String dateTime) {
		if (dateTime == null)
			return null;
		String s = dateTime.trim();
		if (s.indexOf(' ') < 0)
			s = s + " 00:00:00";
		return Timestamp.valueOf(s);
	}

	/** Reads "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" as the start of that day; null for null. */
	public static Timestamp toTimestampFromDate(String date) {
		return toTimestamp(date);
	}
}
