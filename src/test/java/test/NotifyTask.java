package test;

import java.util.HashMap;
import java.util.Map;

import net.privatra.workflow.api.internal.toolagent.IActivityTask;

/**
 * The application of the sample package's tool activity (xpdl/leave.xpdl, AutoTaskClass): it runs
 * asynchronously, so the activity waits until the application completes it.
 */
public class NotifyTask implements IActivityTask {

	public Map runTask(String processDefId, String activityDefId, String sourceReferenceId, Map formalParameters,
			String formId, boolean hasNext, String processType, String processReserveType) {
		return new HashMap();
	}
}
