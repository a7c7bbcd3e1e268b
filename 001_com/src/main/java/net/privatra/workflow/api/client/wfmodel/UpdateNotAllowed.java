package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The update is not allowed in the current state.
 */
public class UpdateNotAllowed extends RootException {

    public UpdateNotAllowed() {
    }

    public UpdateNotAllowed(String reason) {
        super(reason);
    }

    public UpdateNotAllowed(Throwable th) {
        super(th);
    }

    public UpdateNotAllowed(String message, Throwable th) {
        super(message, th);
    }
}
