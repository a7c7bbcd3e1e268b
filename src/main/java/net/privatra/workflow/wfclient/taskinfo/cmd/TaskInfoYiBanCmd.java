/*
 * Builds the navigation for tasks the current user has already handled, counted from WF_ACT_LIST
 * entries where the user appears with USER_TYPE 'history' in a process that has not closed.
 * getProcessTypeList counts distinct activities per process definition with its own SQL, then
 * groups the rows by process type for the "taskInfoYiBanView.processtypelist" view with per-type
 * and overall totals. getProcessList passes type, user and the 'history' user type to the activity
 * DAO and wraps each definition with a positive count for the "taskInfoYiBanView.processlist"
 * view.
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
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.ld.dao.QuickDao;

public class TaskInfoYiBanCmd extends MultiCommand {

	public String getProcessTypeList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		ClientUtils.bindEmployee();
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		
		// Counting distinct ACTIVITY_ID means several history rows for the same activity add only
		// one to a definition's count.
		StringBuffer sql = new StringBuffer("SELECT count(distinct(ACTIVITY_ID)) TASK_COUNT , PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME from WF_ACT_LIST" );
		sql.append(" WHERE PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') AND USER_ID= '");
		sql.append(userId).append("'  AND USER_TYPE= 'history'   group by PRO_DEFINITION_ID ,PROCESS_TYPE ,PROCESS_NAME");
		
		List l = QuickDao.excuteQuerySql(sql.toString());
		
		int sumCount = 0;
		
		Map type = new HashMap();
		for(int i = 0 ; i<l.size() ; i ++){
			Map t = (Map)l.get(i);
			String TASK_COUNT =  (String)t.get("TASK_COUNT");
			int ptcount = Integer.parseInt(TASK_COUNT);
			sumCount +=ptcount;
			String PROCESS_TYPE = (String)t.get("PROCESS_TYPE");
			
			// As in the role view, a request attribute keyed by the process type holds its name
			// and running TYPE_COUNT, created at zero on the type's first row and increased by
			// each following row.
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
			
			List proclist = (List)type.get(PROCESS_TYPE);
			if(proclist == null){
				proclist = new ArrayList();
				type.put(PROCESS_TYPE, proclist);
			}
			proclist.add(t);
			
		}
		request.setAttribute("typelist", type);
		request.setAttribute("TOTAL_NUMBER", String.valueOf(sumCount));
		return "taskInfoYiBanView.processtypelist";
	}
	
	public String getProcessList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		ClientUtils.bindEmployee();
		IResActTaskInfoDao taskInfoDao = DaoFactory.getActTaskInfoDao();
		
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		// The DAO receives the filters as a map, with USER_TYPE fixed to 'history' to match the
		// counts in getProcessTypeList.
		Map pMap = new HashMap();
		pMap.put("PROCESS_TYPE", type_id);
		pMap.put("USER_ID", userId);
		pMap.put("USER_TYPE", "history");
		List countList =  taskInfoDao.countWithProcess(pMap);
		List newList = new ArrayList();
		for(int i = 0 ; i < countList.size() ; i ++){
			Map m = (Map)countList.get(i);
			m.put("processtype", type_id);
			m.put("id", m.get("PRO_DEFINITION_ID"));
			m.put("name", m.get("PROCESS_NAME"));
			String taskCount =  (String)m.get("TASK_COUNT");
			// Only definitions with at least one counted task become tree nodes, each carrying its
			// count as the number of processes.
			if(Integer.parseInt(taskCount)>0){
				ProcessViewWrapper pw = new ProcessViewWrapper(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));
				newList.add(pw);
			}
		}
		request.setAttribute("tree", newList);
		return "taskInfoYiBanView.processlist";
	}
}
