package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The source of the event is no longer available.
 */
public class SourceNotAvailable extends RootException {
}
