package net.privatra.workflow;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivityEnd;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;

/**
 * Read-only view over a stored finished-activity row. The form and source getters read from that
 * row, so they need an instance built from a row.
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
		return data;
	}

	public String getFormId() throws BaseException {
		return get_act_end_info().getFormId();
	}

	public String getSourceReferenceId() throws BaseException {
		return get_act_end_info().getSourceReferenceId();
	}
}
