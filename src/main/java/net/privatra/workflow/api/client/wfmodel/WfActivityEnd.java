/*
 * Read-only view of a finished activity: its persisted end information, its form id and its source
 * reference id, none of which takes a transaction.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;

public interface WfActivityEnd extends BaseBusinessObject {

	public ActivityEndPersistenceInterface get_act_end_info()
			throws BaseException;

	//获得当前活动的formId
	public String getFormId()
			throws BaseException;

	//获得当前活动相关业务实体的id
	public String getSourceReferenceId()
			throws BaseException;

}
