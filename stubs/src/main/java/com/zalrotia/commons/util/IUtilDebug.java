// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// The debug logger interface, as the tree's net.privatra.workflow.comm.DebugImpl implements it.
package com.zalrotia.commons.util;

public interface IUtilDebug {

	boolean verboseOn();

	boolean infoOn();

	boolean warningOn();

	boolean errorOn();

	void logVerbose(Object msg, String module);

	void logVerbose(Throwable t, String module);

	void logVerbose(Object msg);

	void logVerbose(Throwable t);

	void logInfo(String msg, String module);

	void logInfo(Object msg, String module);

	void logInfo(Throwable t, String module);

	void logInfo(Object msg);

	void logInfo(Throwable t);

	void logWarning(String msg, String module);

	void logWarning(Object msg, String module);

	void logWarning(Throwable t, String module);

	void logWarning(Object msg);

	void logWarning(Throwable t);

	void logError(String msg, String module);

	void logError(Object msg, String module);

	void logError(Throwable t, String module);

	void logError(Object msg);

	void logError(Throwable t);
}
