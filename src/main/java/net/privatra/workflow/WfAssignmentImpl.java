/*
 * Keeps one activity-to-resource assignment as a wrapper around its persistence object po, whose
 * status, dates and resource fields every method reads or changes. When built from storage with
 * only one side known, the activity and assignee are loaded lazily from the ids kept in po. A new
 * assignment is stored and audited at once. Reassigning remembers the stored key and type, so the
 * next persist replaces the old row. Completing a HUMAN assignment adds a responsible-history
 * record. delegate, unDelegate, cancel, complete and set_accepted_status change po only, so
 * callers must call store or persist afterwards.
 */
package net.privatra.workflow;

import java.util.Collections;

import net.privatra.workflow.activityparty.WorkFowConst;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.CannotAcceptSuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidResource;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.ResponsibleAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * The engine's assignment over its WF_ASSIGNMENT row: an activity given to a resource. Its status
 * is TASK_SENT while it waits in the pool of a role or organisation, TASK_ACCEPTED when a user has
 * it to do, then TASK_COMPLETED, TASK_DELEGATED or TASK_CANCELLED.
 */
public class WfAssignmentImpl implements WfAssignmentInternal {

	/**
	 * Status values kept in po's status id; isOpen treats TASK_SENT and TASK_ACCEPTED as open.
	 */
	static final String TASK_SENT = "TASK_SENT";
	static final String TASK_ACCEPTED = "TASK_ACCEPTED";
	static final String TASK_COMPLETED = "TASK_COMPLETED";
	static final String TASK_DELEGATED = "TASK_DELEGATED";
	static final String TASK_CANCELLED = "TASK_CANCELLED";

	private AssignmentPersistenceInterface po;
	private WfResourceInternal resource;
	private WfActivityImpl activity;
	/**
	 * True from creation until the first successful persist, and passed to the persistence manager
	 * as its isNew flag.
	 */
	private boolean isNew;
	// the key of the stored row, when the assignee has changed since it was stored
	private String storedKey;
	/**
	 * Set together with storedKey and cleared together after persist writes the replacement row.
	 */
	private String storedType;

	/**
	 * A stored assignment of the resource res.
	 */
	WfAssignmentImpl(AssignmentPersistenceInterface po, WfResourceInternal res) {
		this.po = po;
		this.resource = res;
	}

	/**
	 * A stored assignment of the activity act.
	 */
	WfAssignmentImpl(AssignmentPersistenceInterface po, WfActivityImpl act) {
		this.po = po;
		this.activity = act;
	}

	/**
	 * A new assignment of act to res, accepted or waiting in a pool, the order-th of the activity;
	 * made for the resource oldResKey when that is given.
	 */
	WfAssignmentImpl(WfTransaction t, WfActivityImpl act, WfResourceInternal res, boolean accepted, long order,
			String oldResKey, String oldResType) throws BaseException {
		this.activity = act;
		this.resource = res;
		// From and thru dates start at the same instant; complete and cancel later move the thru
		// date.
		long now = System.currentTimeMillis();
		po = WfUtilities.getPersistentManager().createAssignment();
		po.setActivityId(act.key(t));
		// The process id is taken from the activity's container.
		po.setProcessId(act.container(t).key(t));
		po.setUserId(res.resource_key(t));
		po.setResourceUsername(res.resource_name(t));
		po.setResourceType(res.resource_type(t));
		po.setFromDate(now);
		po.setThruDate(now);
		po.setStatusId(accepted ? TASK_ACCEPTED : TASK_SENT);
		po.setWorkOrder(order);
		po.setOldResourceKey(oldResKey);
		po.setOldResourceType(oldResType);
		// The read mark starts at 0; only setMark changes it.
		po.setReadMark(0);
		isNew = true;
		// The row is written with isNew still true, then an audit with no old resource records the
		// first assignee.
		store(t);
		new WfAssignmentEventAuditWrapper(t, act, null, res, accepted).store(t);
	}

	/**
	 * Matches on user id; a null resType matches any type, and a null resKey never matches.
	 * Example: for a row u1/HUMAN, isFor("u1", null) is true and isFor("u1", "ROLE") is false.
	 */
	boolean isFor(String resKey, String resType) {
		return resKey != null && resKey.equals(po.getUserId())
				&& (resType == null || resType.equals(po.getResourceType()));
	}

	boolean isOpen() {
		return TASK_ACCEPTED.equals(po.getStatusId()) || TASK_SENT.equals(po.getStatusId());
	}

	boolean isCompleted() {
		return TASK_COMPLETED.equals(po.getStatusId());
	}

	AssignmentPersistenceInterface getPersistentObject() {
		return po;
	}

	/**
	 * Lazily resolved via the process id and activity id in po; a missing process or activity
	 * throws BaseException naming the missing id.
	 */
	public WfActivityInternal activity(WfTransaction t) throws BaseException {
		if (activity == null) {
			WfProcessInternal p = WfUtilities.getProcess(t, po.getProcessId());
			if (p == null) {
				throw new BaseException("流程实例不存在:" + po.getProcessId());
			}
			activity = (WfActivityImpl) p.getActivity(t, po.getActivityId());
			if (activity == null) {
				throw new BaseException("环节实例不存在:" + po.getActivityId());
			}
		}
		return activity;
	}

	public WfResourceInternal assignee(WfTransaction t) throws BaseException {
		if (resource == null) {
			String type = po.getResourceType();
			// HUMAN, SYSTEM or no type is looked up through WfUtilities.getResource; any other
			// type is built as a WfResourceImpl, with the work order narrowed to int as its last
			// argument.
			if (type == null || "HUMAN".equals(type) || "SYSTEM".equals(type)) {
				resource = WfUtilities.getResource(t, po.getUserId());
			} else {
				resource = new WfResourceImpl(t, po.getUserId(), type, (int) po.getWorkOrder());
			}
		}
		return resource;
	}

	/**
	 * Gives this assignment to another resource.
	 */
	public void set_assignee(WfTransaction t, WfResourceInternal newValue) throws BaseException, InvalidResource {
		if (newValue == null) {
			throw new InvalidResource("委派资源不能为空");
		}
		// The old assignee is read before po is overwritten, so the audit and the process
		// notification see the previous resource.
		WfResourceInternal old = assignee(t);
		// Only the first reassignment since the last persist records the stored key; a new, not
		// yet persisted assignment has no row to replace. Example: stored u1, reassigned to u2 and
		// then u3 before persisting: storedKey stays u1, so persist replaces u1's row with u3.
		if (storedKey == null && !isNew) {
			storedKey = po.getUserId();
			storedType = po.getResourceType();
		}
		po.setUserId(newValue.resource_key(t));
		po.setResourceUsername(newValue.resource_name(t));
		po.setResourceType(newValue.resource_type(t));
		resource = newValue;
		// The audit records old to new with the current acceptance status; reassigning leaves the
		// status itself unchanged.
		new WfAssignmentEventAuditWrapper(t, (WfActivityImpl) activity(t), old, newValue, get_accepted_status(t)).store(t);
		// The process is told about the new key as a one-item list, together with the old key and
		// the activity's process context.
		WfActivityImpl act = (WfActivityImpl) activity(t);
		((WfProcessImpl) act.container(t)).assigned(t, act, Collections.singletonList(newValue.resource_key(t)),
				old.resource_key(t), act.process_context(t));
	}

	public boolean get_accepted_status(WfTransaction t) throws BaseException {
		return TASK_ACCEPTED.equals(po.getStatusId());
	}

	public void set_accepted_status(WfTransaction t, boolean accept) throws BaseException, CannotAcceptSuspended {
		// The suspension check comes before the no-change check, so even a repeat of the current
		// value throws on a suspended activity.
		if (WfProcessImpl.OPEN_SUSPENDED.equals(activity(t).state(t))) {
			throw new CannotAcceptSuspended("环节已挂起");
		}
		// No change means no status write, activity call or audit.
		if (accept == get_accepted_status(t)) {
			return;
		}
		po.setStatusId(accept ? TASK_ACCEPTED : TASK_SENT);
		// Only accepting notifies the activity and audits; going back to TASK_SENT only changes
		// the status.
		if (accept) {
			((WfActivityImpl) activity(t)).setAccepted(t);
			new WfAssignmentEventAuditWrapper(t, (WfActivityImpl) activity(t), null, assignee(t), true).store(t);
		}
	}

	public TaskInfoInterface getTaskInfo(WfTransaction t) throws BaseException {
		try {
			// Looks up by activity, process, user and type as they are in po now;
			// PersistenceException is wrapped in BaseException.
			return WfUtilities.getPersistentManager().getAssignmentForResource(po.getActivityId(), po.getProcessId(),
					po.getUserId(), po.getResourceType(), t);
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
	}

	public void delegate(WfTransaction t) throws BaseException {
		// Only the status changes; nothing is stored here.
		po.setStatusId(TASK_DELEGATED);
	}

	/**
	 * A delegated assignment waits in its pool again; the one made for the delegation is cancelled.
	 */
	public void unDelegate(WfTransaction t) throws BaseException {
		// Example: TASK_DELEGATED becomes TASK_SENT; any other status, such as TASK_ACCEPTED,
		// becomes TASK_CANCELLED.
		po.setStatusId(TASK_DELEGATED.equals(po.getStatusId()) ? TASK_SENT : TASK_CANCELLED);
	}

	/**
	 * Marks this assignment done; the user now counts among those who handled the process.
	 */
	public void complete(WfTransaction t) throws BaseException, CannotComplete {
		// Only TASK_SENT or TASK_ACCEPTED can complete, so a second completion throws
		// CannotComplete naming the current status.
		if (!isOpen()) {
			throw new CannotComplete("任务的状态为" + po.getStatusId() + "，不能完成");
		}
		po.setStatusId(TASK_COMPLETED);
		// Set before the audit so the responsible record reuses the same time as the assignment's
		// thru date.
		po.setThruDate(System.currentTimeMillis());
		((WfActivityImpl) activity(t)).setCompletedBy(po.getUserId(), po.getResourceUsername());
		// Only HUMAN resource types get a responsible-history record; a RootException from writing
		// it is wrapped in BaseException.
		if ("HUMAN".equals(po.getResourceType())) {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			ResponsibleAuditPersistenceInterface ra = eam.createResponsibleAudit();
			ra.setProcessId(po.getProcessId());
			ra.setActivityId(po.getActivityId());
			ra.setUserId(po.getUserId());
			ra.setUserType(WorkFowConst.IsHistory);
			ra.setCreateTime(po.getThruDate());
			try {
				eam.persist(ra, t);
			} catch (RootException e) {
				throw new BaseException(e);
			}
		}
	}

	public void completeToActivity(WfTransaction t, String nextActDefId) throws BaseException, CannotComplete {
		complete(t);
	}

	/**
	 * Sets the cancelled status and thru date whatever the current status, without storing.
	 */
	void cancel(WfTransaction t) {
		po.setStatusId(TASK_CANCELLED);
		po.setThruDate(System.currentTimeMillis());
	}

	/**
	 * The assignment this one was made for by a delegation, or null.
	 */
	public WfAssignmentInternal getPreAssignment(WfTransaction t) throws BaseException {
		// Null when no old resource key was recorded; otherwise the activity is asked for its
		// assignment to the old key and type.
		if (po.getOldResourceKey() == null) {
			return null;
		}
		return ((WfActivityImpl) activity(t)).getAssignment(t, po.getOldResourceKey(), po.getOldResourceType());
	}

	/**
	 * Unlike the status changes, the mark is stored at once.
	 */
	public void setMark(WfTransaction t, int mark) throws BaseException {
		po.setReadMark(mark);
		store(t);
	}

	/**
	 * Wraps persist's TransactionException in BaseException for callers that declare only
	 * BaseException.
	 */
	void store(WfTransaction t) throws BaseException {
		try {
			persist(t);
		} catch (TransactionException e) {
			throw new BaseException(e);
		}
	}

	public void persist(WfTransaction t) throws TransactionException {
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		try {
			// Passes true with the remembered key and type. isNew is cleared on either path only
			// after success; on PersistenceException the fields are kept, so a retry repeats the
			// same write.
			if (storedKey != null) {
				// a new row under the new assignee; the old one goes
				pm.persist(po, true, storedKey, storedType, t);
				storedKey = null;
				storedType = null;
			} else {
				pm.persist(po, isNew, t);
			}
			isNew = false;
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
		try {
			// Deletes by activity id and the user id and type now in po, not by any remembered
			// stored key.
			WfUtilities.getPersistentManager().deleteAssignment(po.getActivityId(), po.getUserId(),
					po.getResourceType(), t);
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	public String toString() {
		return "[Assignment " + po.getActivityId() + " -> " + po.getUserId() + "(" + po.getResourceType() + ")]";
	}
}
