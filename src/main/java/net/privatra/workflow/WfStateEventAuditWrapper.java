/*
 * Records a state change of a process or activity as an event audit holding the old and new state
 * beside the fields the base wrapper keeps. One constructor builds a new event from its source
 * object, the other wraps a stored record; persist, fillPersistentObject and restore carry the two
 * states to and from a StateEventAuditPersistenceInterface.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.StateEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfExecutionObjectInternal;
import net.privatra.workflow.api.internal.working.WfStateEventAuditInternal;

/**
 * A change of the state of a process (processStateChanged) or an activity (activityStateChanged).
 */
public class WfStateEventAuditWrapper extends WfEventAuditWrapper implements WfStateEventAuditInternal {
	private String oldState;
	private String newState;

	protected WfStateEventAuditWrapper(WfTransaction t, WfExecutionObjectInternal src, String eventType,
			String oldState, String newState) throws BaseException {
		super(t, src, eventType);
		this.oldState = oldState;
		this.newState = newState;
	}

	protected WfStateEventAuditWrapper(String userAuth, StateEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			// A fresh record is taken from the manager on each call and filled before it is handed
			// to persist.
			StateEventAuditPersistenceInterface po = eam.createStateEventAudit();
			fillPersistentObject(po);
			eam.persist(po, t);
		} catch (EventAuditException e) {
			// The failure is wrapped so callers see only TransactionException.
			throw new TransactionException(e);
		}
	}

	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		// Base fields go first; both casts need po to be a state event record, or they throw
		// ClassCastException, as in restore.
		super.fillPersistentObject(po);
		((StateEventAuditPersistenceInterface) po).setOldState(oldState);
		((StateEventAuditPersistenceInterface) po).setNewState(newState);
	}

	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		oldState = ((StateEventAuditPersistenceInterface) po).getOldState();
		newState = ((StateEventAuditPersistenceInterface) po).getNewState();
	}
}
