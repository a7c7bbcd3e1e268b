package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be suspended.
 */
public class CannotSuspend extends RootException {
}
