package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The result is not available yet.
 */
public class ResultNotAvailable extends RootException {
}
