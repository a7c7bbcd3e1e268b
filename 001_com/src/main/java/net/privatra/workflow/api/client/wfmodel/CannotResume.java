package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be resumed.
 */
public class CannotResume extends RootException {

    public CannotResume() {
    }

    public CannotResume(String reason) {
        super(reason);
    }

    public CannotResume(Throwable th) {
        super(th);
    }

    public CannotResume(String message, Throwable th) {
        super(message, th);
    }
}
