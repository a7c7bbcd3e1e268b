/*
 * Gives clients a read-only view of an ended process. Built from a row, it answers at once. Built
 * from an id, it loads the row on first use in a transaction of its own and keeps it. The activity
 * list is read anew on every call.
 */
package net.privatra.workflow;

import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcessEnd;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;

/**
 * Read-only view over a stored ended process (WF_PROCESS_END) and its ended activities.
 */
public class WfProcessEndWrapper implements WfProcessEnd {
	private String key;
	private ProcessEndPersistenceInterface data;

	protected WfProcessEndWrapper(ProcessEndPersistenceInterface po) {
		this.data = po;
		this.key = po.getId();
	}

	protected WfProcessEndWrapper(String processId) {
		this.key = processId;
	}

	public ProcessEndPersistenceInterface get_end_process_info() throws BaseException {
		// If the lookup yields null, data stays null and the next call looks the row up again.
		if (data == null) {
			WfTransaction t = null;
			try {
				t = WfUtilities.createTransaction();
				data = WfUtilities.getPersistentManager().restoreProcessEnd(key, t);
			} catch (RootException e) {
				throw WfProcessWrapper.toBase(e);
			} finally {
				WfUtilities.releaseTransaction(t);
			}
		}
		return data;
	}

	/**
	 * The ended activities, as WfActivityEndWrapper.
	 */
	public List get_all_activities() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return WfUtilities.getActivitiesForProcessEnd(key, t);
		} catch (RootException e) {
			throw WfProcessWrapper.toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public int how_many_step() throws BaseException {
		// Loads the whole activity list in a new transaction only to count it.
		return get_all_activities().size();
	}
}
