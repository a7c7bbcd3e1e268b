package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The performer is not valid for this operation.
 */
public class InvalidPerformer extends RootException {
}
