package net.privatra.workflow.api.internal.toolagent;

import java.util.Map;

/**
 * An automatic task, named by the AutoTaskClass attribute of the activity's application.
 */
public interface IActivityTask {

	/**
	 * Runs the task with the process context (formalParameters); hasNext is true when the
	 * activity has no following activity. The map returned becomes the activity's result.
	 */
	public Map runTask(String processDefId, String activityDefId, String sourceReferenceId, Map formalParameters,
			String formId, boolean hasNext, String processType, String processReserveType)
			throws ToolAgentGeneralException;
}
