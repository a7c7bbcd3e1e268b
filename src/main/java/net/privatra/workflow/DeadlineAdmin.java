/*
 * Finds the deadlines that are due in persistence, then has each affected activity of the process
 * handle them. Each process is handled in a transaction that commits on success and rolls back on
 * a RootException. The no-argument check first lists running processes in its own short
 * transaction, then checks them one by one, so a failure stops the loop but keeps the commits
 * already made for earlier processes.
 */
package net.privatra.workflow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.DeadlineAdministration;
import net.privatra.workflow.api.internal.instancepersistence.DeadlinePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

/**
 * Deadline checks: each activity whose deadline (WF_DEADLINE) is reached checks its deadlines,
 * one process per transaction.
 */
public class DeadlineAdmin implements DeadlineAdministration {

	DeadlineAdmin() {
	}

	/** Nothing here depends on the user. */
	public void connect(String userId) throws BaseException {
	}

	/**
	 * Checks every running process.
	 */
	public void checkDeadlines() throws BaseException {
		WfTransaction t = null;
		List procs;
		try {
			t = WfUtilities.createTransaction();
			procs = WfUtilities.getPersistentManager().getAllRunningProcesses(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		for (Iterator it = procs.iterator(); it.hasNext();) {
			checkDeadlines(((ProcessPersistenceInterface) it.next()).getId());
		}
	}

	/**
	 * procIds must not be null; each id is checked in its own transaction, in array order.
	 */
	public void checkDeadlines(String[] procIds) throws BaseException {
		for (int i = 0; i < procIds.length; i++) {
			checkDeadlines(procIds[i]);
		}
	}

	public void checkDeadlines(String procId) throws BaseException {
		check(procId, null);
	}

	/**
	 * True when the activity has reached a deadline.
	 */
	public boolean checkDeadline(String procId, String actId) throws BaseException {
		return check(procId, actId);
	}

	// checks the activities of the process (only actId unless null) with reached deadlines
	private boolean check(String procId, String actId) throws BaseException {
		WfTransaction t = null;
		boolean reached = false;
		try {
			t = WfUtilities.createTransaction();
			// One timestamp serves both the deadline query and each activity's check, so they
			// agree on what is due.
			long now = System.currentTimeMillis();
			List deadlines = actId == null
					? WfUtilities.getPersistentManager().getAllDeadlinesForProcess(procId, now, t)
					: WfUtilities.getPersistentManager().getAllDeadlinesForActivity(procId, actId, now, t);
			// Several deadlines of one activity collapse into a single id in first-seen order, so
			// each activity is checked once; for example, deadlines for A, B, A lead to checks of
			// A and then B.
			Set actIds = new LinkedHashSet();
			for (Iterator it = deadlines.iterator(); it.hasNext();) {
				actIds.add(((DeadlinePersistenceInterface) it.next()).getActivityId());
			}
			// When nothing is due the process is not loaded, but the empty transaction is still
			// committed.
			if (!actIds.isEmpty()) {
				WfProcessInternal proc = WfUtilities.getProcess(t, procId);
				// One map is shared by every activity check of this process.
				Map actToExcNames = new HashMap();
				for (Iterator it = actIds.iterator(); it.hasNext();) {
					WfActivityInternal act = proc.getActivity(t, (String) it.next());
					// An activity the process can't find is skipped; reached turns true if any
					// check returns true.
					if (act != null && act.checkDeadlines(t, now, actToExcNames))
						reached = true;
				}
			}
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return reached;
	}
}
