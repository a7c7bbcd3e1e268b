package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The performer is not valid for this operation.
 */
public class InvalidPerformer extends RootException {

    public InvalidPerformer() {
    }

    public InvalidPerformer(String reason) {
        super(reason);
    }

    public InvalidPerformer(Throwable th) {
        super(th);
    }

    public InvalidPerformer(String message, Throwable th) {
        super(message, th);
    }
}
