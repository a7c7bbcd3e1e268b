package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The resource is not valid for this assignment.
 */
public class InvalidResource extends RootException {

    public InvalidResource(String reason) {
        super(reason);
    }
}
