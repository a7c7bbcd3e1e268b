package net.privatra.workflow.api.client.wfmodel;

/**
 * How a closed execution object ended.
 */
public enum how_closedType {
	completed, terminated, aborted
}
