package net.privatra.workflow.api.client.wfmodel;

/**
 * Reason why an open execution object is not running.
 */
public enum why_not_runningType {
	not_started, suspended
}
