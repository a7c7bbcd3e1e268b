package net.privatra.workflow.api.internal.logging;

import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * The engine's log, by level, optionally on a named channel.
 */
public interface LoggingManager {

	public void configure(CallbackUtilities cus) throws Exception;

	public void error(String msg) throws Exception;

	public void error(String msg, Exception ex) throws Exception;

	public void error(String channel, String msg) throws Exception;

	public void error(String channel, String msg, Exception ex) throws Exception;

	public void warn(String msg) throws Exception;

	public void warn(String msg, Exception ex) throws Exception;

	public void warn(String channel, String msg) throws Exception;

	public void warn(String channel, String msg, Exception ex) throws Exception;

	public void info(String msg) throws Exception;

	public void info(String msg, Exception ex) throws Exception;

	public void info(String channel, String msg) throws Exception;

	public void info(String channel, String msg, Exception ex) throws Exception;

	public void debug(String msg) throws Exception;

	public void debug(String msg, Exception ex) throws Exception;

	public void debug(String channel, String msg) throws Exception;

	public void debug(String channel, String msg, Exception ex) throws Exception;
}
