package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object is already suspended.
 */
public class AlreadySuspended extends RootException {

    public AlreadySuspended(String reason) {
        super(reason);
    }
}
