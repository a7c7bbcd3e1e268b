/*
 * Answers limit queries from two sources. For a process it restores the stored row and its
 * definition and counts both times at once, with the process's current data. For an activity it
 * reads the times already stored on its row. Both go through session, which gives no session for a
 * zero limit and turns a zero warning time into Long.MAX_VALUE; the one-argument activity query
 * wraps the other in a transaction it opens, commits and releases.
 */
package net.privatra.workflow;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * Limit and warning times: the process's from the Limit in its ProcessHeader and its warnTime
 * extended attribute, counted in its DurationUnit from its start by the engine's AddDateClassName
 * with the process's data; an activity's as they were counted when it was created
 * (WfActivityImpl.createDeadlines). Without a limit there is no session.
 */
public class LimitAdmin implements LimitAdministration {

	LimitAdmin() {
	}

	/** Nothing here depends on the user. */
	public void connect(String userId) throws BaseException {
	}

	/**
	 * Runs in the caller's transaction. The ProcessHeader Limit and the warnTime attribute go
	 * through toInt, so a missing or non-numeric value counts as 0.
	 */
	public LimitAgentSession getProcessLimitInfo(WfTransaction t, String procId) throws BaseException {
		try {
			ProcessPersistenceInterface p = WfUtilities.getPersistentManager().restoreProcess(procId, t);
			WorkflowProcess wp = definition(p);
			XMLComplexElement ph = (XMLComplexElement) wp.get("ProcessHeader");
			Map data = ((WfProcessImpl) WfUtilities.getProcess(t, procId)).process_context(t);
			String unit = ph.get("DurationUnit").toString();
			Date start = new Date(p.getStartedTime());
			// The set passed in for variables to delete is a fresh one that is dropped afterwards;
			// nothing here acts on the names collected in it.
			long limitTime = WfEngineManager.getInstance().getAddDate().getDateTime(unit, start, procId, null, data,
					new HashSet(), toInt(ph.get("Limit").toString()));
			long warnTime = WfEngineManager.getInstance().getAddDate().getWarnDateTime(unit, start, procId, null, data,
					new HashSet(), toInt(WfUtilities.getExtAttribValue((ExtendedAttributes) wp.get("ExtendedAttributes"), "warnTime")));
			return session(procId, null, limitTime, warnTime);
		} catch (RootException e) {
			// A BaseException passes through unchanged; any other RootException is wrapped.
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		}
	}

	public LimitAgentSession getActivityLimitInfo(String actId) throws BaseException {
		WfTransaction t = null;
		LimitAgentSession ret;
		try {
			t = WfUtilities.createTransaction();
			ret = getActivityLimitInfo(t, actId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	public LimitAgentSession getActivityLimitInfo(WfTransaction t, String actId) throws BaseException {
		try {
			ActivityPersistenceInterface a = WfUtilities.getPersistentManager().restoreActivity(actId, t);
			return session(a.getProcessId(), actId, a.getLimitTime(), a.getWarnTime());
		} catch (RootException e) {
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		}
	}

	private WorkflowProcess definition(ProcessPersistenceInterface p) throws BaseException {
		// WfUtilities splits the manager name into package id, version and definition id, which
		// load the process's definition in that version.
		String mgrName = p.getProcessMgrName();
		return WfUtilities.getWorkflowProcess(WfUtilities.getProcessMgrPkgId(mgrName),
				WfUtilities.getProcessMgrVersion(mgrName), WfUtilities.getProcessMgrProcDefId(mgrName));
	}

	// null without a limit; a missing warning time is Long.MAX_VALUE
	private static LimitAgentSession session(String procId, String actId, long limitTime, long warnTime) {
		// Example: a limit of 0 gives null whatever the warning; a limit L with warning 0 gives a
		// session with warning Long.MAX_VALUE, which no millisecond clock reaches.
		if (limitTime == 0)
			return null;
		return new LimitAgentSessionImpl(procId, actId, limitTime, warnTime == 0 ? Long.MAX_VALUE : warnTime);
	}

	static int toInt(String s) {
		try {
			// Example: " 12 " gives 12, while null, an empty string or "2h" give 0.
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
