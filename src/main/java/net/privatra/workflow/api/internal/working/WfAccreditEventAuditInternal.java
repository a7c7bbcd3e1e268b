package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.client.wfmodel.WfAccreditEventAudit;

/**
 * Internal view of a WfAccreditEventAudit.
 */
public interface WfAccreditEventAuditInternal extends WfEventAuditInternal, WfAccreditEventAudit {

}
