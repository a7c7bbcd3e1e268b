package net.privatra.workflow.api.client.wfmodel;

/**
 * Sub state of an open execution object.
 */
public enum while_openType {
	not_running, running
}
