/*
 * Records the creation of a process as an audit event of kind "processCreated". When the new
 * process has a requester process id, the constructor loads that parent process and its requesting
 * activity, and copies their names, definition ids and package id; for a top-level process these
 * stay null. persist builds a fresh record and fills it with fillPersistentObject, and restore
 * reads the same nine values back in the same pairing. Only five of the nine values have accessors
 * here.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfCreateProcessEventAudit;
import net.privatra.workflow.api.internal.eventaudit.CreateProcessEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfEventAuditInternal;

/**
 * A process created (processCreated); for a sub-process, with the activity and process that
 * requested it.
 */
public class WfCreateProcessEventAuditWrapper extends WfEventAuditWrapper implements WfEventAuditInternal,
		WfCreateProcessEventAudit {
	private String pActivityId;
	private String pProcessId;
	private String pProcessName;
	private String pProcessMgrName;
	private String pProcessMgrVersion;
	private String pProcessDefinitionId;
	private String pPackageId;
	private String pActivityDefinitionId;
	private String pActivitySetDefinitionId;

	protected WfCreateProcessEventAuditWrapper(WfTransaction t, WfProcessImpl process) throws BaseException {
		super(t, process, "processCreated");
		// Both requester ids come from the new process's persistence object; the activity id is
		// copied even when the process id is null.
		pActivityId = process.getPersistentObject().getActivityRequesterId();
		pProcessId = process.getPersistentObject().getActivityRequestersProcessId();
		// Only the requester process id decides whether parent details are loaded. The parent and
		// its requesting activity are used without null checks, so both must be found.
		if (pProcessId != null) {
			WfProcessImpl parent = (WfProcessImpl) WfUtilities.getProcess(t, pProcessId);
			pProcessName = parent.name(t);
			pProcessMgrName = parent.manager_name(t);
			pProcessMgrVersion = parent.manager_version(t);
			pProcessDefinitionId = parent.process_definition_id(t);
			pPackageId = parent.package_id(t);
			// The requesting activity is looked up in the parent by the requester activity id.
			WfActivityInternal requester = parent.getActivity(t, pActivityId);
			pActivityDefinitionId = requester.activity_definition_id(t);
			pActivitySetDefinitionId = requester.activity_set_definition_id(t);
		}
	}

	protected WfCreateProcessEventAuditWrapper(String userAuth, CreateProcessEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

	public String p_activity_key() throws BaseException {
		return pActivityId;
	}

	public String p_process_key() throws BaseException {
		return pProcessId;
	}

	public String p_process_name() throws BaseException {
		return pProcessName;
	}

	/**
	 * The manager name and version are stored in the process definition name and version columns.
	 */
	public String p_process_mgr_name() throws BaseException {
		return pProcessMgrName;
	}

	public String p_process_mgr_version() throws BaseException {
		return pProcessMgrVersion;
	}

	/**
	 * Each call asks the engine's event audit manager for a new record; EventAuditException is
	 * rethrown as TransactionException.
	 */
	public void persist(WfTransaction t) throws TransactionException {
		try {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			CreateProcessEventAuditPersistenceInterface po = eam.createCreateProcessEventAudit();
			fillPersistentObject(po);
			eam.persist(po, t);
		} catch (EventAuditException e) {
			throw new TransactionException(e);
		}
	}

	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		super.fillPersistentObject(po);
		// The cast assumes po came from createCreateProcessEventAudit; any other record type
		// throws ClassCastException.
		CreateProcessEventAuditPersistenceInterface cpo = (CreateProcessEventAuditPersistenceInterface) po;
		cpo.setPActivityId(pActivityId);
		cpo.setPProcessId(pProcessId);
		cpo.setPProcessName(pProcessName);
		cpo.setPProcessDefinitionName(pProcessMgrName);
		cpo.setPProcessDefinitionVersion(pProcessMgrVersion);
		cpo.setPProcessDefinitionId(pProcessDefinitionId);
		cpo.setPPackageId(pPackageId);
		cpo.setPActivityDefinitionId(pActivityDefinitionId);
		cpo.setPActivitySetDefinitionId(pActivitySetDefinitionId);
	}

	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		// Same cast and column pairing as fillPersistentObject, in reverse.
		CreateProcessEventAuditPersistenceInterface cpo = (CreateProcessEventAuditPersistenceInterface) po;
		pActivityId = cpo.getPActivityId();
		pProcessId = cpo.getPProcessId();
		pProcessName = cpo.getPProcessName();
		pProcessMgrName = cpo.getPProcessDefinitionName();
		pProcessMgrVersion = cpo.getPProcessDefinitionVersion();
		pProcessDefinitionId = cpo.getPProcessDefinitionId();
		pPackageId = cpo.getPPackageId();
		pActivityDefinitionId = cpo.getPActivityDefinitionId();
		pActivitySetDefinitionId = cpo.getPActivitySetDefinitionId();
	}
}
