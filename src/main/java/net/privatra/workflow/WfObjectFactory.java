package net.privatra.workflow;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfRequesterInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * Makes the engine's objects: the processes a manager creates, and the client wrappers that find
 * their engine object by key (as the user userAuth).
 */
public class WfObjectFactory {

	public WfObjectFactory() {
	}

	/**
	 * A new process of the manager's definition for the requester.
	 */
	public WfProcessInternal createProcess(WfTransaction t, WfProcessMgrImpl mgr, WfRequesterInternal requester)
			throws BaseException {
		return new WfProcessImpl(t, mgr, requester);
	}

	public WfProcess createProcessWrapper(String userAuth, String procId) throws BaseException {
		return new WfProcessWrapper(userAuth, procId);
	}

	public WfActivity createActivityWrapper(String userAuth, String procId, String actId) throws BaseException {
		return new WfActivityWrapper(userAuth, procId, actId);
	}

	public WfResource createResourceWrapper(String userAuth, String resKey, String resType) throws BaseException {
		return new WfResourceWrapper(userAuth, resKey, resType);
	}

	public WfAssignment createAssignmentWrapper(String userAuth, String procId, String actId, String resKey,
			String resType) throws BaseException {
		return new WfAssignmentWrapper(userAuth, procId, actId, resKey, resType);
	}

	/**
	 * The engine's assignment over a stored one of the resource res.
	 */
	public WfAssignmentInternal createAssignment(AssignmentPersistenceInterface po, WfResourceInternal res)
			throws BaseException {
		return new WfAssignmentImpl(po, res);
	}

	public WfRequesterInternal createDefaultRequester(String userId, Map iniContext) throws BaseException {
		return new WfDefaultRequester(userId, iniContext);
	}
}
