/*
 * Standalone job that deletes unused process managers. It selects managers that are not the
 * highest MGR_NAME for their package and definition pair, and that have no rows in either
 * WF_PROCESS or WF_PROCESS_END. Each one is deleted through EngineAdminModel. A failed deletion is
 * printed, and the loop continues with the next manager.
 */
package net.privatra.workflow.wfclient.admin;

import java.util.List;

import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;

public class ProcessMgrSchedule {

	public static void main(String[] args)
	{
		IProcessMgrDao procMgrDao = DaoFactory.getProcessMgrDao();
		StringBuffer whereSql = new StringBuffer();
		whereSql.append(" MGR_NAME NOT IN (SELECT MAX(MGR_NAME) AS MGR_NAME FROM WF_PROCESS_MGR GROUP BY PACKAGE_ID,DEFINITION_ID) ");
		whereSql.append(" AND MGR_NAME NOT IN (SELECT MGR_NAME FROM WF_PROCESS) ");
		whereSql.append(" AND MGR_NAME NOT IN (SELECT MGR_NAME FROM WF_PROCESS_END) ");
		List list = procMgrDao.queryByWhereSql(whereSql.toString());
		EngineAdminModel eam = new EngineAdminModel("noneed");
		for(int i=0;i<list.size();i++)
		{
			ProcessMgr pm = (ProcessMgr)list.get(i);
			System.out.println("自动删除无用流程定义："+"processMgrName="+pm.getName());
			try
			{
				eam.delWfProcessMgrs(pm.getName());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
