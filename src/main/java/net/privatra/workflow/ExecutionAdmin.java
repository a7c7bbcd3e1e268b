/*
 * Gives a connected user access to the engine's running work. It reads process managers from the
 * persistence layer, has the engine's object factory make wrappers for processes, activities,
 * assignments and resources, and removes running or ended processes from storage. connect only
 * records the user id and raises a connected flag, and the queries check that flag directly or
 * through the overload they delegate to. get_iterator_processmgr, getActivityInternal and
 * startActivity open, commit and release a transaction of their own. Methods given a transaction
 * run inside it and leave commit and rollback to the caller.
 */
package net.privatra.workflow;

import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.client.wfservice.ConnectFailed;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.WfProcessMgrIterator;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * Administration of the running work for a connected user: process managers, processes and
 * their parts, and deleting whole processes.
 */
public class ExecutionAdmin implements ExecutionAdministration {

	/**
	 * The user that process manager, process, activity and resource wrappers are created for; set
	 * by connect and not cleared by disconnect.
	 */
	private String userId;

	/**
	 * Raised by connect and cleared by disconnect; checkConnected throws NotConnected while it is
	 * false.
	 */
	private boolean connected = false;

	/**
	 * Package-private, so instances are made only within this package.
	 */
	ExecutionAdmin() {
	}

	public void connect(String userId, String password, String engineName, String scope)
			throws BaseException, ConnectFailed {
		connect(null, userId, password, engineName, scope);
	}

	/**
	 * Records userId and marks this admin connected; the transaction, password, engine name and
	 * scope are not used here, and a second call simply replaces the user.
	 */
	public void connect(WfTransaction t, String userId, String password, String engineName, String scope)
			throws BaseException, ConnectFailed {
		this.userId = userId;
		connected = true;
	}

	public void disconnect() throws BaseException, NotConnected {
		disconnect(null);
	}

	/**
	 * Throws NotConnected when not connected, so a second disconnect fails; the transaction is not
	 * used.
	 */
	public void disconnect(WfTransaction t) throws BaseException, NotConnected {
		checkConnected();
		connected = false;
	}

	private void checkConnected() throws NotConnected {
		if (!connected) {
			throw new NotConnected("未建立连接...");
		}
	}

	/**
	 * Each call reads all managers afresh into a new iterator and takes how_many through
	 * get_next_n_sequence, so one call does not carry on from where an earlier call stopped.
	 */
	public WfProcessMgr[] get_sequence_processmgr(int how_many) throws BaseException, NotConnected {
		return get_iterator_processmgr().get_next_n_sequence(how_many);
	}

	public WfProcessMgrIterator get_iterator_processmgr() throws BaseException, NotConnected {
		checkConnected();
		WfTransaction t = null;
		List mgrs;
		// The whole manager list is read and committed before the iterator is built, so the
		// iterator works on that list after the transaction is released.
		try {
			t = WfUtilities.createTransaction();
			mgrs = WfUtilities.getPersistentManager().getAllProcessMgrs(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			// The rollback is given the cause and the failure is rethrown as BaseException; the
			// finally block releases the transaction on both paths.
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return new WfProcessMgrIteratorWrapper(userId, mgrs);
	}

	public WfProcessMgr getProcessMgr(String mgrName) throws BaseException, NotConnected {
		checkConnected();
		// This only checks that the manager exists, reading with no transaction; the returned
		// wrapper holds just the user id and the name.
		if (WfUtilities.getProcessMgr(null, mgrName) == null) {
			throw new BaseException("流程定义管理器" + mgrName + "不存在");
		}
		return new WfProcessMgrWrapper(userId, mgrName);
	}

	/**
	 * The manager of the definition in the current version of the package.
	 */
	public WfProcessMgr getProcessMgr(String pkgId, String pDefId) throws BaseException, NotConnected {
		checkConnected();
		// getCurrentVersion may answer from PackageAdmin's cache. Example: pkgId p1 with current
		// version 3 and pDefId main give the key createProcessMgrKey builds from p1, 3 and main,
		// and PackageAdmin picks the keys of that version by the prefix p1#3#.
		String ver = PackageAdmin.getCurrentVersion(pkgId);
		return getProcessMgr(WfUtilities.createProcessMgrKey(pkgId, ver, pDefId));
	}

	public WfProcess getProcess(String procId) throws BaseException, NotConnected {
		checkConnected();
		// Only ids go to the object factory; the process is not looked up here.
		return WfEngineManager.getInstance().getObjectFactory().createProcessWrapper(userId, procId);
	}

	public WfActivity getActivity(String procId, String actId) throws BaseException, NotConnected {
		return getActivity(null, procId, actId);
	}

	/**
	 * t is not used; the wrapper is built from the connected user and the two ids.
	 */
	public WfActivity getActivity(WfTransaction t, String procId, String actId) throws BaseException, NotConnected {
		checkConnected();
		return WfEngineManager.getInstance().getObjectFactory().createActivityWrapper(userId, procId, actId);
	}

	public WfActivityInternal getActivityInternal(String procId, String actId) throws BaseException, NotConnected {
		checkConnected();
		WfTransaction t = null;
		WfActivityInternal act;
		try {
			t = WfUtilities.createTransaction();
			// Unlike getActivity this returns the engine's internal activity, loaded through its
			// process in a transaction that is committed and released before the object is
			// returned.
			act = WfUtilities.getProcess(t, procId).getActivity(t, actId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return act;
	}

	public WfAssignment getAssignment(String userAuth, String procId, String actId, String resKey, String resType)
			throws BaseException, NotConnected {
		return getAssignment(null, userAuth, procId, actId, resKey, resType);
	}

	/**
	 * The wrapper is made for userAuth, not for the connected user, and t is not used.
	 */
	public WfAssignment getAssignment(WfTransaction t, String userAuth, String procId, String actId, String resKey,
			String resType) throws BaseException, NotConnected {
		checkConnected();
		return WfEngineManager.getInstance().getObjectFactory().createAssignmentWrapper(userAuth, procId, actId,
				resKey, resType);
	}

	public WfResource getResource(String userId) throws BaseException, NotConnected {
		// The argument is passed on as the resource key.
		return getResource(null, userId);
	}

	public WfResource getResource(WfTransaction t, String resKey) throws BaseException, NotConnected {
		checkConnected();
		// Resources obtained here are always created as HUMAN resources, for the connected user.
		return WfEngineManager.getInstance().getObjectFactory().createResourceWrapper(userId, resKey, "HUMAN");
	}

	public TaskInfoInterface getTaskInfo(WfTransaction t, String actId, String procId, String resKey, String resType)
			throws BaseException, NotConnected {
		// Runs in the caller's transaction, so nothing is rolled back here; the persistence call
		// takes the activity id before the process id, as this method does.
		checkConnected();
		try {
			return WfUtilities.getPersistentManager().getAssignmentForResource(actId, procId, resKey, resType, t);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Deletes a running process with its activities, assignments, variables, deadlines,
	 * responsibles and event audits.
	 */
	public void deleteProcess(WfTransaction t, String procId) throws BaseException, NotConnected {
		checkConnected();
		// All deletions use the caller's transaction, which this method neither commits nor rolls
		// back.
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		try {
			// Owned rows go before their owners: for each activity, its assignments (each keyed by
			// activity, user and resource type) and then its context. After that come the
			// process's deadlines, context, responsibles and audit events, and the process row
			// last.
			List acts = pm.getAllActivitiesForProcess(procId, t);
			for (Iterator it = acts.iterator(); it.hasNext();) {
				String actId = ((ActivityPersistenceInterface) it.next()).getId();
				List ass = pm.getAllAssignmentsForActivity(actId, t);
				for (Iterator ai = ass.iterator(); ai.hasNext();) {
					AssignmentPersistenceInterface a = (AssignmentPersistenceInterface) ai.next();
					pm.deleteAssignment(actId, a.getUserId(), a.getResourceType(), t);
				}
				pm.deleteActivityContext(actId, t);
			}
			pm.deleteDeadlines(procId, t);
			pm.deleteProcessContext(procId, t);
			pm.deleteProcessResponsible(procId, t);
			WfEngineManager.getInstance().getEventAuditManager().deleteProcessEvent(t, procId);
			pm.deleteProcess(procId, true, t);
		} catch (RootException e) {
			throw new BaseException(e);
		} finally {
			// Runs even when a deletion fails, so the cached process is dropped either way; the
			// lock on processCache is held for the removal.
			synchronized (WfUtilities.processCache) {
				WfUtilities.processCache.remove(procId);
			}
		}
	}

	/**
	 * Deletes an ended process with its ended activities and assignments.
	 */
	public void deleteClosedProcess(WfTransaction t, String procId) throws BaseException, NotConnected {
		checkConnected();
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		try {
			// The same order as deleteProcess, but over the ended rows: the ended activities, each
			// with its completed assignments (deleted by activity and user) and its context, then
			// the process's context, responsibles and events, and the ended process row.
			List acts = pm.getAllActivitiesForProcessEnd(procId, t);
			for (Iterator it = acts.iterator(); it.hasNext();) {
				String actId = ((ActivityEndPersistenceInterface) it.next()).getId();
				List ass = pm.getCompleteAssign(t, actId);
				for (Iterator ai = ass.iterator(); ai.hasNext();) {
					pm.deleteAsssignEnd(actId, ((AssignmentEndPersistenceInterface) ai.next()).getUserId(), t);
				}
				pm.deleteActivityContext(actId, t);
			}
			pm.deleteProcessContext(procId, t);
			pm.deleteProcessResponsible(procId, t);
			WfEngineManager.getInstance().getEventAuditManager().deleteProcessEvent(t, procId);
			pm.deleteProcessEnd(procId, t);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Starts an activity of definition actDefId (in the activity set of block activity blockId,
	 * null for the process level) in the running process.
	 */
	public void startActivity(String procId, String blockId, String actDefId) throws BaseException, NotConnected {
		checkConnected();
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			WfProcessImpl proc = (WfProcessImpl) WfUtilities.getProcess(t, procId);
			WorkflowProcess wp = proc.getDefinition();
			String setId = null;
			// A null or empty blockId means the process level. Otherwise the block activity is
			// found at the process level, and its block id names the activity set to search; e.g.
			// blockId B with block id S makes actDefId be looked up in set S.
			if (blockId != null && blockId.length() > 0) {
				Activity block = WfUtilities.findActivity(wp, blockId, null);
				if (block == null) {
					throw new BaseException("环节定义不存在:" + blockId);
				}
				setId = block.getBlockId();
			}
			Activity def = WfUtilities.findActivity(wp, actDefId, setId);
			if (def == null) {
				throw new BaseException("环节定义不存在:" + actDefId);
			}
			// No source activity is passed; the new activity is given the process's current
			// context.
			proc.createActivity(t, def, null, proc.process_context(t), null);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			// On a RootException the transaction is rolled back and the error is rethrown as
			// BaseException; the finally block always releases the transaction.
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
}
