package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * A suspended activity cannot take this assignment change.
 */
public class CannotAcceptSuspended extends RootException {

    public CannotAcceptSuspended(String reason) {
        super(reason);
    }
}
