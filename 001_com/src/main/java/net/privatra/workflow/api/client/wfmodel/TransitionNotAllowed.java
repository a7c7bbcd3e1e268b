package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The state transition is not allowed.
 */
public class TransitionNotAllowed extends RootException {

    public TransitionNotAllowed() {
    }

    public TransitionNotAllowed(String reason) {
        super(reason);
    }

    public TransitionNotAllowed(Throwable th) {
        super(th);
    }

    public TransitionNotAllowed(String message, Throwable th) {
        super(message, th);
    }
}
