package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be suspended.
 */
public class CannotSuspend extends RootException {

    public CannotSuspend() {
    }

    public CannotSuspend(String reason) {
        super(reason);
    }

    public CannotSuspend(Throwable th) {
        super(th);
    }

    public CannotSuspend(String message, Throwable th) {
        super(message, th);
    }
}
