// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Loading classes by name (Spring's ClassUtils) and converting simple values between types.
package com.zalrotia.commons.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.ClassUtils;

public class ObjectType {

	/** Tried in turn when a date is read from text with no format given. */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss" };

	public static Class loadClass(String className) throws ClassNotFoundException {
		return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
	}

	public static Object getInstance(String className)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		return loadClass(className).newInstance();
	}

	/**
	 * Converts obj to the type named (a short name such as "Long", "String", "Timestamp", or a
	 * class name such as "java.lang.Long", "java.util.Date", "java.sql.Date", "java.util.ArrayList").
	 * format is the date or number pattern used when reading or writing text. null gives null, and
	 * blank text gives null for every type but String.
	 */
	public static Object simpleTypeConvert(Object obj, String type, String format, Locale locale)
			throws GeneralException {
		if (obj == null)
			return null;
		if (type == null || "".equals(type.trim()))
			return obj;
		String t = type.trim();
		if (t.startsWith("java.lang."))
			t = t.substring("java.lang.".length());
		if ("Object".equals(t))
			return obj;
		try {
			if ("String".equals(t))
				return toText(obj, format);
			if (obj instanceof String) {
				String s = ((String) obj).trim();
				if (s.length() == 0)
					return null;
				if (isNumberType(t))
					return toNumber(new BigDecimal(s.replace(",", "")), t);
				if (isDateType(t))
					return toDate(parseDate(s, format), t);
				if ("Boolean".equals(t))
					return Boolean.valueOf(s);
			} else if (obj instanceof Number) {
				if (isNumberType(t))
					return toNumber(new BigDecimal(obj.toString()), t);
				if (isDateType(t))
					return toDate(new Date(((Number) obj).longValue()), t);
			} else if (obj instanceof Date) {
				if (isDateType(t))
					return toDate((Date) obj, t);
				if ("Long".equals(t))
					return Long.valueOf(((Date) obj).getTime());
			} else if (obj instanceof Collection) {
				if (isListType(t))
					return obj;
			} else if (obj instanceof Map) {
				if ("Map".equals(t) || "java.util.Map".equals(t) || "java.util.HashMap".equals(t))
					return obj;
			} else if (obj instanceof Boolean) {
				if ("Boolean".equals(t))
					return obj;
			}
		} catch (RuntimeException e) {
			throw new GeneralException("Could not convert " + obj + " to " + type, e);
		}
		try {
			if (loadClass(type.trim()).isInstance(obj))
				return obj;
		} catch (ClassNotFoundException e) {
			// not a class name: no conversion
		} catch (LinkageError e) {
			// not a class name: no conversion
		}
		throw new GeneralException("Conversion from " + obj.getClass().getName() + " to " + type + " not supported");
	}

	private static boolean isNumberType(String t) {
		return "Long".equals(t) || "Integer".equals(t) || "Float".equals(t) || "Double".equals(t)
				|| "Short".equals(t) || "BigDecimal".equals(t) || "java.math.BigDecimal".equals(t)
				|| "BigInteger".equals(t) || "java.math.BigInteger".equals(t);
	}

	private static boolean isDateType(String t) {
		return "java.util.Date".equals(t) || "Date".equals(t) || "java.sql.Date".equals(t)
				|| "java.sql.Timestamp".equals(t) || "Timestamp".equals(t) || "java.sql.Time".equals(t)
				|| "Time".equals(t);
	}

	private static boolean isListType(String t) {
		return "List".equals(t) || "java.util.List".equals(t) || "java.util.ArrayList".equals(t)
				|| "java.util.Collection".equals(t) || "Collection".equals(t);
	}

	private static Object toNumber(BigDecimal n, String t) {
		if ("Long".equals(t))
			return Long.valueOf(n.longValue());
		if ("Integer".equals(t))
			return Integer.valueOf(n.intValue());
		if ("Float".equals(t))
			return Float.valueOf(n.floatValue());
		if ("Double".equals(t))
			return Double.valueOf(n.doubleValue());
		if ("Short".equals(t))
			return Short.valueOf(n.shortValue());
		if (t.endsWith("BigInteger"))
			return n.toBigInteger();
		return n;
	}

	private static Object toDate(Date d, String t) {
		if ("java.sql.Date".equals(t))
			return new java.sql.Date(d.getTime());
		if (t.endsWith("Timestamp"))
			return new Timestamp(d.getTime());
		if (t.endsWith("Time"))
			return new Time(d.getTime());
		return new Date(d.getTime());
	}

	private static Date parseDate(String s, String format) {
		String[] formats = format != null ? new String[] { format } : DATE_FORMATS;
		for (int i = 0; i < formats.length; i++) {
			SimpleDateFormat df = new SimpleDateFormat(formats[i]);
			df.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = df.parse(s, pos);
			if (d != null && pos.getIndex() == s.length())
				return d;
		}
		throw new IllegalArgumentException("not a date: " + s);
	}

	private static String toText(Object obj, String format) {
		if (obj instanceof Date) {
			if (format != null)
				return new SimpleDateFormat(format).format((Date) obj);
			if (obj instanceof Timestamp || obj instanceof java.sql.Date || obj instanceof Time)
				return obj.toString();
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) obj);
		}
		if (obj instanceof Number && format != null)
			return new DecimalFormat(format).format(obj);
		if (obj instanceof BigDecimal)
			return ((BigDecimal) obj).toPlainString();
		if (obj instanceof BigInteger)
			return obj.toString();
		return obj.toString();
	}
}
