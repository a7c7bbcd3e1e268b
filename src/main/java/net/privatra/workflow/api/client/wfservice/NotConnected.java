package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.RootException;

/**
 * The connection to the engine is not established.
 */
public class NotConnected extends RootException {

    public NotConnected(String reason) {
        super(reason);
    }

    public NotConnected(Throwable th) {
        super(th);
    }
}
