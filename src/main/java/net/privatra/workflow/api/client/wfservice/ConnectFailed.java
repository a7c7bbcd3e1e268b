package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.RootException;

/**
 * Connecting to the engine failed.
 */
public class ConnectFailed extends RootException {
}
