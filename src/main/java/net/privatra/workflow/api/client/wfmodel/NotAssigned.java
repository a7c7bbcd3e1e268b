package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The assignment does not belong to this resource.
 */
public class NotAssigned extends RootException {

    public NotAssigned(String reason) {
        super(reason);
    }
}
