/*
 * Builds the navigation for tasks in status TASK_SENT that are offered to any role or
 * organizational unit of the current user instead of to the user directly. getProcessTypeList
 * writes its own grouped count query and arranges the rows by process type for the
 * "taskInfoRoleView.processtypelist" view, with a total across all types. getProcessList asks the
 * task-info DAO for the per-definition counts of one type and wraps each non-empty one for the
 * "taskInfoRoleView.processlist" view. Both resolve the user's role and organization ids through
 * GenericUserGroupMgr.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.user.GenericUserGroupMgr;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.ld.dao.QuickDao;

public class TaskInfoRoleCmd extends MultiCommand {

	public String getProcessTypeList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		ClientUtils.bindEmployee();
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		UserGroupManager um = new GenericUserGroupMgr(); 
		List orgIds = um.getUserOrgList(userId);
		List roleIds = um.getUserRoleList(userId);
		int sumCount = 0;
		StringBuffer sql = new StringBuffer("SELECT count(1) TASK_COUNT , PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME FROM WF_TASK_LIST WHERE");
		sql.append(" STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') AND ( ");
		// The '-1' entry keeps each IN list valid when the user has no roles or organizations; the
		// ids themselves follow as further quoted items.
		sql.append("( USER_ID IN ('-1'");
		if(roleIds!=null&&!roleIds.isEmpty()){
			for(int i = 0 ; i < roleIds.size() ; i ++){
				sql.append(",'").append(roleIds.get(i)).append("'");
			}
		}
		sql.append(") AND RESOURCE_TYPE ='ROLE')  OR ");
		sql.append("( USER_ID IN ('-1'");
		if(orgIds!=null&&!orgIds.isEmpty()){
			for(int i = 0 ; i < orgIds.size() ; i ++){
				sql.append(",'").append(orgIds.get(i)).append("'");
			}
		}
		sql.append(") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT')  ) GROUP BY PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME");
		
		List l = QuickDao.excuteQuerySql(sql.toString());
		Map type = new HashMap();
		for(int i = 0 ; i<l.size() ; i ++){
			Map t = (Map)l.get(i);
			// The count is read as a String and parsed, so each row carries TASK_COUNT as text.
			String TASK_COUNT =  (String)t.get("TASK_COUNT");
			int ptcount = Integer.parseInt(TASK_COUNT);
			sumCount +=ptcount;
			String PROCESS_TYPE = (String)t.get("PROCESS_TYPE");
			
			// A request attribute named after the process type accumulates that type's display
			// name and TYPE_COUNT; the first row of a type creates it at zero. Rows (typeA, 3),
			// (typeA, 2), (typeB, 1) give typeA a TYPE_COUNT of 5, typeB 1 and a TOTAL_NUMBER of
			// "6".
			Map mtype = (Map)request.getAttribute(PROCESS_TYPE);
			if(mtype==null){
				mtype = new HashMap();
				request.setAttribute(PROCESS_TYPE, mtype);
				Map m = ProcessManageNew.getProcessTypeDetail(PROCESS_TYPE);
				if(m!=null){
					mtype.put("processTypeName", m.get("name"));
				}
				mtype.put("TYPE_COUNT", 0);
			}
			int TYPE_COUNT = (Integer)mtype.get("TYPE_COUNT");
			TYPE_COUNT +=ptcount;
			mtype.put("TYPE_COUNT", TYPE_COUNT);
			
			// typelist maps each process type to its rows in query order, one row per process
			// definition.
			List proclist = (List)type.get(PROCESS_TYPE);
			if(proclist == null){
				proclist = new ArrayList();
				type.put(PROCESS_TYPE, proclist);
			}
			proclist.add(t);
			
		}
		request.setAttribute("typelist", type);
		request.setAttribute("TOTAL_NUMBER", String.valueOf(sumCount));
		return "taskInfoRoleView.processtypelist";
	}
	
	public String getProcessList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = DaoFactory.getTaskInfoDao();
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		UserGroupManager um = new GenericUserGroupMgr(); 
		List orgIds = um.getUserOrgList(userId);
		List roleIds = um.getUserRoleList(userId);
		List countList =  taskInfoDao.countWithProcess(type_id,roleIds,orgIds);
		List newList = new ArrayList();
		for(int i = 0 ; i < countList.size() ; i ++){
			Map m = (Map)countList.get(i);
			m.put("processtype", type_id);
			m.put("id", m.get("PRO_DEFINITION_ID"));
			m.put("name", m.get("PROCESS_NAME"));
			String taskCount =  (String)m.get("TASK_COUNT");
			// Definitions whose count is zero are left out of the tree.
			if(Integer.parseInt(taskCount)>0){
				ProcessViewWrapper pw = new ProcessViewWrapper(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));
				newList.add(pw);
			}
		}
		request.setAttribute("tree", newList);
		return "taskInfoRoleView.processlist";
	}
}
