package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The requester is not valid for this process.
 */
public class InvalidRequester extends RootException {

    public InvalidRequester() {
    }

    public InvalidRequester(String reason) {
        super(reason);
    }

    public InvalidRequester(Throwable th) {
        super(th);
    }

    public InvalidRequester(String message, Throwable th) {
        super(message, th);
    }
}
