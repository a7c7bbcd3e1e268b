package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The requester of the process cannot be changed.
 */
public class CannotChangeRequester extends RootException {
}
