package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;

/**
 * Whoever asked for a process: a user (a persistent requester) or an activity that runs a
 * sub-process.
 */
public interface WfRequester extends BaseBusinessObject {

}
