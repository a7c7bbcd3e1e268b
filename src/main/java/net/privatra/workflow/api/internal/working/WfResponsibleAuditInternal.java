/*
 * Combines persistence support with the client WfResponsibleAudit view, adding no methods.
 */
package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.client.wfmodel.WfResponsibleAudit;

public interface WfResponsibleAuditInternal extends PersistenceInterface,WfResponsibleAudit {

}
