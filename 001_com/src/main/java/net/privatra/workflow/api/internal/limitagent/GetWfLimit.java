package net.privatra.workflow.api.internal.limitagent;

import java.util.Map;
import java.util.Set;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Gives a limit or warning time decided at run time, in place of the one in the definition;
 * null keeps the definition's.
 */
public interface GetWfLimit {

	public void configure(CallbackUtilities cus) throws RootException;

	public String getLimit(String durationStr, String processId, String activityId, Map context, Set varToDel);

	public String getWarn(String durationStr, String processId, String activityId, Map context, Set varToDel);
}
