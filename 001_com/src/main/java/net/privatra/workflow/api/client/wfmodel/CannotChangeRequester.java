package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The requester of the process cannot be changed.
 */
public class CannotChangeRequester extends RootException {

    public CannotChangeRequester() {
    }

    public CannotChangeRequester(String reason) {
        super(reason);
    }

    public CannotChangeRequester(Throwable th) {
        super(th);
    }

    public CannotChangeRequester(String message, Throwable th) {
        super(message, th);
    }
}
