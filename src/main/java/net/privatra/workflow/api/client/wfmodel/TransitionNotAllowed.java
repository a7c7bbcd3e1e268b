package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The state transition is not allowed.
 */
public class TransitionNotAllowed extends RootException {

    public TransitionNotAllowed(String reason) {
        super(reason);
    }
}
