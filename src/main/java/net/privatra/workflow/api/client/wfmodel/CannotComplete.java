package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The activity cannot be completed in its current state.
 */
public class CannotComplete extends RootException {

    public CannotComplete(String reason) {
        super(reason);
    }
}
