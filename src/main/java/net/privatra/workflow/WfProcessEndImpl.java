/*
 * Engine-side handle on the stored row of an ended process. It lists that process's ended
 * activities and stores or deletes the row through the persistent manager in the caller's
 * transaction, turning any failure into TransactionException.
 */
package net.privatra.workflow;

import java.util.List;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfProcessEndInternal;

/**
 * The stored record of an ended process (WF_PROCESS_END), as the process-end events receive it.
 */
public class WfProcessEndImpl implements WfProcessEndInternal {

	private ProcessEndPersistenceInterface po;

	WfProcessEndImpl(ProcessEndPersistenceInterface po) {
		this.po = po;
	}

	/**
	 * The ended activities, as WfActivityEndWrapper.
	 */
	public List getAllActivities(WfTransaction t) throws BaseException {
		return WfUtilities.getActivitiesForProcessEnd(po.getId(), t);
	}

	/**
	 * Returns the held row itself, so changes made to it are written by the next persist.
	 */
	public ProcessEndPersistenceInterface getProcessEndInfo() {
		return po;
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			WfUtilities.getPersistentManager().persist(po, t);
		} catch (Exception e) {
			throw new TransactionException(e);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
		// delete and mandatoryDelete do the same thing: they remove the row by its id.
		mandatoryDelete(t);
	}

	public void mandatoryDelete(WfTransaction t) throws TransactionException {
		try {
			WfUtilities.getPersistentManager().deleteProcessEnd(po.getId(), t);
		} catch (Exception e) {
			throw new TransactionException(e);
		}
	}
}
