/*
 * Records a change to the context of a process or activity, with the variable maps before and
 * after it. A new event takes both maps in its constructor. persist then asks the event-audit
 * manager for a data-event row, has fillPersistentObject write the common fields followed by the
 * two maps, and stores the row in the caller's transaction. A stored event is read back through
 * restore. set_process_context in WfProcessImpl creates one with type "processContextChanged".
 */
package net.privatra.workflow;

import java.util.Map;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfDataEventAudit;
import net.privatra.workflow.api.internal.eventaudit.DataEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfEventAuditInternal;
import net.privatra.workflow.api.internal.working.WfExecutionObjectInternal;

/**
 * A change of the context of a process (processContextChanged) or an activity
 * (activityContextChanged), with the data before and after.
 */
public class WfDataEventAuditWrapper extends WfEventAuditWrapper implements WfEventAuditInternal, WfDataEventAudit {
	/**
	 * Neither map has an initializer. The stored-event constructor fills both through restore
	 * while the superclass constructor runs, so an initializer would overwrite those values.
	 */
	private Map oldData;
	private Map newData;

	protected WfDataEventAuditWrapper(WfTransaction t, WfExecutionObjectInternal src, String eventType, Map oldData,
			Map newData) throws BaseException {
		super(t, src, eventType);
		this.oldData = oldData;
		this.newData = newData;
	}

	protected WfDataEventAuditWrapper(String userAuth, DataEventAuditPersistenceInterface po) {
		super(userAuth, po);
	}

	public Map old_data() throws BaseException {
		return oldData;
	}

	public Map new_data() throws BaseException {
		return newData;
	}

	/**
	 * An EventAuditException from creating or storing the row becomes TransactionException, which
	 * store in the superclass turns into BaseException.
	 */
	public void persist(WfTransaction t) throws TransactionException {
		try {
			EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
			DataEventAuditPersistenceInterface po = eam.createDataEventAudit();
			fillPersistentObject(po);
			eam.persist(po, t);
		} catch (EventAuditException e) {
			throw new TransactionException(e);
		}
	}

	/**
	 * po must be a DataEventAuditPersistenceInterface, as the one persist gets from
	 * createDataEventAudit is; any other kind fails the casts.
	 */
	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		super.fillPersistentObject(po);
		((DataEventAuditPersistenceInterface) po).setOldData(oldData);
		((DataEventAuditPersistenceInterface) po).setNewData(newData);
	}

	protected void restore(EventAuditPersistenceInterface po) {
		super.restore(po);
		oldData = ((DataEventAuditPersistenceInterface) po).getOldData();
		newData = ((DataEventAuditPersistenceInterface) po).getNewData();
	}
}
