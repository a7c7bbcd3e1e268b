package net.privatra.workflow.api.client.wfmodel;

/**
 * Event audit of a state change of a process or activity.
 */
public interface WfStateEventAudit extends WfEventAudit {

}
