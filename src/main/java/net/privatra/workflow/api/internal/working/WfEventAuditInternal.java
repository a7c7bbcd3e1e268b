package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;

/**
 * Internal view of an event audit: the client getters plus the definition ids the history
 * queries filter on.
 */
public interface WfEventAuditInternal extends WfEventAudit, PersistenceInterface {

	public String package_id() throws BaseException;

	public String process_definition_id() throws BaseException;

	public String activity_set_definition_id() throws BaseException;

	public String activity_definition_id() throws BaseException;
}
