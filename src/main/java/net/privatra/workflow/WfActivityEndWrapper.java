package net.privatra.workflow;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivityEnd;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;

/**
 * Read-only view over a stored finished-activity row. The form and source getters read from that
 * row; an instance built from an activity id loads it on first use.
 */
public class WfActivityEndWrapper implements WfActivityEnd {
	private String key;
	private ActivityEndPersistenceInterface data;

	protected WfActivityEndWrapper(ActivityEndPersistenceInterface po) {
		this.data = po;
	}

	protected WfActivityEndWrapper(String activityId) {
		this.key = activityId;
	}

	public ActivityEndPersistenceInterface get_act_end_info() throws BaseException {
		if (data == null) {
			WfTransaction t = null;
			try {
				t = WfUtilities.createTransaction();
				data = WfUtilities.getPersistentManager().restoreActivityEnd(key, t);
			} catch (RootException e) {
				throw WfProcessWrapper.toBase(e);
			} finally {
				WfUtilities.releaseTransaction(t);
			}
		}
		return data;
	}

	public String getFormId() throws BaseException {
		return get_act_end_info().getFormId();
	}

	public String getSourceReferenceId() throws BaseException {
		return get_act_end_info().getSourceReferenceId();
	}
}
