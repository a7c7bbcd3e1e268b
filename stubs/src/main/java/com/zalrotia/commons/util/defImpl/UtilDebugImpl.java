// Stands in for the maker's general library (com.zalrotia.commons.util.defImpl), which cannot be had.
// A debug logger on commons-logging.
package com.zalrotia.commons.util.defImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UtilDebugImpl {

	private static final Log log = LogFactory.getLog(UtilDebugImpl.class);

	public UtilDebugImpl() {
	}

	public void logInfo(String msg) {
		log.info(msg);
	}

	public void logInfo(String msg, String module) {
		LogFactory.getLog(module).info(msg);
	}

	public void logError(String msg) {
		log.error(msg);
	}
}
