/*
 * Logging hook that takes the same identifiers, operation name and form data as
 * WFAppDataDealInterface.persist, but has no dealType and adds a raw context map.
 */
package net.privatra.workflow.api.client.wfClientExtend.ext;

import com.zalrotia.workform.manager.iforms.FormData;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * 记录业务操作日志的接口
 */
public interface WFAppDataLogInterface {

	public void persist(WfTransaction t,
			String procDefId,
			String actDefId,
			String processId,
			String actId,
			String userId,
			String operateType,
			FormData data,
			Map context);

}
