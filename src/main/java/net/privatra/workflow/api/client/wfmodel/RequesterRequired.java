package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * A requester is needed to create the process.
 */
public class RequesterRequired extends RootException {

    public RequesterRequired(String reason) {
        super(reason);
    }
}
