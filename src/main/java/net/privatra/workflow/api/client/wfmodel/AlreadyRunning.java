package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object is already running.
 */
public class AlreadyRunning extends RootException {

    public AlreadyRunning(String reason) {
        super(reason);
    }
}
