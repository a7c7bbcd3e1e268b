/*
 * Records one change of an activity's assignee as an audit event of kind
 * "activityAssignmentChanged". It holds the old resource's key, name and type, which stay null
 * when there was no old resource, the new resource's key, name and type, and whether the
 * assignment counts as accepted. One constructor reads these values from live resources inside a
 * transaction; the other is handed a stored record through the superclass. persist builds a fresh
 * assignment audit record with fillPersistentObject and writes it; restore reads the same seven
 * values back, so the two methods must keep the same field-to-column pairing.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfAssignmentEventAudit;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfEventAuditInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * An activity given to a resource (activityAssignmentChanged): from the old resource, if it had
 * one, to the new, and whether the new one has accepted it.
 */
public class WfAssignmentEventAuditWrapper extends WfEventAuditWrapper implements WfEventAuditInternal,
		WfAssignmentEventAudit {
	private String oldResourceKey;
	private String oldResourceName;
	private String oldResourceType;
	private String newResourceKey;
	private String newResourceName;
	private String newResourceType;
	private boolean isAccepted;

	protected WfAssignmentEventAuditWrapper(WfTransaction t, WfActivityInternal activity, WfResourceInternal oldRes,
			WfResourceInternal newRes, boolean isAccepted) throws BaseException {
		super(t, activity, "activityAssignmentChanged");
		// oldRes is null when an assignment is first made (WfAssignmentImpl passes null), and the
		// old fields then stay null.
		if (oldRes != null) {
			oldResourceKey = oldRes.resource_key(t);
			oldResourceName = oldRes.resource_name(t);
			oldResourceType = oldRes.resource_type(t);
		}
		// Unlike oldRes, newRes is required: its key, name and type are always read.
		newResourceKey = newRes.resource_key(t);
		newResourceName = newRes.resource_name(t);
		newResourceType = newRes.resource_type(t);
		this.isAccepted = isAccepted;
	}

	protected WfAssignmentEventAuditWrapper(String userAuth, AssignmentEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

	/**
	 * The old_* accessors return null when the event had no previous resource; the resource types
	 * are stored but have no accessor here.
	 */
	public String old_resource_key() throws BaseException {
		return oldResourceKey;
	}

	public String old_resource_name() throws BaseException {
		return oldResourceName;
	}

	public String new_resource_key() throws BaseException {
		return newResourceKey;
	}

	public String new_resource_name() throws BaseException {
		return newResourceName;
	}

	public boolean is_accepted() throws BaseException {
		return isAccepted;
	}

	/**
	 * Each call asks the engine's event audit manager for a new record, rather than reusing one
	 * this wrapper was restored from; EventAuditException is rethrown as TransactionException for
	 * the surrounding transaction.
	 */
	public void persist(WfTransaction t) throws TransactionException {
		try {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			AssignmentEventAuditPersistenceInterface po = eam.createAssignmentEventAudit();
			fillPersistentObject(po);
			eam.persist(po, t);
		} catch (EventAuditException e) {
			throw new TransactionException(e);
		}
	}

	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		super.fillPersistentObject(po);
		// The cast assumes po came from createAssignmentEventAudit; any other record type throws
		// ClassCastException.
		AssignmentEventAuditPersistenceInterface apo = (AssignmentEventAuditPersistenceInterface) po;
		// Resource keys go into the "username" columns, and restore reads them back from the same
		// columns.
		apo.setOldResourceUsername(oldResourceKey);
		apo.setOldResourceName(oldResourceName);
		apo.setOldType(oldResourceType);
		apo.setNewResourceUsername(newResourceKey);
		apo.setNewResourceName(newResourceName);
		apo.setNewType(newResourceType);
		apo.setIsAccepted(isAccepted);
	}

	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		// Same cast and column pairing as fillPersistentObject, in reverse.
		AssignmentEventAuditPersistenceInterface apo = (AssignmentEventAuditPersistenceInterface) po;
		oldResourceKey = apo.getOldResourceUsername();
		oldResourceName = apo.getOldResourceName();
		oldResourceType = apo.getOldType();
		newResourceKey = apo.getNewResourceUsername();
		newResourceName = apo.getNewResourceName();
		newResourceType = apo.getNewType();
		isAccepted = apo.getIsAccepted();
	}
}
