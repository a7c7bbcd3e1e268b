package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The process cannot be started.
 */
public class CannotStart extends RootException {

    public CannotStart(String reason) {
        super(reason);
    }
}
