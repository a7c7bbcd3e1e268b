package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object is not running.
 */
public class NotRunning extends RootException {

    public NotRunning(String reason) {
        super(reason);
    }
}
