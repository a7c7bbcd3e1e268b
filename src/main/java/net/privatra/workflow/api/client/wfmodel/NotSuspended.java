package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object is not suspended.
 */
public class NotSuspended extends RootException {

    public NotSuspended(String reason) {
        super(reason);
    }
}
