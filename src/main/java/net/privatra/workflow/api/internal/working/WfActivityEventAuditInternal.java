package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.client.wfmodel.WfActivityEventAudit;

/**
 * Internal view of a WfActivityEventAudit.
 */
public interface WfActivityEventAuditInternal extends WfEventAuditInternal, WfActivityEventAudit {

}
