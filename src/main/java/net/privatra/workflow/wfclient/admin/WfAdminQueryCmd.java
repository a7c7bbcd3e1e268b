/*
 * Serves the workflow administration query pages: each public method reads request parameters,
 * asks a fresh EngineAdminModel (built from the current employee's organ id) for process, activity
 * or assignment rows, and fills in or tidies display fields in each row map. The rows are stored
 * on the request under the key from Global.getString("flexgrid.data"), along with the ids that
 * were queried, and the method returns the name of the view that renders them. getProcessList also
 * filters its rows by start time, requester and subject, and looks up names through the injected
 * DictService, ProcessTypeUtils and the form data manager. Engine failures are wrapped in
 * RuntimeException, so a failed query never returns a view name. The static resTypes table turns
 * resource type codes into labels for both the live and the ended assignment lists.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.audit.AssignmentEventAudit;
import net.privatra.workflow.audit.EventAudit;
import net.privatra.workflow.audit.dao.IAssignmentEventAuditDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request dispatcher whose public methods all take the same five arguments, with the method chosen
 * by name (the back link uses method=getProcessList); dictService must be set before
 * getProcessList runs.
 */
public class WfAdminQueryCmd extends MultiCommand {

	private static Log log = LogFactory.getLog(WfAdminQueryCmd.class);
	
	/**
	 *  返回管理化模型对象model
	 * @return
	 */
	private EngineAdminModel getEngineAdminModel(){
		// The organ id of the logged-in employee, not a personal id, is what gets passed as the
		// model's userId, so queries are scoped by organ.
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		return new EngineAdminModel(userId);
	}
	
	/**
	 * 功能：返回流程管理器上的流程表集合
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String getProcessList(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper){
		
		// The process manager id picks which processes are loaded and is stored back as
		// processMgrId so the page can keep its context.
		String flowId = req.getParameter("wfmgrname");
		
		String subject_search = req.getParameter("subject_search");
		// The start time bounds are compared with the row's startTime as plain strings, so
		// filtering works only when both use the same fixed-width format; for example
		// "0930".compareTo("1000") < 0, so a row starting at "0930" is dropped when the lower
		// bound is "1000". Blank or absent bounds disable that side of the filter.
		String startTime_beagin = req.getParameter("startTime_beagin");
		String startTime_end = req.getParameter("startTime_end");
		String procResRequester_search = req.getParameter("procResRequester_search");//申请岗位
		
		try {
			
			//通过唯一标识符，得到引擎模型的流程集合
			List list = getEngineAdminModel().getWfProcesses(flowId);
			List returnList = new ArrayList();
			
			// One WFTask instance is reused to look up current activities for every row.
			WFTask wftask = WFTask.newInstance();
			
			for(int i = 0;i < list.size(); i++){
				Map m = (Map)list.get(i);
				
				// String.valueOf turns a missing startTime into the text "null", which is then
				// compared like any other string.
				String startTime = String.valueOf(m.get("startTime"));
				
				//过滤开始时间,查询参数可为Null
				if(startTime_beagin != null && !startTime_beagin.trim().equals("") 
						&& startTime.compareTo(startTime_beagin) < 0){
					continue;
				}
				
				if(startTime_end != null && !startTime_end.trim().equals("") 
						&& startTime.compareTo(startTime_end) > 0){
					continue;
				}
				
				String procType = (String) m.get("procType");
				String desc = (String) m.get("description");
				
				// The engine may return the literal text "null" as a description; both that and a
				// real null become an empty string for display.
				if(desc == null || desc.equals("null")){
					desc = "";
				}
				
				m.put("description", desc);
				
				String procTypeName = "";
				
				//把流程类型的key值变成它的name值
				if(procType == null){
					procTypeName = "";
				}else{
					procTypeName = ProcessTypeUtils.getProcTypeName(procType);
				}
				
				// When no readable name is found for the process type key, the raw key is shown
				// instead; a null procType stays null here.
				if(procTypeName == null || procTypeName.trim().equals("")){
					procTypeName = procType;//name=流程类型
				}
				m.put("procTypeName", procTypeName);
				
				//返回成员描述:描述发起流程的用户单位
				String procOrgan = (String) m.get("procOrg");
				
				//通过字典项的key 从字典维护，字典名称来取得相应的值
				String procOrganName = 
						getDictService().getValueByKeyAsString("V_STRU_ORGAN", procOrgan);
				
				if(procOrganName == null || procOrganName.trim().equals("")){
					procOrganName = procOrgan;
				}
				m.put("procOrganName", procOrganName);
				
				String processId = (String)m.get("procKey");
				net.privatra.workflow.instance.Process process = null;
				// A persistence failure while loading any one process instance aborts the whole
				// listing rather than skipping that row.
				try{
					//通过流程实例ID来取得流程对象
					process = net.privatra.workflow.instance.Process.getInstance(processId);
					
				}catch (PersistenceException e) {
					process = null;
					log.debug("获取未流程实例时产生异常PersistenceException",e);
					throw new RuntimeException("获取流程实例(结束/未结束)时产生异常",e);
				}
				
				//过滤申请岗位
				if(procResRequester_search != null && !procResRequester_search.trim().equals("")){
					//判断取得的申请人ResourceRequesterId是否与查询参数ProcResRequester_search相等
					if(!process.getResourceRequesterId().equals(procResRequester_search)){	
						continue;
					}
				}
				
				m.put("procResRequesterId",process.getResourceRequesterId());
				m.put("procResRequesterName",process.getResourceReqName());
				
				//获取流程主题---------------------------------------
				String subject = null;
				String formId = null;
				// The subject is taken from the form behind the first current activity: its
				// process context supplies formId and sourceReferenceId. With no activities, or no
				// sourceReferenceId, the process name is used instead.
				WfActivity[] acts = wftask.getCurActivitys(processId,process.getResourceRequesterId());
				
				if(acts == null || acts.length < 1){//没有获取到流程活动表集合
					subject = process.getName();
				}else{
					//获取第一个活动
					WfActivity act = acts[0];
					//获取活动的流程上下文Map集合
					formId = (String)act.process_context().get("formId");
					
					//获取活动的流程上下文Map集合的"sourceReferenceId"值
					String dataId = (String)act.process_context().get("sourceReferenceId");
					//判断它的值
					if(dataId == null){
						subject = process.getName();
					}else{
						// Unlike instance loading, a failed form lookup only falls back to the
						// process name, so one broken form does not stop the listing.
						try{
							FormData formData = FormDataManagerFactory.getFormDataManager().getFormData(formId,dataId);
							subject = ClientUtils.getReserveDataAsString(formData,"SUBJECT");
						}catch(Exception e){
							System.out.println("获取表单数据时发生异常,详情见日志");
							log.debug("获取表单数据时发生异常[formId="+formId+",dataId="+dataId+"]:",e);
							subject = process.getName();
						}					
					}
				}
				
				//过滤主题
				if(subject_search != null && !subject_search.trim().equals("")){
					if(subject.indexOf(subject_search) < 0){
						continue;
					}
				}
				m.put("subject", subject);
				returnList.add(m);
			}
			
			//发送数据集到前台
			req.setAttribute(Global.getString("flexgrid.data"), returnList);
			req.setAttribute("processMgrId",flowId);
			return "WfAdminView.getProcessList";
			
		} catch (BaseException e) {
			
			e.printStackTrace();
			throw new RuntimeException("工作流引擎系统异常",e);
		} catch (NotConnected e) {
			
			e.printStackTrace();
			throw new RuntimeException("连接工作流引擎失败",e);
		}
		
	}
	/**
	 * 活动表，返回活动集合
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String getActivityList(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper){
		String procId = req.getParameter("processId");
		String procMgrId = req.getParameter("wfmgrname");
		String returnType =req.getParameter("returnType");
		
		try {//procid作为参数
			// Activity rows come back as maps and are changed in place; only their description is
			// normalised.
			List list = getEngineAdminModel().getWfActivities(procId);
			for(int i = 0;i < list.size(); i++){
				Map m = (Map)list.get(i);
				String desc = (String) m.get("description");
				if(desc == null || desc.equals("null")){
					desc = "";
				}
				m.put("description", desc);
			}
			//发送一个活动集合到前台
			req.setAttribute(Global.getString("flexgrid.data"), list);
			req.setAttribute("processId",procId);
			req.setAttribute("processMgrId",procMgrId);
			// returnType "processall" sends the back link to the all-process admin query; any
			// other value, including none, goes back to this command's process list.
			if(returnType != null && returnType.equals("processall")){
				req.setAttribute("returnUrl", "processalladminquery.cmd?clear=true");
				return "WfAdminView.getActivityList";
			}
			//给出一个返回地址
			req.setAttribute("returnUrl", "wfadminquery.cmd?method=getProcessList&clear=true");
			return "WfAdminView.getActivityList";
			
		}catch (BaseException e) {
			
			e.printStackTrace();
			throw new RuntimeException("工作流引擎系统异常",e);
		} catch (NotConnected e) {
			
			e.printStackTrace();
			throw new RuntimeException("连接工作流引擎失败",e);
		}
	}
	
	//获取资源类型
	private static Map resTypes = new HashMap();
	
	static {
		resTypes.put("HUMAN","人");
		resTypes.put("ROLE","角色");
		resTypes.put("ORGANIZATIONAL_UNIT","组织");
	}
	
	/**
	 * 返回派给表集合
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String getAssignmentList(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper){
		
		String procId = req.getParameter("processId");
		String procMgrId = req.getParameter("wfmgrname");
		String actId = req.getParameter("wfactId");
		
		try {
			List list = getEngineAdminModel().getWfAssignments(procId, actId);
			for(int i = 0;i < list.size(); i++){
				Map m = (Map)list.get(i);
				
				// Missing previous activity and resource names become empty strings so the grid
				// shows blanks.
				if(m.get("previousActName") == null){
					m.put("previousActName", "");
				}
				
				if(m.get("previousResName") == null){
					m.put("previousResName", "");
				}
				
				m.put("resTypeName", resTypes.get(m.get("resType")));				
			}
			
			req.setAttribute(Global.getString("flexgrid.data"), list);
			req.setAttribute("processId",procId);
			req.setAttribute("processMgrId",procMgrId);
			req.setAttribute("activityId",actId);
			
			return "WfAdminView.getAssignmentList";
		} catch (BaseException e) {
			
			e.printStackTrace();
			throw new RuntimeException("工作流引擎系统异常",e);
		} catch (NotConnected e) {
			
			e.printStackTrace();
			throw new RuntimeException("连接工作流引擎失败",e);
		}
	}
	
	/**
	 * 获取流程实例中活动实例结束信息
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String getActivityEndList(HttpServletRequest req,HttpServletResponse rep,
			IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper){
		
		String procId = req.getParameter("processId");
		String procMgrId = req.getParameter("wfmgrname");
		
		try {
			// Any exception, not only engine errors, is wrapped as an engine system error here.
			List list = getEngineAdminModel().getWfActivityEnd(procId);
			for(int i = 0;i < list.size(); i++){
				Map m = (Map)list.get(i);
				String desc = (String) m.get("description");
				if(desc == null || desc.equals("null")){
					desc = "";
				}
				m.put("description", desc);
			}
			
			req.setAttribute(Global.getString("flexgrid.data"), list);
			req.setAttribute("processId",procId);
			req.setAttribute("processMgrId",procMgrId);
			
			return "WfAdminView.getActivityEndList";
		} catch (Exception e) {
			
			e.printStackTrace();
			throw new RuntimeException("工作流引擎系统异常",e);
		}		
	}
	
	/**
	 * 获取流程实例中活动实例结束的派给信息
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String getAssignmentEndList(HttpServletRequest req,HttpServletResponse rep,
			IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper){
		
		String procId = req.getParameter("processId");
		String procMgrId = req.getParameter("wfmgrname");
		String actId = req.getParameter("wfactId");
		try {
			//取得 audit dao
			IAssignmentEventAuditDao assignmentEventAuditDao = 
				DaoFactory.getAssignmentEventAuditDao();
			//取得当前procid 下所有assignment操作信息（audit）
			List eventAuditList = DaoFactory.getEventAuditDao().queryAll(procId,
					"activityAssignmentChanged",actId);
			//新建 空 ArrayList ，后用于填充 工作表明细。
			List list = new ArrayList();
			//只要查找到变动的audit数据就进行循环
			if(eventAuditList.size() > 0){
				for(int i = 0; i < eventAuditList.size(); i++){
					Map m = new HashMap();
					EventAudit eventAudit = (EventAudit)eventAuditList.get(i);

					
					// Each audit is reloaded as an AssignmentEventAudit through the assignment
					// audit DAO, which must be a BaseJdbcDao for this cast to succeed. The model's
					// map replaces the empty HashMap created above.
					AssignmentEventAudit assEvent = 
						new AssignmentEventAudit((BaseJdbcDao)assignmentEventAuditDao,
							eventAudit.getEventAuditId()); 
					m = getEngineAdminModel().toWfAssignmentEndMap(assEvent);
					
					if(m.get("previousResName") == null){
						m.put("previousResName", "");
					}
					
					if(m.get("resourceReqId") == null){
						m.put("resourceReqId", "");
					}
					//修改人类型空为""再赋名		
					if(m.get("oldType") == null){
						m.put("oldType", "");
						m.put("oldTypeName", "");
					}else{//否则把名字放到集合
						m.put("oldTypeName", resTypes.get(m.get("oldType")));
					}
					
					if(m.get("newType") == null){
						m.put("newType", "");
						m.put("newTypeName", "");
					}else{
						m.put("newTypeName", resTypes.get(m.get("newType")));
					}
					
					// isAccept is shown as "是" only when it equals "true" ignoring case; null or
					// any other value is shown as "否".
					String isAccept = (String)m.get("isAccept");
					if("true".equalsIgnoreCase(isAccept)){
						m.put("isAcceptName", "是");
					}else{
						m.put("isAcceptName", "否");
					}
					//增加map
					list.add(m);
				}
			}
			
			req.setAttribute(Global.getString("flexgrid.data"), list);
			req.setAttribute("processId",procId);
			req.setAttribute("processMgrId",procMgrId);
			req.setAttribute("activityId",actId);
			
			return "WfAdminView.getAssignmentEndList";
		} catch (Exception e) {
			
			e.printStackTrace();
			throw new RuntimeException("工作流引擎系统异常",e);
		}
	}

	/**
	 * Adds nothing beyond the parent's property check.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {

		super.afterPropertiesSet();
	}

	/**
	 * Dictionary service used by getProcessList to turn organ codes into names; injected through
	 * the setter below.
	 */
	private DictService dictService = null;

	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}
	
}
