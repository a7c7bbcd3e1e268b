/*
 * Holds one stored process-manager record and serves it to the engine. Getters read straight from
 * the record. set_process_mgr_state and create_process enforce the enabled/disabled rule, and
 * persist and delete hand the record to the engine's instance persistence manager. The state is
 * kept in the record as an int and mapped to process_mgr_stateType on each read. The record object
 * is shared inside the package through getPersistentObject, so changes made through either path
 * are seen by both.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidRequester;
import net.privatra.workflow.api.client.wfmodel.NotEnabled;
import net.privatra.workflow.api.client.wfmodel.RequesterRequired;
import net.privatra.workflow.api.client.wfmodel.TransitionNotAllowed;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfProcessMgrInternal;
import net.privatra.workflow.api.internal.working.WfRequesterInternal;

/**
 * The engine's process manager over its WF_PROCESS_MGR row: one version of one process definition.
 * Only an enabled manager creates processes.
 */
public class WfProcessMgrImpl implements WfProcessMgrInternal {

	/**
	 * The live persistent record. Every accessor reads from it, and the state setter writes to it
	 * before persisting.
	 */
	private ProcessMgrPersistenceInterface po;

	WfProcessMgrImpl(ProcessMgrPersistenceInterface po) {
		this.po = po;
	}

	public String name(WfTransaction t) throws BaseException {
		return po.getName();
	}

	public String version(WfTransaction t) throws BaseException {
		return po.getVersion();
	}

	public String package_id(WfTransaction t) throws BaseException {
		return po.getPackageId();
	}

	public String process_definition_id(WfTransaction t) throws BaseException {
		return po.getProcessDefinitionId();
	}

	public process_mgr_stateType process_mgr_state(WfTransaction t) throws BaseException {
		// Only the int equal to enabled.value() reads as enabled. Every other stored value reads
		// as disabled.
		return po.getState() == process_mgr_stateType.enabled.value() ? process_mgr_stateType.enabled
				: process_mgr_stateType.disabled;
	}

	public void set_process_mgr_state(WfTransaction t, process_mgr_stateType new_state)
			throws BaseException, TransitionNotAllowed {
		// A null target, or a target equal to the current state, is refused with
		// TransitionNotAllowed. This lets only a real switch between enabled and disabled through,
		// so no needless write happens.
		if (new_state == null || process_mgr_state(t) == new_state) {
			throw new TransitionNotAllowed("流程定义管理器" + po.getName() + "已处于状态" + new_state);
		}
		// The old code is kept so that, if persisting fails, the in-memory record can be put back
		// in line with what is stored.
		int old = po.getState();
		po.setState(new_state.value());
		try {
			persist(t);
		} catch (TransactionException e) {
			// The record is restored before the failure is rethrown. The TransactionException is
			// wrapped because this method does not declare that type.
			po.setState(old);
			throw new BaseException(e);
		}
	}

	public WfProcessInternal create_process(WfTransaction t, WfRequesterInternal requester)
			throws BaseException, NotEnabled, InvalidRequester, RequesterRequired {
		// The enabled check runs before the requester check, so a disabled manager reports
		// NotEnabled even when requester is null.
		if (process_mgr_state(t) != process_mgr_stateType.enabled) {
			throw new NotEnabled("流程定义" + po.getName() + "已停用，不能创建流程实例");
		}
		if (requester == null) {
			throw new RequesterRequired("创建流程实例缺少发起人");
		}
		// The engine's object factory builds the process for this manager within the caller's
		// transaction.
		return WfEngineManager.getInstance().getObjectFactory().createProcess(t, this, requester);
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			// Persistence failures become TransactionException, the type the transactional callers
			// above handle.
			WfEngineManager.getInstance().getInstancePersistenceManager().persist(po, t);
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
		try {
			// The stored row is deleted first and the cache entry is dropped only afterwards. If
			// the delete throws, the cached manager stays.
			WfEngineManager.getInstance().getInstancePersistenceManager().deleteProcessMgr(po.getName(), t);
			WfUtilities.removeProcessMgrFromCache(po.getName());
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	/**
	 * Package-private access to the live record, which WfProcessMgrWrapper uses to read the
	 * process type and display name.
	 */
	ProcessMgrPersistenceInterface getPersistentObject() {
		return po;
	}
}
