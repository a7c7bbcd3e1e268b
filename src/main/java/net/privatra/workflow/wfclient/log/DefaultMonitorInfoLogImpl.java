/*
 * Placeholder IMonitorInfoLog: isUrgency always returns false and insertMonitorInfo discards the
 * map it is given.
 */
package net.privatra.workflow.wfclient.log;

import java.util.Map;

public class DefaultMonitorInfoLogImpl implements IMonitorInfoLog {
	
	public DefaultMonitorInfoLogImpl() {
		
	}

	public boolean isUrgency(String processId, String activityId) {
		return false;
	}

	public void insertMonitorInfo(Map map) {
		
	}

}
