/*
 * Implements GetWfLimit without keeping any state: configure is empty, and both getters ignore
 * every argument, including the context map and the set of variables to delete.
 */
package net.privatra.workflow.wfclient.taskinfo.limit;

import java.util.Map;
import java.util.Set;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.limitagent.GetWfLimit;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

public class DynamicActivityLimit implements GetWfLimit {
	//不提供动态期限和警告时间，均返回null
	
	public void configure(CallbackUtilities cus) throws RootException {
		
	}

	public String getLimit(String durationStr, String processId,
			String activityId, Map context, Set varToDel) {
		return null;
	}

	public String getWarn(String durationStr, String processId,
			String activityId, Map context, Set varToDel) {
		return null;
	}

}
