/*
 * Gives clients a handle on a process manager that holds only the caller's userAuth and the
 * manager's name. Each call resolves what it needs afresh through WfUtilities. Stored fields and
 * state come from the engine's manager record. The description comes from the process definition,
 * found by package id, version and definition id. Process lists come from the persistent manager,
 * inside a short transaction that is committed, or rolled back on a RootException, and always
 * released. Filtering of processes is left to WfProcessIteratorWrapper.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessIterator;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * The client's view of a process manager, found by name; each call reads the engine's manager in a
 * transaction of its own unless one is given.
 */
public class WfProcessMgrWrapper implements WfProcessMgr {

	/**
	 * Passed on to every process iterator built here, so the process wrappers it makes run as the
	 * same user.
	 */
	private String userAuth;

	private String name;

	WfProcessMgrWrapper(String userAuth, String name) {
		this.userAuth = userAuth;
		this.name = name;
	}

	public String name() throws BaseException {
		return name;
	}

	public String name(WfTransaction t) throws BaseException {
		return name;
	}

	// the manager's stored record
	private ProcessMgrPersistenceInterface record(WfTransaction t) throws BaseException {
		// The getters here pass a null transaction. A missing manager raises BaseException rather
		// than returning null, so callers of record() never get a null record.
		WfProcessMgrImpl mgr = (WfProcessMgrImpl) WfUtilities.getProcessMgr(t, name);
		if (mgr == null) {
			throw new BaseException("流程定义管理器" + name + "不存在");
		}
		return mgr.getPersistentObject();
	}

	private WorkflowProcess definition() throws BaseException {
		// Package id, version and definition id are each looked up by manager name before the
		// definition itself is fetched.
		return WfUtilities.getWorkflowProcess(WfUtilities.getProcessMgrPkgId(name),
				WfUtilities.getProcessMgrVersion(name), WfUtilities.getProcessMgrProcDefId(name));
	}

	/** the Description of the process definition */
	public String description() throws BaseException {
		WorkflowProcess wp = definition();
		// A missing definition yields an empty string rather than an error.
		return wp == null ? "" : wp.get("Description").toString();
	}

	/** the process type (the definition's initType) */
	public String category() throws BaseException {
		return record(null).getProcessType();
	}

	public String version() throws BaseException {
		return WfUtilities.getProcessMgrVersion(name);
	}

	public String processName() throws BaseException {
		return record(null).getProcessDisName();
	}

	public process_mgr_stateType process_mgr_state() throws BaseException {
		return process_mgr_state(null);
	}

	public process_mgr_stateType process_mgr_state(WfTransaction t) throws BaseException {
		// This is the same lookup as record(), but the state goes through WfProcessMgrImpl so the
		// int-to-enum mapping lives in one place.
		WfProcessMgrImpl mgr = (WfProcessMgrImpl) WfUtilities.getProcessMgr(t, name);
		if (mgr == null) {
			throw new BaseException("流程定义管理器" + name + "不存在");
		}
		return mgr.process_mgr_state(t);
	}

	public int how_many_process() throws BaseException {
		// The whole unfiltered list is loaded just to count it.
		return processes().size();
	}

	public WfProcessIterator get_iterator_process() throws BaseException {
		// Each iterator gets a list loaded at the time of the call, so processes stored later are
		// not seen by it.
		return new WfProcessIteratorWrapper(userAuth, processes());
	}

	public WfProcess[] get_sequence_process(int how_many) throws BaseException {
		// A new iterator is built on every call, so this starts from the first process each time;
		// how_many 0 returns them all.
		return get_iterator_process().get_next_n_sequence(how_many);
	}

	/**
	 * The ended processes of this manager, as WfProcessEndWrapper.
	 */
	public List getFinishedProcesses() throws BaseException {
		List ret = new ArrayList();
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// The query filters only by package id and definition id, so the loop below also
			// checks the manager name before keeping a record.
			List l = WfUtilities.getPersistentManager().getAllFinishedProcesses(t,
					WfUtilities.getProcessMgrPkgId(name), WfUtilities.getProcessMgrProcDefId(name));
			for (Iterator it = l.iterator(); it.hasNext();) {
				ProcessEndPersistenceInterface pe = (ProcessEndPersistenceInterface) it.next();
				// Records of other managers that share the package and definition ids are skipped
				// here.
				if (name.equals(pe.getProcessMgrName()))
					ret.add(new WfProcessEndWrapper(pe));
			}
			// The commit comes only after the list is fully built. Any RootException rolls back
			// and is rethrown as BaseException, and the release in finally runs either way.
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	// the stored processes (ProcessPersistenceInterface) of this manager
	private List processes() throws BaseException {
		WfTransaction t = null;
		List l;
		try {
			t = WfUtilities.createTransaction();
			l = WfUtilities.getPersistentManager().getAllProcessesForMgr(name, t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		// A null result becomes an empty list, so how_many_process and the iterator can use it
		// directly.
		return l == null ? new ArrayList() : l;
	}

	public String toString() {
		return name;
	}
}
