package net.privatra.workflow.api.client.wfmodel;

/**
 * Top level state of an execution object (the part before the first dot of its state name).
 */
public enum workflow_stateType {
	open, closed
}
