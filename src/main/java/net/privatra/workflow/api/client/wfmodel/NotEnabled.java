package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The process manager is not enabled.
 */
public class NotEnabled extends RootException {

    public NotEnabled(String reason) {
        super(reason);
    }
}
