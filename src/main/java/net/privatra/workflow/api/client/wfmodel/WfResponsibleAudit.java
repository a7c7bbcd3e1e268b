package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;

/**
 * Record of a user made responsible for a process.
 */
public interface WfResponsibleAudit extends BaseBusinessObject {

}
