/*
 * Builds the paged list of process instances, open and ended, for the admin process list. query
 * first collects the process manager records whose definition is found, that match the state and
 * name filters, and whose definition belongs to the access root organ or one of its underlings. It
 * can keep only the newest version per definition. For each remaining record it fetches the
 * instances from the engine and filters them by start time, resource requester and subject, adding
 * type, organ, requester and subject values to each map. The result is paged in memory from the
 * QueryHelper's row selection before the view name is returned.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MessageHandlerSupport;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

/**
 * 流程实例，包括未结束和已经结束的实例
 */
public class ProcessAllAdminQueryCmd extends QueryCommandSupportWithInit{

	/* (non-Javadoc)
	 * @see net.privatra.waf.mvc.QueryCommandSupport#query(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, net.privatra.waf.mvc.QueryHelper, java.util.Map)
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
		// The access root's organ id and its underlings list decide below which definitions this
		// user may see.
		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		IStru struDomain = DaoFactory.getStruDomain();
		String rootOrganId = struDomain.get(accessRootId).getOrganId();
		List struList = struDomain.getUnderling(accessRootId,true);
		IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
		DaoFactory.getProcessDao();
		DaoFactory.getProcessEndDao();
		// All manager records are loaded and filtered in memory. The request filters read below
		// are applied per record or per instance.
		List tmpList = mgrDao.queryAll();
		List returnList = new ArrayList();
		String procDefName = req.getParameter("procDefName_search");
		String state_search = req.getParameter("state_search");
		String onlynew_search = req.getParameter("onlynew_search");
		String subject_search = req.getParameter("subject_search");
		String startTime_beagin = req.getParameter("startTime_beagin");
		String startTime_end = req.getParameter("startTime_end");
		String procResRequester_search = req.getParameter("procResRequester_search");
		List procDefList = ProcessManageNew.getAllProcessList();
		for (int i = 0; i < tmpList.size(); i++) {
			ProcessMgr mgr = (ProcessMgr) tmpList.get(i);
			String procId = mgr.getProcessDefinitionId();
			// The state is compared as text, so state_search must equal the String.valueOf form of
			// the manager state, e.g. "0".
			String state = String.valueOf(mgr.getState());
			if(state_search==null || state_search.trim().equals("") || state.equals(state_search)){
				Map procDefMap = null;
				// The definition lookup is a linear scan that converts each listed definition to a
				// detail map until the id matches.
				for (int j = 0; j < procDefList.size(); j++) {
					Map tmpDefMap = WfProcessFilesViewUtils.getProcessDetailMap((WfProcessFilesView) procDefList.get(j));
					String procDefId = (String)tmpDefMap.get("id");
					if(procId.equals(procDefId)){
						procDefMap = tmpDefMap;
						break;
					}
				}
				// Records whose definition is not found are dropped. Records whose name does not
				// contain the name filter as a substring are also dropped; a null name passes.
				if(procDefMap==null || procDefMap.isEmpty()) continue;
				String DefName = (String)procDefMap.get("name");
				if(DefName!=null && procDefName!=null && !procDefName.trim().equals("") && DefName.indexOf(procDefName)<0) continue;
				String procType = (String)ProcessManageNew.getProcessTypeByProcessId(procId).get("physicalname");
				String procOrg = (String)procDefMap.get("organize");
				boolean canEdit = false;
				// A definition owned by the root organ is always shown. Otherwise its organ must
				// equal the organ id of one of the root's underlings, or the record is skipped.
				if(!rootOrganId.equals(procOrg)){
					for (int j = 0; j < struList.size(); j++) {
						Stru stru = (Stru)struList.get(j);
						if(stru.getOrganId().equals(procOrg)){
							canEdit = true;
							break;
						}
					}
				}
				else{
					canEdit = true;
				}
				if(!canEdit){
					continue;
				}
				// One row is built per manager record. procCount is fixed at "0", and mgrState
				// takes the first label only for state "0" and the second label for any other
				// state.
				Map m = new HashMap();
				m.put("key",mgr.getName());
				m.put("pkgId",mgr.getPackageId());
				m.put("version",mgr.getVersion());
				m.put("procId",mgr.getProcessDefinitionId());
				m.put("mgrState",(state!=null && state.equals("0"))?"启用":"停用");
				m.put("mgrStateCode",state);
				m.put("procCount","0");
				m.put("procName",DefName);
				m.put("procOrg",procOrg);
				m.put("procType",procType);
				m.put("procAuthor",(String)procDefMap.get("author"));
				returnList.add(m);
			}
		}
		List lastList = new ArrayList();
		Map newMap = new HashMap();
		// With onlynew_search "1", one entry per definition id is kept: the one whose version
		// compares greatest, numerically when both are numbers. The result follows HashMap order, not the query order.
		if(onlynew_search!=null && onlynew_search.equals("1")){
			for (int j = 0; j < returnList.size(); j++) {
				Map rMap = (Map)returnList.get(j);
				String rVersion = (String) rMap.get("version");
				String rProcDefId = (String) rMap.get("procId");
				if(newMap.get(rProcDefId)==null)
					newMap.put(rProcDefId,rMap);
				else{
					Map tmpMap = (Map)newMap.get(rProcDefId);
					String tmpVersion = (String) tmpMap.get("version");
					if(ProcessMgrAdminQueryCmd.compareVersion(rVersion,tmpVersion)>0){
						newMap.put(rProcDefId,rMap);
					}
				}
			}
			Iterator it = newMap.values().iterator();
			while (it.hasNext()){
				lastList.add(it.next());
			}
		}
		else{
			lastList = returnList;
		}
		List processList = new ArrayList();
		List lastProcessList = new ArrayList();
		// One WFTask is reused to look up the current activities of every instance.
		WFTask wftask=WFTask.newInstance();
		for (int k = 0; k < lastList.size(); k++) {
			Map newmgr = (Map) lastList.get(k);
			String mgrName = (String)newmgr.get("key");
			try {
				// The record's key (the manager name) is passed to a freshly built
				// EngineAdminModel to fetch its instance maps.
				processList = getEngineAdminModel().getWfProcesses(mgrName);
				for (int i = 0; i < processList.size(); i++) {
					Map m = (Map) processList.get(i);
					m.put("mgrname",mgrName);
					String startTime = String.valueOf(m.get("startTime"));
					// Start times are compared as strings, so the bounds filter correctly only
					// when they share the startTime text format. A missing or blank bound leaves
					// that side open, and both bounds are inclusive.
					if ((startTime_beagin == null || startTime_beagin.trim().equals("") || startTime.compareTo(startTime_beagin) >= 0)
							&& (startTime_end == null || startTime_end.trim().equals("") || startTime.compareTo(startTime_end) <= 0))
					{
						String procType = (String)m.get("procType");
						String desc = (String)m.get("description");
						// The literal text "null" is treated like a missing description and stored
						// as empty.
						if (desc == null || desc.equals("null"))
							desc = "";
						m.put("description", desc);
						String procTypeName = "";
						if(procType==null) procTypeName = "";
						else{
							procTypeName = ProcessTypeUtils.getProcTypeName(procType);
						}
						// Falls back to the raw type code when no readable name is found. The
						// organ name from the V_STRU_ORGAN dictionary below falls back to the
						// organ id in the same way.
						if(procTypeName==null || procTypeName.trim().equals("")) procTypeName = procType;
						m.put("procTypeName",procTypeName);
						String procOrgan = (String)m.get("procOrg");
						String procOrganName = getDictService().getValueByKeyAsString("V_STRU_ORGAN",procOrgan);
						if(procOrganName==null || procOrganName.trim().equals("")) procOrganName = procOrgan;
						m.put("procOrganName",procOrganName);
						String processId = (String)m.get("procKey");
						net.privatra.workflow.instance.Process process = null;				
						try {
							// A PersistenceException aborts the whole query rather than skipping
							// this one instance.
							process = net.privatra.workflow.instance.Process.getInstance(processId);
						} catch (PersistenceException e) {
							process = null;
							log.debug("获取未流程实例时产生异常PersistenceException",e);
							throw new RuntimeException("获取流程实例(结束/未结束)时产生异常",e);
						}
						// The requester filter is an exact match on the requester id.
						if(procResRequester_search == null || procResRequester_search.trim().equals("") || process.getResourceRequesterId().equals(procResRequester_search)){
							m.put("procResRequesterId",process.getResourceRequesterId());
							m.put("procResRequesterName",process.getResourceReqName());
							//查询所对应的表单数据
							String subject = null;
							String formId=null;
							// The subject comes from the first current activity: formId and
							// sourceReferenceId from its process context select the FormData,
							// whose reserved SUBJECT value is used. The process name is used
							// instead when there is no activity, no data id, an empty subject or a
							// form lookup error.
							WfActivity[] acts=wftask.getCurActivitys(processId,process.getResourceRequesterId());
							if(acts!=null && acts.length>=1){
								WfActivity act=acts[0];
								formId=(String)act.process_context().get("formId");
								String dataId=(String)act.process_context().get("sourceReferenceId");
								if(dataId==null){
									subject=process.getName();
								}else {
									try{
										FormData formData = FormDataManagerFactory.getFormDataManager().getFormData(formId,dataId);
										subject=ClientUtils.getReserveDataAsString(formData,"SUBJECT");
                                        if("".equals(subject))
                                            subject=process.getName();
									}catch(Exception e){
										System.out.println("获取表单数据时发生异常,详情见日志");
										log.debug("获取表单数据时发生异常[formId="+formId+",dataId="+dataId+"]:",e);
										subject=process.getName();
									}
								}
							}else{
								subject=process.getName();
							}
							// The subject filter matches by substring. Instances that fail it are
							// dropped before paging, so count covers only the filtered rows.
							if(subject_search==null || subject_search.trim().equals("") || subject.indexOf(subject_search)>=0){
								m.put("subject",subject);
								lastProcessList.add(m);
							}
						}
					}
				}
			} catch (BaseException e) {
				e.printStackTrace();
				throw new RuntimeException("工作流引擎系统异常",e);
			} catch (NotConnected e) {
				e.printStackTrace();
				throw new RuntimeException("连接工作流引擎失败",e);
			}
		}
		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows();
		int firstRows = rowSelection.getFirstRow();
		int count = lastProcessList.size();
		List pageList = new ArrayList();
		int c = 0;
		// Paging keeps the 1-based positions firstRow+1 through firstRow+maxRows. With firstRow 20
		// and maxRows 10, entries 21 to 30 (indexes 20 to 29) go on the page, while count stays
		// the total filtered size.
		for (int i = 0; i < lastProcessList.size(); i++) {
			c++;
			if(c>=firstRows+1 && c<=firstRows+maxRows){
				Map m = (Map) lastProcessList.get(i);		
				pageList.add(m);
			}
		}
		Page p = new Page(pageList,maxRows,firstRows,count);
		String returnMessage=(String)map.get("returnMessage");
		MessageHandlerSupport messageHandler = new MessageHandlerSupport();
	    messageHandler.addMessage("processAll.query",new Message("processAll.query",returnMessage));
		queryHelper.setPage(p);
		return "WfAdminView.getProcessAllList";			
	}
	private  DictService dictService=null;

	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService service) {
		this.dictService = service;
	}
	/**
	 * Builds a new model on each call, using the current employee's organ id as the user id.
	 */
	private EngineAdminModel getEngineAdminModel(){
	    String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
	    EngineAdminModel eam=new EngineAdminModel(userId);
	    return eam;
	}
}
