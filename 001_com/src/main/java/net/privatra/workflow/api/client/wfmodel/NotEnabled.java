package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The process manager is not enabled.
 */
public class NotEnabled extends RootException {

    public NotEnabled() {
    }

    public NotEnabled(String reason) {
        super(reason);
    }

    public NotEnabled(Throwable th) {
        super(th);
    }

    public NotEnabled(String message, Throwable th) {
        super(message, th);
    }
}
