/*
 * Builds the pending-task navigation for the current organ. getProcessTypeList counts accepted,
 * running human tasks per process definition and groups them by process type into request
 * attributes. getProcessList and getProcessListForSender turn DAO counts within one type into tree
 * nodes, one per process definition or per sender. Each method returns a view name, and all data
 * reaches the view through request attributes.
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
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapperU;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.ld.dao.QuickDao;

public class TaskInfoDaiBanCmd extends MultiCommand {
	
	/**
	 * 显示待办流程分类
	 */
	public String getProcessTypeList(HttpServletRequest request,HttpServletResponse response,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) throws Exception{
		ClientUtils.bindEmployee();
		DaoFactory.getTaskInfoDao();
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		String READ_MARK = request.getParameter("READ_MARK");
		// Counts only tasks with status TASK_ACCEPTED, state open.running and resource type HUMAN
		// for this organ id, one row per definition, type and name.
		StringBuffer sql = new StringBuffer(" SELECT count(1) TASK_COUNT , PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME from WF_TASK_LIST WHERE STATUS_ID = 'TASK_ACCEPTED' and ACT_CURRENT_STATE = 'open.running' AND USER_ID= '");
		sql.append(userId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(READ_MARK != null && !"".equals(READ_MARK)){
			// READ_MARK is optional; its quotes are doubled before it goes into the literal.
			sql.append(" AND READ_MARK= '").append(READ_MARK.replace("'", "''")).append("' ");
		}
		
		sql.append(" group by PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME");
		
		List l = QuickDao.excuteQuerySql(sql.toString());
		
		int sumCount=0;
		Map type = new HashMap();
		for(int i=0;i<l.size();i++){
			Map t = (Map) l.get(i);
			
			String TASK_COUNT = (String) t.get("TASK_COUNT");
			// TASK_COUNT is read as a string and parsed; a non-numeric value throws
			// NumberFormatException.
			int ptcount = Integer.parseInt(TASK_COUNT);
			sumCount+= ptcount;
			
			String PROCESS_TYPE = (String) t.get("PROCESS_TYPE");
			// The per-type summary is stored as a request attribute named by the type code, so
			// later rows of the same type find it and add to it, e.g. rows of type X with counts 3
			// and 2 give TYPE_COUNT 5.
			Map mtype = (Map) request.getAttribute(PROCESS_TYPE);
			
			if(mtype ==null){
				mtype = new HashMap();
				request.setAttribute(PROCESS_TYPE,mtype);
				Map m = ProcessManageNew.getProcessTypeDetail(PROCESS_TYPE);
				// processTypeName is set only when a type detail is found.
				if(m != null) mtype.put("processTypeName",m.get("name"));
				mtype.put("TYPE_COUNT", 0);
			}
			int TYPE_COUNT = ((Integer)mtype.get("TYPE_COUNT")).intValue();
			TYPE_COUNT+=ptcount;
			mtype.put("TYPE_COUNT", TYPE_COUNT);
			
			// Groups the raw rows by process type for the typelist attribute.
			List proclist = (List) type.get(PROCESS_TYPE);
			if(proclist == null){
				proclist = new ArrayList();
				type.put(PROCESS_TYPE,proclist);
			}
			proclist.add(t);
			
		}
		request.setAttribute("typelist",type);

		// The total across all rows is passed as a string.
		request.setAttribute("TOTAL_NUMBER",String.valueOf(sumCount));

        String returnType = request.getParameter("returnType");
		// returnType=init selects the initial view; any other value gives the type list view.
		if(returnType != null && returnType.equals("init")){
			return "taskInfoDaiBanView.taskdaibaninit";
		}
		return "taskInfoDaiBanView.processtypelist";
	}
	
	public String getProcessList(HttpServletRequest request,HttpServletResponse response,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) throws Exception{
		ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = DaoFactory.getTaskInfoDao();
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		// The DAO is asked for unread tasks (READ_MARK 0) of this organ within the type from
		// TYPE_ID.
		Map pMap = new HashMap();
//按所属机构过滤
		pMap.put("ORGAN_ID",userId);
//按是否已读过滤
		pMap.put("READ_MARK","0");
//按流程分类过滤
		pMap.put("PROCESS_TYPE",type_id);
		
		List countList = taskInfoDao.countWithProcess(pMap);
		
		List newList = new ArrayList();
		for (int i = 0; i < countList.size(); i++) {
			Map m = (Map) countList.get(i);
			m.put("processtype",type_id);
			m.put("id",m.get("PRO_DEFINITION_ID"));
			m.put("name",m.get("PROCESS_NAME"));
			String taskCount = (String) m.get("TASK_COUNT");
			// Rows with a count of zero or less are dropped; the others become ProcessViewWrapper
			// nodes keyed by definition id and named by process name.
			if(Integer.parseInt(taskCount)>0){
				ProcessViewWrapper pw = new ProcessViewWrapper(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));
				newList.add(pw);
			}
		}
		request.setAttribute("tree", newList);
		return "taskInfoDaiBanView.processlist";
	}
	
	public String getProcessListForSender(HttpServletRequest request,HttpServletResponse response,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) throws Exception{
		ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = DaoFactory.getTaskInfoDao();
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		Map pMap = new HashMap();
//按所属机构过滤
		pMap.put("ORGAN_ID",userId);
//按是否已读过滤
		pMap.put("READ_MARK","0");
//按流程分类过滤
		pMap.put("PROCESS_TYPE",type_id);
		
		List countList = taskInfoDao.countWithSender(pMap);
		
		List newList = new ArrayList();
		for (int i = 0; i < countList.size(); i++) {
			Map m = (Map) countList.get(i);
			m.put("processtype",type_id);
			String id = (String)m.get("PREVIOUS_RESOURCE");
			// A missing sender, or one stored as the text NULL or null, gets the id NULL and the
			// placeholder name meaning no sender, so all such tasks share one node.
			if(id == null || id.equals("NULL") || id.equals("null"))id = "NULL"; 
			String name = (String) m.get("PREVIOUS_RESOURCE_NAME");
			if(name == null || name.equals("NULL") || name.equals("null")) name = "无发送人";
			m.put("id",id);
			m.put("name",name);
			String taskCount = (String) m.get("TASK_COUNT");
			// As in getProcessList, only positive counts become nodes, here ProcessViewWrapperU.
			if(Integer.parseInt(taskCount)>0){
				ProcessViewWrapperU pw = new ProcessViewWrapperU(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));
				newList.add(pw);
			}
		}
		request.setAttribute("tree", newList);
		return "taskInfoDaiBanView.processlistForSender";
	}
}
