package net.privatra.workflow;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.AdminMisc;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * Questions about a definition: its start activities and the participants of an activity, by
 * the rules the engine routes with (WfProcessImpl.resolveParties). Without a process the
 * current version of the package is asked, and the asking user counts as creator and sender.
 */
public class AdminMiscImpl implements AdminMisc {

	AdminMiscImpl() {
	}

	public List getActPartys(WfTransaction t, String pkgId, String pDefId, String actDefId, String userId,
			String processId) throws BaseException {
		String ver = null;
		String creator = userId;
		Map ctx = null;
		if (processId != null && processId.length() > 0) {
			try {
				ProcessPersistenceInterface p = WfUtilities.getPersistentManager().restoreProcess(processId, t);
				ver = WfUtilities.getProcessMgrVersion(p.getProcessMgrName());
				creator = p.getResourceRequesterId();
				ctx = ((WfProcessImpl) WfUtilities.getProcess(t, processId)).process_context(t);
			} catch (RootException e) {
				throw new BaseException(e);
			}
		}
		WorkflowProcess wp = definition(pkgId, ver, pDefId);
		Activity act = WfUtilities.findActivity(wp, actDefId, null);
		if (act == null) {
			throw new BaseException("流程" + pDefId + "中没有环节" + actDefId);
		}
		return (List) WfProcessImpl.resolveParties(wp, act, creator, processId, userId, ctx)[0];
	}

	public List getFirstActPartys(WfTransaction t, String pkgId, String procDefId) throws BaseException {
		return getActPartys(t, pkgId, procDefId, getFirstActivity(t, pkgId, procDefId).getId(), null, null);
	}

	public Activity getFirstActivity(WfTransaction t, String pkgId, String procDefId) throws BaseException {
		List l = getStartActivitys(t, pkgId, procDefId);
		if (l.isEmpty()) {
			throw new BaseException("流程" + procDefId + "没有开始环节");
		}
		return (Activity) l.get(0);
	}

	/**
	 * The activities of the process level that no transition enters, in the order defined.
	 */
	public List getStartActivitys(WfTransaction t, String pkgId, String procDefId) throws BaseException {
		return WfProcessImpl.getStartActivities(definition(pkgId, null, procDefId));
	}

	// the definition in that version of the package, the current one for null
	private WorkflowProcess definition(String pkgId, String ver, String procDefId) throws BaseException {
		WorkflowProcess wp = WfUtilities.getWorkflowProcess(pkgId, ver, procDefId);
		if (wp == null) {
			throw new BaseException("流程定义包" + pkgId + "中没有流程" + procDefId);
		}
		return wp;
	}
}
