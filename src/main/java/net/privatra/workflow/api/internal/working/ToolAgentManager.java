package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.toolagent.ToolAgentGeneralException;

/**
 * Runs the tool (the automatic task) of an automatic activity.
 */
public interface ToolAgentManager {

	public void executeActivity(WfTransaction t, WfActivityInternal activity)
			throws ToolAgentGeneralException;
}
