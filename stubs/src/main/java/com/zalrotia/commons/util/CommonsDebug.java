// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Debug logging on commons-logging: one log per module name; verbose is the debug level.
package com.zalrotia.commons.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonsDebug {

	private static final String DEFAULT_MODULE = "com.zalrotia.commons.util.CommonsDebug";

	private static Log getLog(String module) {
		return LogFactory.getLog(module == null || "".equals(module) ? DEFAULT_MODULE : module);
	}

	private static Log getLog() {
		return LogFactory.getLog(DEFAULT_MODULE);
	}

	public static boolean verboseOn() {
		return getLog().isDebugEnabled();
	}

	public static boolean infoOn() {
		return getLog().isInfoEnabled();
	}

	public static boolean errorOn() {
		return getLog().isErrorEnabled();
	}

	public static void logVerbose(Object msg, String module) {
		getLog(module).debug(msg);
	}

	public static void logInfo(Object msg, String module) {
		getLog(module).info(msg);
	}

	public static void logWarning(String msg) {
		getLog().warn(msg);
	}

	public static void logWarning(Object msg, String module) {
		getLog(module).warn(msg);
	}

	public static void logWarning(Throwable t, String module) {
		getLog(module).warn(t.getMessage(), t);
	}

	public static void logError(Object msg, String module) {
		getLog(module).error(msg);
	}

	public static void logError(Throwable t, String module) {
		getLog(module).error(t.getMessage(), t);
	}
}
