package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be terminated or aborted.
 */
public class CannotStop extends RootException {
}
