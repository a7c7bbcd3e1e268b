package net.privatra.workflow.api.internal.limitagent;

import net.privatra.workflow.api.RootException;

/**
 * Failure of a limit agent.
 */
public class LimitAgentException extends RootException {

    public LimitAgentException(Throwable th) {
        super(th);
    }
}
