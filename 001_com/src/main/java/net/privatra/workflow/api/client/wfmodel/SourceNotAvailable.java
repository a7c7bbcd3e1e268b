package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The source of the event is no longer available.
 */
public class SourceNotAvailable extends RootException {

    public SourceNotAvailable() {
    }

    public SourceNotAvailable(String reason) {
        super(reason);
    }

    public SourceNotAvailable(Throwable th) {
        super(th);
    }

    public SourceNotAvailable(String message, Throwable th) {
        super(message, th);
    }
}
