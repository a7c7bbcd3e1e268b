package net.privatra.workflow.api.internal.toolagent;

import net.privatra.workflow.api.RootException;

/**
 * Failure while running the tool (automatic task) of an activity.
 */
public class ToolAgentGeneralException extends RootException {

    public ToolAgentGeneralException(Throwable th) {
        super(th);
    }
}
