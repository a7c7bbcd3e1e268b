package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The update is not allowed in the current state.
 */
public class UpdateNotAllowed extends RootException {
}
