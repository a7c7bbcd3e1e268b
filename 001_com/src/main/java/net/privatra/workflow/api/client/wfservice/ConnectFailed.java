package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.RootException;

/**
 * Connecting to the engine failed.
 */
public class ConnectFailed extends RootException {

    public ConnectFailed() {
    }

    public ConnectFailed(String reason) {
        super(reason);
    }

    public ConnectFailed(Throwable th) {
        super(th);
    }

    public ConnectFailed(String message, Throwable th) {
        super(message, th);
    }
}
