// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// A plain info log on commons-logging.
package com.zalrotia.commons.util;

import org.apache.commons.logging.LogFactory;

public class Log {

	private static final org.apache.commons.logging.Log log = LogFactory.getLog(Log.class);

	public static void logInfo(String msg) {
		log.info(msg);
	}
}
