package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.client.wfmodel.WfStateEventAudit;

/**
 * Internal view of a WfStateEventAudit.
 */
public interface WfStateEventAuditInternal extends WfEventAuditInternal, WfStateEventAudit {

}
