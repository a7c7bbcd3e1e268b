/*
 * Records an audit entry for a change of the resource assigned to an activity, keeping the
 * previous and the new resource's key and name. An instance is built either from live activity and
 * resource objects inside a transaction, tagged with the event type "activityPartyAccredit", or
 * from an already stored record. persist asks the engine's event-audit manager for a fresh
 * accredit record, fills it through fillPersistentObject and stores it in the caller's
 * transaction. restore is the reverse of fillPersistentObject: it copies those stored columns back
 * into the fields.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.eventaudit.AccreditEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfAccreditEventAuditInternal;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

public class WfAccreditEventAuditWrapper extends WfEventAuditWrapper implements WfAccreditEventAuditInternal{
	private String oldResourceKey;
	private String oldResourceName;
	private String newResourceKey;
	private String newResourceName;
	private boolean isAccepted;

    /**
     * oldRes may be null, which leaves the old key and name null. newRes is dereferenced without a
     * check, so it must not be null.
     */
    protected WfAccreditEventAuditWrapper(WfTransaction t, WfActivityInternal activity, WfResourceInternal oldRes, WfResourceInternal newRes) throws BaseException{
		super(t, activity, "activityPartyAccredit");
		if (oldRes != null) {
			oldResourceKey = oldRes.resource_key(t);
			oldResourceName = oldRes.resource_name(t);
		}
		newResourceKey = newRes.resource_key(t);
		newResourceName = newRes.resource_name(t);
	}
    
	protected WfAccreditEventAuditWrapper(String userAuth, AccreditEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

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
	
	public boolean is_accepted() throws BaseException{
		return isAccepted;
	}
	
	/**
	 * When the engine has no event-audit manager, this returns without storing anything and
	 * without error. An EventAuditException from creating or storing the record is rethrown
	 * wrapped in a TransactionException.
	 */
	public void persist(WfTransaction t) throws TransactionException {
        try {
            EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
            if (eam == null) {
            	return;
            }
            // Each call creates and fills a new record object from the current field values.
            AccreditEventAuditPersistenceInterface po = eam.createAccreditEventAudit();
            fillPersistentObject(po);
            eam.persist(po, t);
        } catch (EventAuditException pe) {
        	throw new TransactionException(pe);
        }
	}

	public void refresh() {
	}

	public void delete(WfTransaction t) throws TransactionException {
	}

	@Override
	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		super.fillPersistentObject(po);
		// The cast requires an accredit audit record; any other record type throws
		// ClassCastException. Resource keys go into the username columns.
		AccreditEventAuditPersistenceInterface apo = (AccreditEventAuditPersistenceInterface) po;
		apo.setOldResourceUsername(oldResourceKey);
		apo.setOldResourceName(oldResourceName);
		apo.setNewResourceUsername(newResourceKey);
		apo.setNewResourceName(newResourceName);
	}
	
	@Override
	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		// This mirrors fillPersistentObject: the username columns are read back into the key
		// fields.
		AccreditEventAuditPersistenceInterface apo = (AccreditEventAuditPersistenceInterface) po;
		oldResourceKey = apo.getOldResourceUsername();
		oldResourceName = apo.getOldResourceName();
		newResourceKey = apo.getNewResourceUsername();
		newResourceName = apo.getNewResourceName();
	}
}
