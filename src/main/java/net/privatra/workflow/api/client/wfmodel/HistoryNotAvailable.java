package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The event history is not available.
 */
public class HistoryNotAvailable extends RootException {
}
