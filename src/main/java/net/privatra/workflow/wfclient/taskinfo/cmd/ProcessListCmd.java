/*
 * Serves the process start page and a portal to-do list. processlist and processlist1 both build,
 * for each process type not hidden on the create page, the process definitions the current organ
 * may start, and store them in the request as "typeList". processlist starts from the permitted
 * definition ids and resolves each one's latest-version manager. processlist1 scans every process
 * manager against the permission rows. taskinfoportal loads up to count pending tasks for the
 * current user and turns them into maps for the portal view.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.data.IDataRefDao;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流程列表
 */
public class ProcessListCmd extends MultiCommand {
	
	private static Log log=LogFactory.getLog(ProcessListCmd.class);
	/**
	 * 流程列表
	 */
    public String processlist(HttpServletRequest req,HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
	    
		ClientUtils.bindEmployee();
		List<WfProcessType> typesList=ProcessTypeUtils.getProcessTypeList();
		// With no process types, an empty list is published and the method returns before any
		// permission query runs.
		if(typesList==null||typesList.isEmpty()){
			typesList=new ArrayList<WfProcessType>();
			req.setAttribute("typeList",typesList);
			return "processlistView.processlist";
		}
		
		List typeList=new ArrayList();
		IDataRefDao dataRefDao=DaoFactory.getDataRefDao();
		// organId is concatenated into the SQL condition. Because AND binds tighter than OR, the
		// condition reads (ORGAN_ID IN (...) AND RES_TYPE='PROC_DEF') OR ORGAN_ID='allParty', so
		// 'allParty' rows match whatever their RES_TYPE is.
		String organId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		//DataRef中用户跟流程的关系
		//organId为WORKFLOW_ALL的组织下的所有用户都可以使用流程
		List dataRefList=dataRefDao.queryDataRef(" ORGAN_ID IN ('WORKFLOW_ALL','"+organId+"')"+
				" AND RES_TYPE='PROC_DEF' OR  ORGAN_ID='allParty'");
		// With no permission rows the page shows no types at all. processlist1 would still list
		// every visible type, each with an empty process list.
		if(dataRefList.isEmpty()){
			typesList=new ArrayList<WfProcessType>();
			req.setAttribute("typeList", typesList);
			return "processlistView.processlist";
		}
		
		WFDefinition wfd= new WFDefinition();
		Set<String> procesIdset=new HashSet<String>();
		// Only definition ids whose latest-version manager exists are kept. The Set drops
		// duplicates, for example when a definition is granted both to the organ and to
		// WORKFLOW_ALL.
		for(int i=0;i<dataRefList.size();i++){
			Map dataRefMap=(Map)dataRefList.get(i);
			String processDefId=(String)dataRefMap.get("RES_ID");
			
			ProcessMgr mgr=wfd.getLastestVesionProcMgr(processDefId);
			if(mgr!=null){
				procesIdset.add(processDefId);
			}
		}
		
		for(int i =0;i<typesList.size();i++){
			WfProcessType typeMap=typesList.get(i);
			String physicalname=typeMap.getTypeId();	
			
			// Hidden types are skipped entirely and never reach typeList.
			boolean isHidden=ClientUtils.isHiddenInCreatePage(physicalname);
			if(isHidden){
				continue;
			}
			
			List procList=new ArrayList();
			Iterator<String> it=procesIdset.iterator();
			while(it.hasNext()){
				String  processDefId=it.next();
				// The manager is looked up again for each type and id. A matched id is removed
				// through the iterator, which avoids ConcurrentModificationException, so each
				// definition appears under at most one type and later types scan a smaller set.
				ProcessMgr mgr=wfd.getLastestVesionProcMgr(processDefId);
				String procTypeId=mgr.getProcessType();
				// An exact comparison with no trimming, unlike processlist1, which trims both
				// sides.
				if (physicalname.equals(procTypeId)) {
					it.remove();
					
					Map procMap=new HashMap();
					procMap.put("procDefId",processDefId );
					procMap.put("procDefName", mgr.getProcessDisName());
					procMap.put("mgrState", String.valueOf( mgr.getState()));
					procList.add(procMap);
				}
			}
			
			// A visible type with no permitted definitions is still added, with an empty process
			// list.
			typeMap.setProcesslist(procList);
			typeList.add(typeMap);
		}
		req.setAttribute("typeList", typeList);
		
		return "processlistView.processlist";
	}
    
    /**
     * Unlike processlist, this does not return early when there are no permission rows. Every
     * visible type is returned, each with its own list.
     */
    public String processlist1(HttpServletRequest req,HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException {
	    
		ClientUtils.bindEmployee();
		List<WfProcessType> typesList=ProcessTypeUtils.getProcessTypeList();
		if(typesList==null||typesList.isEmpty()){
			typesList=new ArrayList<WfProcessType>();
			req.setAttribute("typeList",typesList);
			return "processlistView.processlist";
		}
		
		List typeList=new ArrayList();
		IDataRefDao dataRefDao=DaoFactory.getDataRefDao();
		String organId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		//DataRef中用户跟流程的关系
		//organId为WORKFLOW_ALL的组织下的所有用户都可以使用流程
		List dataRefList=dataRefDao.queryDataRef(" ORGAN_ID IN ('WORKFLOW_ALL','"+organId+"')"+
				" AND RES_TYPE='PROC_DEF' OR  ORGAN_ID='allParty'");
		//allParty:所有人都可以新建
		WfTransaction t=null;
		
		// Fetched once and scanned again for every type. The work grows as types × managers ×
		// permission rows.
		List procMgrList =new  WFDefinition().getProcessMgrList();
		for(int i =0;i<typesList.size();i++){
			WfProcessType typeMap=typesList.get(i);
			String physicalname=typeMap.getTypeId();		
			
			boolean isHidden=ClientUtils.isHiddenInCreatePage(physicalname);
			if(isHidden){
				continue;
			}
			
			List procList=new ArrayList();
			
			for(int j=0;j<procMgrList.size();j++){
				ProcessMgr mgr = (ProcessMgr)procMgrList.get(j);
				// The definition id comes from the manager's name. A null id never matches a
				// permission row, so that manager is never listed.
				String procDefId =WfUtilities.getProcessMgrProcDefId(mgr.getName());
				String procTypeId=mgr.getProcessType();
				
				boolean canNew = false;
				for(int k=0;k<dataRefList.size();k++){
					Map dataRefMap=(Map)dataRefList.get(k);
					String resId=(String)dataRefMap.get("RES_ID");
					if(procDefId!=null&&procDefId.equals(resId)){			
						canNew = true;
						break;
					}
				}
				
				// A manager is listed only when it is permitted and its trimmed type equals the
				// trimmed type id. Managers with a null type are skipped.
				if(canNew&& procTypeId !=null && 
						  procTypeId.trim().equals(physicalname.trim()) ){
					Map procMap=new HashMap();
					procMap.put("procDefId",procDefId);
					procMap.put("procDefName", mgr.getProcessDisName());
					procMap.put("mgrState", String.valueOf( mgr.getState()));
					String formPlugin="";
					
					procList.add(procMap);
				}
			}
			
			typeMap.setProcesslist(procList);
			typeList.add(typeMap);
		}
		
		req.setAttribute("typeList", typeList);
		
		return "processlistView.processlist";
	}
    
    /**
     * 按流程类型、流程定义查询当前用户的前count条待办任务
     */
    public String taskinfoportal(HttpServletRequest req,HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws BaseException{

		ClientUtils.bindEmployee();
    	
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		
		String processType = req.getParameter("processType");
		String procDefId = req.getParameter("procDefId");
		String readMark= req.getParameter("readMark");//已阅未阅
		
		// count defaults to 20 when the parameter is absent. A non-numeric value throws
		// NumberFormatException.
		int count = req.getParameter("count")==null?20:Integer.parseInt(req.getParameter("count"));
		
		// Absent request parameters are put into the filter map as null values.
		Map map = new HashMap();
		map.put("PROCESS_TYPE",processType);
		map.put("PRO_DEFINITION_ID",procDefId);
		map.put("USER_ID",userId);
		map.put("READ_MARK",readMark);
		
		ITaskInfoDao taskInfoDao= DaoFactory.getTaskInfoDao();
		
		List list = taskInfoDao.getTopDaiBanList(count,map);
		
		List mList = new ArrayList();
		for(int i=0;i<list.size();i++){
			TaskInfoInterface ti = (TaskInfoInterface)list.get(i);		
			Map mapRow = WFClientUtils.TaskInfoToMap(ti);
			
			// Adds reserve data for the task's form, source reference and process type to mapRow
			// in place.
			WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			String subject = (String)mapRow.get("SUBJECT");
			// SUBJECT is rewritten with repHref after the reserve data has been merged, so it acts
			// on whatever subject mapRow holds at that point.
			mapRow.put("SUBJECT",ClientUtils.repHref(subject));
			mList.add(mapRow);
		}
		
		req.setAttribute("taskinfoList",mList);
		return "processlistView.taskinfoportal";
    }
}
