package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object is already suspended.
 */
public class AlreadySuspended extends RootException {

    public AlreadySuspended() {
    }

    public AlreadySuspended(String reason) {
        super(reason);
    }

    public AlreadySuspended(Throwable th) {
        super(th);
    }

    public AlreadySuspended(String message, Throwable th) {
        super(message, th);
    }
}
