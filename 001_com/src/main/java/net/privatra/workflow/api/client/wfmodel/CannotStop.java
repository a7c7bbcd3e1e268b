package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be terminated or aborted.
 */
public class CannotStop extends RootException {

    public CannotStop() {
    }

    public CannotStop(String reason) {
        super(reason);
    }

    public CannotStop(Throwable th) {
        super(th);
    }

    public CannotStop(String message, Throwable th) {
        super(message, th);
    }
}
