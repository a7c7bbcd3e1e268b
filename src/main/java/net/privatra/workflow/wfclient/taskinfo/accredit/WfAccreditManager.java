/*
 * Resolves a delegate department from stored task-accredit records held by the service, not from
 * the organization directory. A record for the exact process is looked up first, so it takes
 * precedence over a record for the process's type. The original ID is returned when neither lookup
 * finds a record currently in use.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit;

import com.zalrotia.processmanage.ProcessManageNew;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.security.AccreditManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;

public class WfAccreditManager implements AccreditManager {

	@Override
	public void configure(CallbackUtilities cus) throws RootException {

	}

	/**
	 * 1. 查看当前用户是否有按流程的授权
	 *
	 *    Y. 返回授权部门ID
	 *    N. 进一步查询
	 *
	 * 2. 查看当前用户是否有按流程类型的授权
	 *
	 *    Y. 返回授权部门ID
	 *    N. 返回原ID
	 */
	public String getUserAccredit(WfTransaction t, String processName, String actDefId, String oldUserIds) throws RootException {
		// 根据 oldUserIds 直接查询 授权
		IWfTaskaccreditService service = DaoFactory.getTaskaccreditService();

		// 1. 按流程授权 dbtype = 1
		WfTaskaccredit agen = service.getWfTaskaccreditInUseByNow(oldUserIds, processName, "1");

		if ( agen != null ) {
			return agen.getAgentorganid();

		} else {
			// 根据 processName 查询流程类型
			String procTypeId = (String) ProcessManageNew.getProcessTypeByProcessId(processName).get("physicalname");
			WfTaskaccredit agen2 = service.getWfTaskaccreditInUseByNow(oldUserIds, procTypeId, "2");

			// 2. 按流程类型授权 dbtype = 2
			if ( agen2 != null ) {
				return agen2.getAgentorganid();
			}

			return oldUserIds;
		}
	}
}
