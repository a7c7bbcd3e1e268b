package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The requester is not valid for this process.
 */
public class InvalidRequester extends RootException {
}
