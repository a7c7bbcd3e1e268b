/*
 * Records an audit entry for the creation of an activity, tagged with the event type
 * "activityCreated". It keeps the new activity's id, the id of the activity it came from, and a
 * resource key passed in by the caller. An instance is built from live objects inside a
 * transaction or from a stored record. persist creates a fresh activity audit record through the
 * engine's event-audit manager, fills it and stores it. restore copies the same three columns back
 * into the fields.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.eventaudit.ActivityEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityEventAuditInternal;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfExecutionObjectInternal;

public class WfActivityEventAuditWrapper extends WfEventAuditWrapper implements WfActivityEventAuditInternal {
	private String curActivityId;
	private String preActivityId;
	private String preResKey;

	/**
	 * preActivity may be null, which leaves preActivityId null. preResKey is stored exactly as
	 * given, including null.
	 */
	protected WfActivityEventAuditWrapper(WfTransaction t, WfExecutionObjectInternal curActivity,
			WfActivityInternal preActivity, String preResKey) throws BaseException {
		super(t, curActivity, "activityCreated");
		curActivityId = curActivity.key(t);
		if (preActivity != null) {
			preActivityId = preActivity.key(t);
		}
		this.preResKey = preResKey;
	}
	
	protected WfActivityEventAuditWrapper(String userAuth, ActivityEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

	/**
	 * If no event-audit manager is configured, nothing is written and no error is raised. Audit
	 * failures surface as TransactionException.
	 */
	public void persist(WfTransaction t) throws TransactionException {
		try {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			if (eam == null) {
				return;
			}
			ActivityEventAuditPersistenceInterface po = eam.createActivityEventAudit();
			fillPersistentObject(po);
			eam.persist(po, t);
		} catch (EventAuditException pe) {
			throw new TransactionException(pe);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
	}

	@Override
	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		super.fillPersistentObject(po);
		// The record must be an activity audit record, or this cast throws ClassCastException.
		ActivityEventAuditPersistenceInterface apo = (ActivityEventAuditPersistenceInterface) po;
		apo.setCurActivityId(curActivityId);
		apo.setPreActivityId(preActivityId);
		apo.setPreResKey(preResKey);
	}
	
	@Override
	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		// This reads back exactly the three columns that fillPersistentObject writes.
		ActivityEventAuditPersistenceInterface apo = (ActivityEventAuditPersistenceInterface) po;
		curActivityId = apo.getCurActivityId();
		preActivityId = apo.getPreActivityId();
		preResKey = apo.getPreResKey();
	}
	
	public String pre_resource_key() throws BaseException {
		return preResKey;
	}

	public String cur_activityID() throws BaseException {
		return curActivityId;
	}

	public String pre_activityID() throws BaseException {
		return preActivityId;
	}
}
