package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.RootException;

/**
 * The data given does not fit the context or result signature.
 */
public class InvalidData extends RootException {
}
