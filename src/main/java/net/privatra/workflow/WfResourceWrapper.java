/*
 * Gives clients a view of one resource, identified by key and type, and of its assignments.
 * Methods without a transaction argument open their own through WfUtilities, turn a RootException
 * into a BaseException with WfProcessWrapper.toBase and release the transaction in finally.
 * Methods taking a WfTransaction leave opening, committing and releasing it to the caller. The
 * engine-side resource comes from impl(t), chosen by type, and release is the only method here
 * that commits or rolls back.
 */
package net.privatra.workflow;

import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.NotAssigned;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * Client view of a resource (a user, role or organisation, or the system) and its work.
 */
public class WfResourceWrapper implements WfResource {
	/**
	 * Not read in this class except to hand on to the assignment wrappers it creates.
	 */
	private String userAuth;
	private String resKey;
	private String resType;

	protected WfResourceWrapper(String userAuth, String resKey, String resType) {
		this.userAuth = userAuth;
		this.resKey = resKey;
		// A null type becomes "HUMAN", so impl and the assignment lookups treat an untyped
		// resource as a person.
		this.resType = resType == null ? "HUMAN" : resType;
	}

	private WfResourceInternal impl(WfTransaction t) throws BaseException {
		// HUMAN and SYSTEM resources come from the shared cache through WfUtilities.getResource,
		// which takes the type from the key alone ("SYSTEM" only when the key is "SYSTEM"). Every
		// other type gets a new, uncached WfResourceImpl on each call.
		if ("HUMAN".equals(resType) || "SYSTEM".equals(resType)) {
			return WfUtilities.getResource(t, resKey);
		}
		return new WfResourceImpl(t, resKey, resType, 0);
	}

	public String resource_key() throws BaseException {
		return resKey;
	}

	public String resource_key(WfTransaction t) throws BaseException {
		return resKey;
	}

	public String resource_name() throws BaseException {
		// Asked of the user group manager on every call, with no transaction and no caching here.
		return WfEngineManager.getInstance().getUserGroupManager().getResourceName(resKey, resType);
	}

	public String resource_type() throws BaseException {
		return resType;
	}

	public WfAssignment get_sequence_work_item(String activityId, String processId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_sequence_work_item(t, activityId, processId);
		} catch (RootException e) {
			throw WfProcessWrapper.toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * This resource's assignment of the activity, or null when it has none.
	 */
	public WfAssignment get_sequence_work_item(WfTransaction t, String activityId, String processId)
			throws BaseException {
		// The lookup gives null when the process is not running, the activity is missing or this
		// resource has no assignment; the wrapper is then built from the ids, not from the object
		// found.
		if (WfUtilities.getAssignment(t, processId, activityId, resKey, resType) == null) {
			return null;
		}
		return WfEngineManager.getInstance().getObjectFactory().createAssignmentWrapper(userAuth, processId,
				activityId, resKey, resType);
	}

	/**
	 * The activities of the process this resource is responsible for (ResActTaskInfoInterface).
	 */
	public List get_res_assignment_task(WfTransaction t, String processId) throws BaseException {
		// Runs in the caller's transaction, as does the history variant below.
		return impl(t).getResAssignmentTask(t, processId, "responsible");
	}

	/**
	 * The activities of the process this resource has handled (ResActTaskInfoInterface).
	 */
	public List get_yiban_assignment_task(WfTransaction t, String processId) throws BaseException {
		return impl(t).getResAssignmentTask(t, processId, "history");
	}

	public EndTaskInfoInterface get_create_end_process(String processId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return impl(t).getCreateEendPprocess(t, processId);
		} catch (RootException e) {
			throw WfProcessWrapper.toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public EndTaskInfoInterface get_finiashed_process(String processId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return impl(t).getFiniashedProcess(t, processId);
		} catch (RootException e) {
			throw WfProcessWrapper.toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void release(WfAssignment from_assignment, String release_info) throws BaseException, NotAssigned {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// The assignment is looked up again by process, activity key and this resource's key
			// and type, so an assignment held by another resource ends in NotAssigned.
			WfAssignmentInternal a = WfUtilities.getAssignment(t, from_assignment.process_id(),
					from_assignment.activity(t).key(t), resKey, resType);
			if (a == null) {
				throw new NotAssigned("资源" + resKey + "没有该任务");
			}
			impl(t).release(t, a, release_info);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			// Rollback also empties the process and resource caches, so cached objects do not keep
			// the failed changes.
			WfUtilities.rollbackTransaction(t, e);
			// NotAssigned passes through unchanged so callers can catch it apart from other
			// failures; any other RootException becomes a BaseException.
			if (e instanceof NotAssigned)
				throw (NotAssigned) e;
			throw WfProcessWrapper.toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public String toString() {
		// This text differs from the resource cache key "[Id=...,type=...]", so it cannot be used
		// to look a resource up.
		return "[Resource " + resKey + "," + resType + "]";
	}
}
