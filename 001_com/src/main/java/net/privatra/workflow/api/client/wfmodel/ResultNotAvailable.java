package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The result is not available yet.
 */
public class ResultNotAvailable extends RootException {

    public ResultNotAvailable() {
    }

    public ResultNotAvailable(String reason) {
        super(reason);
    }

    public ResultNotAvailable(Throwable th) {
        super(th);
    }

    public ResultNotAvailable(String message, Throwable th) {
        super(message, th);
    }
}
