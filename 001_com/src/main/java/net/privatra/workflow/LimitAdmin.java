package net.privatra.workflow;

import java.util.Date;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.limitagent.StandarAddDate;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * Limit and warning times from the definition: the Limit of the process (in its ProcessHeader)
 * or of the activity, and its warnTime extended attribute, both counted in the process's
 * DurationUnit from the start of the process or activity. Without a limit there is no session.
 */
public class LimitAdmin implements LimitAdministration {

	private String userId;

	private StandarAddDate addDate = new StandarAddDate();

	LimitAdmin() {
	}

	public void connect(String userId) throws BaseException {
		this.userId = userId;
	}

	public LimitAgentSession getProcessLimitInfo(WfTransaction t, String procId) throws BaseException {
		try {
			ProcessPersistenceInterface p = WfUtilities.getPersistentManager().restoreProcess(procId, t);
			WorkflowProcess wp = definition(p);
			XMLComplexElement ph = (XMLComplexElement) wp.get("ProcessHeader");
			return session(wp, procId, null, ph.get("Limit").toString(),
					WfUtilities.getExtAttribValue((ExtendedAttributes) wp.get("ExtendedAttributes"), "warnTime"),
					p.getStartedTime());
		} catch (RootException e) {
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
			ProcessPersistenceInterface p = WfUtilities.getPersistentManager().restoreProcess(a.getProcessId(), t);
			WorkflowProcess wp = definition(p);
			Activity def = WfUtilities.findActivity(wp, a.getActivityDefinitionId(), a.getActivitySetDefinitionId());
			if (def == null)
				return null;
			long start = a.getActivatedTime() > 0 ? a.getActivatedTime() : a.getCreateTime();
			return session(wp, a.getProcessId(), actId, def.get("Limit").toString(),
					def.getExtendedAttributeValue("warnTime"), start);
		} catch (RootException e) {
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		}
	}

	private WorkflowProcess definition(ProcessPersistenceInterface p) throws BaseException {
		String mgrName = p.getProcessMgrName();
		return WfUtilities.getWorkflowProcess(WfUtilities.getProcessMgrPkgId(mgrName),
				WfUtilities.getProcessMgrVersion(mgrName), WfUtilities.getProcessMgrProcDefId(mgrName));
	}

	// null without a limit; a missing warning time is Long.MAX_VALUE
	private LimitAgentSession session(WorkflowProcess wp, String procId, String actId, String limit, String warn,
			long start) {
		String unit = ((XMLComplexElement) wp.get("ProcessHeader")).get("DurationUnit").toString();
		long limitTime = addDate.getDateTime(unit, new Date(start), procId, actId, null, null, toInt(limit));
		if (limitTime == 0)
			return null;
		long warnTime = addDate.getWarnDateTime(unit, new Date(start), procId, actId, null, null, toInt(warn));
		return new LimitAgentSessionImpl(procId, actId, limitTime, warnTime == 0 ? Long.MAX_VALUE : warnTime);
	}

	private static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
