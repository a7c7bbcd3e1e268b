package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The event history is not available.
 */
public class HistoryNotAvailable extends RootException {

    public HistoryNotAvailable() {
    }

    public HistoryNotAvailable(String reason) {
        super(reason);
    }

    public HistoryNotAvailable(Throwable th) {
        super(th);
    }

    public HistoryNotAvailable(String message, Throwable th) {
        super(message, th);
    }
}
