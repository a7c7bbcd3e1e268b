package net.privatra.workflow.api.internal.toolagent;

import net.privatra.workflow.api.RootException;

/**
 * Failure while running the tool (automatic task) of an activity.
 */
public class ToolAgentGeneralException extends RootException {

    public ToolAgentGeneralException() {
    }

    public ToolAgentGeneralException(String reason) {
        super(reason);
    }

    public ToolAgentGeneralException(Throwable th) {
        super(th);
    }

    public ToolAgentGeneralException(String message, Throwable th) {
        super(message, th);
    }
}
