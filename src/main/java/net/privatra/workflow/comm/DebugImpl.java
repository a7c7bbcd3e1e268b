/*
 * Adapts the IUtilDebug logging interface to a commons-logging Log for this class. String messages
 * are written as "module:msg", and Throwables are passed with the module as the log message. The
 * level switches are checked against a fixed static level of 3, and the verbose channel is
 * reported as off.
 */
package net.privatra.workflow.comm;

import com.zalrotia.commons.util.IUtilDebug;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DebugImpl implements IUtilDebug {
	private static Log log = LogFactory.getLog(DebugImpl.class);
    /**
     * Nothing in this class changes it, so with 3 infoOn, warningOn and errorOn all return true.
     */
    private static int level=3;  

	public void logInfo(String msg, String module) {
		log.info(module+":"+msg);
		
	}

	public void logInfo(Throwable t, String module) {
		log.info(module,t);
	}

	public void logWarning(String msg, String module) {
		log.warn(module+":"+msg);
	}

	public void logWarning(Throwable t, String module) {
		log.warn(module,t);		
	}

	public void logError(String msg, String module) {
		log.error(module+":"+msg);
	}

	public void logError(Throwable t, String module) {
		log.error(module,t);
	}

	public boolean infoOn() {
		if(level==3)return true;
		return false;
	}

	public boolean warningOn() {
		if(level>=2)return true;
		return false;
	}

	public boolean errorOn() {
		if(level>=1)return true;
		return false;
	}

	public boolean verboseOn() {
		return false;
	}

	public void logVerbose(Object msg, String module) {
		
	}

	public void logVerbose(Throwable t, String module) {
		
	}

	public void logVerbose(Object msg) {
		
	}

	public void logVerbose(Throwable t) {
		
	}

	public void logInfo(Object msg) {
		
	}
	/**
	 * Object messages are joined as msg.toString() followed directly by module, with no separator
	 * between them; a null msg throws NullPointerException.
	 */
	public void logInfo(Object msg, String module){
		log.info(msg.toString()+module);
	}
	public void logInfo(Throwable t) {
		
	}
	public void logWarning(Object msg, String module){
		log.warn(msg.toString()+module);
	}
	public void logWarning(Object msg) {
		
	}

	public void logWarning(Throwable t) {
		
	}
	public void logError(Object msg, String module){
		log.error(msg.toString()+module);
	}
	public void logError(Object msg) {
		
	}

	public void logError(Throwable t) {
		
	}

}
