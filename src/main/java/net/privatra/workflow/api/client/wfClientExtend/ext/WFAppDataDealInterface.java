/*
 * Persistence hook that receives a transaction, definition ids, instance ids, the user, an
 * operation name string and the form data, plus an int dealType for the kind of change.
 */
package net.privatra.workflow.api.client.wfClientExtend.ext;

import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.api.WfTransaction;

/**
 * 流程应用管理数据的接口
 */
public interface WFAppDataDealInterface {

	/**
	 * Codes 0, 1 and 2 stand for insert, delete and update; persist's dealType is the only int
	 * parameter in this interface.
	 */
	public static final int INSERT = 0;
	public static final int DELETE = 1;
	public static final int UPDATE = 2;

	public void persist(WfTransaction t,
			String procDefId,
			String actDefId,
			int dealType,
			String processId,
			String actId,
			String userId,
			String operateType,
			FormData data);

}
