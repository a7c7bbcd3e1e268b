package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The execution object cannot be resumed.
 */
public class CannotResume extends RootException {
}
