package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The state name is not a valid state.
 */
public class InvalidState extends RootException {

    public InvalidState(String reason) {
        super(reason);
    }
}
