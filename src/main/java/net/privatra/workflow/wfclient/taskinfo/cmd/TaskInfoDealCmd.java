/*
 * Handles task requests for the workflow client. Each public handler reads request parameters and
 * takes the signed-in organ from GetBspInfo as the acting user. It then calls the workflow and
 * form layers and either returns a view name or forwards to a configured URL and returns null.
 * Handlers that change workflow state mostly open a WfTransaction, do the engine call and write a
 * WFProcessLog entry inside it, commit on success, roll back on any exception, and release the
 * transaction in a finally block. After send, jump, jumpTo, createAndSend and retract,
 * getResTaskInfo collects the tasks the user's action produced, and organizeMessage turns them
 * into result messages for the shared result view. Most handlers first call
 * ClientUtils.bindEmployee.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.formimps.UtilFormData;
import com.zalrotia.workform.manager.formimps.UtilMRequest;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IOrgan;
import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.util.StringUtils;
import net.privatra.waf.ResourcesFactory;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfAdmin.WorkListAdmin;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFHistoryQuery;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfClientExtend.WFVariableManager;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.ResActTaskInfo;
import net.privatra.workflow.instance.TaskInfo;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.log.WFEdocMonitorInfoLog;
import net.privatra.workflow.wfclient.log.WFProcessLog;
import net.privatra.workflow.wfclient.mp.WFEDocSender;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessUtils;
import net.privatra.workflow.wfclient.utils.TaskInfoUtils;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workform.utils.FormUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The URL that createdocument builds, taskinfo.cmd?method=fordeal, shows that a request's method
 * parameter chooses which handler runs. For that reason every handler keeps the same five-argument
 * signature and returns a view name, or null once it has forwarded the response itself.
 */
public class TaskInfoDealCmd extends MultiCommand{
	private static final long serialVersionUID = 1L;
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name rather
	 * than this one.
	 */
	protected Log logger = LogFactory.getLog(getClass());
	/**
	 * This is the prefix of the RuntimeException thrown when reading the submitted form, or
	 * rendering form HTML, fails. The cause's message is appended after it, and the cause is
	 * attached.
	 */
	private static final String COMMON_WORKFORM_ERROR = "组织表单数据失败！";
	/**
	 * This is the prefix for failures inside workflow transactions. The cause's message is
	 * appended to it. suspend throws its own fixed text instead and does not attach the cause.
	 */
	private static final String COMMON_WORKFLOW_ERROR = "操作失败！";
	
	/**
	 * setReturnURL copies this key from a request parameter to a request attribute of the same
	 * name, so the result view receives it. createdocument copies only this one.
	 */
	private static final String EXT_RETURN_URL = "EXT_RETURN_URL";
	/**
	 * setReturnURL copies this key from the request along with EXT_RETURN_URL. createdocument
	 * instead sets it itself to a fordeal link for the new task.
	 */
	private static final String SAVE_RETURN_URL = "SAVE_RETURN_URL";
	
	/**
	 * This must be injected through setDictService before jumpTo, jump or forassigndialog run.
	 * Those handlers call it without a null check to turn organ ids into names with the
	 * V_STRU_ORGAN dictionary, and role ids into names with PUB_ROLES.
	 */
	private DictService dictService = null;

	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}
	
	/**
	 * Renders the print view of a whole process. Only processId is read. The HTML from
	 * TaskInfoUtils.getFormPrintHtml is built for the current organ and stored under formHtml.
	 * Unlike most handlers, this one does not call bindEmployee first.
	 */
	public String printForm(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		String processId = req.getParameter("processId");
		// Throughout this class the user's identity is the id and name of the employee's organ,
		// not an employee key. Task lookups, log entries and permission checks all compare against
		// these organ values.
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganName();
		String htmlstr = TaskInfoUtils.getFormPrintHtml(processId,userId,userName);
		req.setAttribute("formHtml",htmlstr);
		  return "taskinfoView.printform";
	}
	/**
	 * Opens a new-document form for procDefId. If the definition has no formId, it forwards to the
	 * runUrl of the first start activity and returns null. Otherwise it picks the start activity:
	 * a single start activity is used directly. With several, it keeps those the user may take;
	 * one survivor, or fromActListPage=true, renders the blank form. Several survivors render the
	 * start-activity choice list instead.
	 */
	public String forcreate(HttpServletRequest req,
							HttpServletResponse rep,
							IErrorHandler errorHandler,
							IMessageHandler messageHandler,
							ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String procDefId = req.getParameter("procDefId");
		String actDefId = req.getParameter("actDefId");
		String actDefName = req.getParameter("actDefName");
		String fromActListPage = req.getParameter("fromActListPage");
		// The definition map supplies formId, procType and pkgId. pkgId and procDefId together
		// identify the definition when asking WFClientUtils for start activities and participants.
		Map procMap = new WFDefinition().getProcDef(procDefId);
		String formId = (String) procMap.get("formId");
		String procTypeId = (String) procMap.get("procType");
		// An empty formId, whether null or blank according to UtilValidate, selects the forwarding
		// path. No form is rendered in that case.
		if(UtilValidate.isEmpty(formId)){
			String pkgId = (String)procMap.get("pkgId");
			List actList = null;
			try {
				actList = WFClientUtils.getStartActivitys(pkgId, procDefId);
			} catch (Exception e1) {
				logger.error("获取开始环节错误!", e1);
				throw new RuntimeException("获取开始环节错误!"  ,e1);
			}
			Activity act = null;
			String url = "";
			// Only the first start activity is used on this path, and its runUrl extended
			// attribute becomes the forward target.
			if(actList.size() >=1){
				act = (Activity)actList.get(0);
				actDefId = act.getId();
				actDefName = act.toString();
				url = act.getExtendedAttributeValue("runUrl");
			}
			try {
				// With no start activity, or one without a runUrl, url stays empty. That is turned
				// into an exception, so the catch below logs it and rethrows it wrapped in the
				// same start-activity error text.
				if(UtilValidate.isEmpty(url)){
					throw new RuntimeException("获取开始环节错误!");
				}
				req.getRequestDispatcher(url).forward(req,rep);
			} catch (Exception e) {
				logger.error("获取开始环节错误!", e);
				throw new RuntimeException("获取开始环节错误!", e);
			}
			// Returns null after forwarding, as the other forwarding handlers do, instead of
			// returning a view name.
			return null;
		}
		// This map stays empty. It is passed to initDocumentForCreate as the extra-parameter
		// argument.
		Map parmsMap = new HashMap();
		String userId = GetBspInfo.getBspInfo().getEmployee()
				.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
				.getOrgan().getOrganName();
		// 查找当前用户可参与的开始环节
		String pkgId = (String)procMap.get("pkgId");
		List actList = null;
		List resultActList = new ArrayList();
		Activity act = null;
		try {
			actList = WFClientUtils.getStartActivitys(pkgId, procDefId);
		} catch (BaseException e1) {
			logger.debug("获取开始环节错误!", e1);
			throw new RuntimeException("获取开始环节错误!"  + e1.getMessage() ,e1);
		}
		// With exactly one start activity there is no participant check. Any user who reaches this
		// point can create from it, and the request's actDefId and actDefName are replaced by that
		// activity's values.
		if(actList.size()==1){//只存在一个开始环节
			act = (Activity)actList.get(0);
			actDefId = act.getId();
			actDefName = act.toString();
			resultActList.add(act);
		}else{
			// Each start activity is kept if it has no participants or lists this user. Example:
			// start activities A with no participants, B with participants u1 and u2, and C with
			// u3, checked for user u3, keep A and C, so the choice page is shown.
			for(int i=0;i<actList.size();i++){
				act = (Activity)actList.get(i);
				List actPartys = null;
				try{
					actPartys = WFClientUtils.getActPartys(pkgId, procDefId, act.getId(), userId, null);
				}catch(RootException e){
					logger.debug("获取环节参与者失败：",e);
					throw new RuntimeException("获取环节参与者失败：",e);
				}
				if(actPartys.isEmpty() || actPartys.contains(userId))//当前环节没参与者或包含本人
					resultActList.add(act);
			}
			// If no start activity survives, the user may not start this process, and the request
			// stops with an exception before any form is built.
			if(resultActList.isEmpty())
				throw new RuntimeException("对不起，您没有新建该流程任务的权限！");
			// A single survivor becomes the chosen start activity. Its id and name override
			// whatever the request supplied.
			if(resultActList.size() == 1){//只存在一个开始环节
				act = (Activity)resultActList.get(0);
				actDefId = act.getId();
				actDefName = act.toString();
			}
		}
		// fromActListPage=true means the start activity was already picked on the choice page. The
		// request's actDefId and actDefName are then used as sent, even when several start
		// activities are allowed.
		if(resultActList.size() == 1 || "true".equals(fromActListPage)){
		try {
			// Returns the HTML of the blank form for the chosen start activity, built for the
			// current organ.
			String s = WFDocument.newInstance()
				.initDocumentForCreate(
					procDefId,procTypeId,formId,userId
					,userName,parmsMap,actDefId,actDefName);
			
			//取出组织表单版本信息
			FormManager formMan = FormManagerFactory.getFormManager();
			// The form definition is loaded by formId only to expose its version to the view as
			// formversion.
			WorkForm form = formMan.getWorkForm(formId);
			String formversion = form.getFormVersion();
			req.setAttribute("formversion",formversion);
			req.setAttribute("formHtml",s);
			}catch(Exception e) {
				logger.error(COMMON_WORKFORM_ERROR, e);
				e.printStackTrace();
				throw new RuntimeException(COMMON_WORKFORM_ERROR 
						+ e.getMessage(), e); 
			}
		}else if(resultActList.size() > 1){ 
			//存在多个可选开始环节，转到环节选择页面
			List actMapList = new ArrayList();
			// Each allowed start activity becomes a map holding actDefId and actDefName for the
			// choice view. procDefId is stored next to the list.
			for(int i=0;i<resultActList.size();i++){
				act = (Activity)resultActList.get(i);
				Map map = new HashMap();
				map.put("actDefId", act.getId());
				map.put("actDefName", act.toString());
				actMapList.add(map);
			}
			req.setAttribute("startActList", actMapList);
			req.setAttribute("procDefId", procDefId);
			return "taskinfoView.startActList";
		}
		return "taskinfoView.forcreate";
	}
	/**
	 * Opens a task for handling. When readMark is "0" or "待办", it first marks the assignment read,
	 * both through the assignment DAO and on the engine assignment in one transaction. It may then
	 * send a receipt notice. Finally it renders one of three form views and adds the task's form
	 * version.
	 */
	public String fordeal(HttpServletRequest req,
						   HttpServletResponse rep,
						   IErrorHandler errorHandler,
						   IMessageHandler messageHandler,
						   ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String sysOrganId = req.getParameter("sysOrganId");
		String readMark = req.getParameter("readMark");
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();
		String userName = organ.getOrganName();
		TaskInfo ti = null;
		if("0".equals(readMark) || "待办".equals(readMark)){
			WfTransaction t = null;
			try {
				// 更新阅读状态
				DaoFactory.getAssignmentDao().updateReadMark(activityId, processId, userId, (byte) 1);
				ti = TaskInfoUtils.getTaskInfo(processId,activityId);
				// The missing-task exception is thrown inside the try, so the catch below turns it
				// into the read-status error. Example: an unknown activityId reaches the caller as
				// the read-status message followed by the task-missing text.
				if(ti == null){
					throw new RuntimeException("该任务不存在！");
				}
				t = WfUtilities.createTransaction();
				WfConnection conn = LsWf.getInstance().getSharkConnection();
				// The connection is opened inside the transaction for userId with the engine name
				// from WFClientExtend. The two "noneed" arguments are passed literally.
				conn.connect(t, userId, "noneed",WFClientExtend.engineName, "noneed");
				WfAssignment ass = WFClientExtend.newInstance().getAssignment(t, conn, activityId,processId);
				ass.set_mark(t, 1);
			
				t.commit();
			} catch (Exception e) {
				logger.error("更新委派查阅状态异常",e);
				// The transaction is null if the failure happened before createTransaction, for
				// example when the task was missing. In that case there is nothing to roll back.
				if(t != null){
					try {
						t.rollback();
					} catch (TransactionException e1) {
						e1.printStackTrace();
					}
				}
				throw new RuntimeException("更新委派查阅状态异常" + e.getMessage(), e);
			} finally {
				//必须要释放连接
				if(t != null){
					try {
						t.release();
					} catch (TransactionException e) {
						e.printStackTrace();
					}
				}
			}
			try{
			    // If the activity variable DCWORK_ACTIVITY_ISREVERT holds "1" after trimming, a
			    // notice goes to the task's previous resource. Subject, body, link URL and link
			    // target come from the edoc.huizhi.* resource keys. forhuizhi is the handler that
			    // exposes this same variable to its view.
			    ActivityVariablePersistenceInterface  avi = WFVariableManager.newInstance().getActivityVar(activityId, "DCWORK_ACTIVITY_ISREVERT");
			    if(avi != null)
			    {
			    	String isRevert = (String)avi.getValue();
			    	if(isRevert != null && isRevert.trim().equals("1"))
			    	{
			    		String subject = ResourcesFactory.getString("edoc.huizhi.subject");
			    		String content = ResourcesFactory.getString("edoc.huizhi.content");
			    		String url = ResourcesFactory.getString("edoc.huizhi.url");
			    		// Stores a mapping from processId and activityId to a new mappingId.
			    		// mpfordeal, mpfordealReturn and mpforold later resolve such ids with
			    		// WFEDocSender.getWfMapping.
			    		String mappingId = WFEDocSender.insertWfMapping(processId, activityId);
			    		// mappingId is appended with & if the configured URL already has a query,
			    		// and with ? otherwise. Example: /a.cmd?m=x becomes
			    		// /a.cmd?m=x&mappingId=M, and /a.cmd becomes /a.cmd?mappingId=M.
			    		if(url.indexOf("?") != -1)
			    			url += "&mappingId=" + mappingId;
			    		else
			    			url += "?mappingId=" + mappingId;
			    		String urltarget = ResourcesFactory.getString("edoc.huizhi.url.target");
			    		content = "<a href=\"" + url + "\" target=\"" + urltarget + "\">"+content+"</a>";
			    		WFEDocSender.sendByOrganId(ti.getPreviousResource(),new String[0],subject,content);
			    	}
			    }
			}catch(BaseException e){
				// Only a BaseException from the notice step is caught and printed, so the form
				// still opens when the notice cannot be sent. Other exception types from this
				// block propagate to the caller.
				e.printStackTrace();
			}
		}
		
		if(ti == null){ //可能已经在“更新委派查阅状态”中获取过，有了就不再查询了
			ti = TaskInfoUtils.getTaskInfo(processId,activityId);
			if(ti == null){
				throw new RuntimeException("该任务不存在！");
			}
		}
		try{
			String s = "";
			if((sysOrganId != null && !userId.equals(sysOrganId))){
				//系统委派，显示全部意见
				s = TaskInfoUtils.getFormShowHtml(processId,userId,userName);
			} else if(ti.getProcessType().equals("MakeCopy") || ti.getProcessType().equals("Transmit")){
				// The copy and transmit process types, MakeCopy and Transmit, get the sub-process
				// rendering. getProcessType is dereferenced directly, so a task whose type is null
				// fails here and is rethrown with the form error prefix.
				s= TaskInfoUtils.getFormShowHtmlForSub(processId,userId,userName);
			} else {
				//单独处理，显示本人可见范围内的意见
				s = WFDocument.newInstance()
				.initDocumentForModify(processId,activityId,userId,userName);
			}
			
			//取出组织表单版本信息
			FormManager formMan = FormManagerFactory.getFormManager();
			// The version comes from the form recorded on the task, not from the form id in the
			// request.
			WorkForm form = formMan.getWorkForm(ti.getFormId());
			String formversion = form.getFormVersion();
			req.setAttribute("formversion",formversion);
			req.setAttribute("formHtml",s);
		}catch(Exception e) {
			logger.error(COMMON_WORKFORM_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		return "taskinfoView.fordeal";
	}
	
	/**
	 * This is the forwarding variant of fordeal, for activities whose page is an external URL. It
	 * optionally marks the task read. It then puts the engine activity's definition id, source
	 * reference id, form id and name into request attributes. Finally it forwards to the
	 * definition's detailUrl when the task was system-delegated, and to its runUrl otherwise.
	 * Servlet and I/O errors from the forward are only printed, and the method returns null.
	 */
	public String forwfd_selfdeal(HttpServletRequest req,
							HttpServletResponse rep,
							IErrorHandler errorHandler,
							IMessageHandler messageHandler,
							ViewHelper viewHelper) throws BaseException{
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String sysOrganId = req.getParameter("sysOrganId");
		String readMark = req.getParameter("readMark");
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();
		String userName = organ.getOrganName();
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		String url = null;
		if(ti == null){
			throw new RuntimeException("该任务不存在！");
		}
		WfTransaction t = null;
		try{
			// The same transaction object serves the read-mark update, which commits it, and then
			// the activity reads that follow. The whole block shares one rollback path and one
			// release in finally.
			t = WfUtilities.createTransaction();
			if("0".equals(readMark) || "待办".equals(readMark)){
				try {
					DaoFactory.getAssignmentDao().updateReadMark(activityId, processId, userId, (byte) 1);
					WfConnection conn = LsWf.getInstance().getSharkConnection();
					conn.connect(t, userId, "noneed",WFClientExtend.engineName, "noneed");
					WfAssignment ass = WFClientExtend.newInstance().getAssignment(t, conn, activityId,processId);
					ass.set_mark(t, 1);
				
					t.commit();
				} catch (Exception e) {
					logger.error("更新委派查阅状态异常",e);
					try {
						t.rollback();
					} catch (TransactionException e1) {
						e1.printStackTrace();
					}
					throw new RuntimeException("更新委派查阅状态异常" + e.getMessage(), e);
				}
			}
			// The live activity is fetched for this process, activity and user. Its getters below
			// each take the transaction.
			WfActivity active = WFClientExtend.newInstance().getActivity(processId,activityId,userId);
			String actdefId = active.activity_definition_id(t);
			String sourceReferenceId = active.getSourceReferenceId(t);
			req.setAttribute("sourceReferenceId",sourceReferenceId);
			String formId = active.getFormId(t);
			req.setAttribute("formId",formId);
			String curActName = active.name(t);
			req.setAttribute("curActName",curActName);
			req.setAttribute("curActDefId",actdefId);
			// The activity definition is looked up from the process and definition id. Its
			// extended attributes runUrl and detailUrl hold the page to forward to.
			Activity act = WfUtilities.getActivitiesDef(processId, actdefId);
			if((sysOrganId != null && !userId.equals(sysOrganId))){
				//系统委派，显示全部意见
				url = act.getExtendedAttributeValue("detailUrl");
			} else {
				//单独处理，显示本人可见范围内的意见
				url = act.getExtendedAttributeValue("runUrl");
			}
		}catch(Exception e){
			logger.error("显示办理页面出错",e);
			if(t != null){
				try {
					t.rollback();
				} catch (TransactionException e1) {
					e1.printStackTrace();
				}
			}
			throw new RuntimeException("显示办理页面出错",e);
		}finally{
			//必须要释放连接
			if(t != null){
				try {
					t.release();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// The forward happens only after finally has released the transaction. The target page
			// therefore runs without it and reads the attributes set above.
			req.getRequestDispatcher(url).forward(req,rep);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
}
	
	/**
	 * Shows a task read-only. If the request's user_id is present and differs from the signed-in
	 * organ, the full-opinion form is rendered. Otherwise initDocumentForDis renders this user's
	 * view of the activity. The form version comes from the task's recorded form.
	 */
	public String forold(HttpServletRequest req,
			   HttpServletResponse rep,
			   IErrorHandler errorHandler,
			   IMessageHandler messageHandler,
			   ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganName();
		String user_id = req.getParameter("user_id");
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);

		try{
			String s = "";
			if((user_id != null && !user_id.equals(userId))){
				//系统委派，显示全部意见
				s = TaskInfoUtils.getFormShowHtml(processId,userId,userName);
			} else {
				//单独处理，显示本人可见范围内的意见
				s = WFDocument.newInstance()
				.initDocumentForDis(processId,activityId,userId,userName);
			}
		
		//取出组织表单版本信息
		FormManager formMan = FormManagerFactory.getFormManager();
		WorkForm form = formMan.getWorkForm(ti.getFormId());
		String formversion = form.getFormVersion();
		req.setAttribute("formversion",formversion);
		req.setAttribute("formHtml",s);
		}catch(Exception e) {
		logger.error(COMMON_WORKFORM_ERROR, e);
		e.printStackTrace();
		throw new RuntimeException(COMMON_WORKFORM_ERROR 
				+ e.getMessage(), e); 
		}
		return "taskinfoView.forold";
	}
	
	
	/**
	 * Read-only counterpart of forwfd_selfdeal. It has no read-mark step, requires the task to
	 * exist, and always forwards to the activity definition's detailUrl.
	 */
	public String forwfd_selfold(HttpServletRequest req,
				   			HttpServletResponse rep,
				   			IErrorHandler errorHandler,
				   			IMessageHandler messageHandler,
				   			ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String curUserId = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganId();
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		String url = null;
		if(ti == null){
			throw new RuntimeException("该任务不存在！");
		}
		WfTransaction t = null;
		try{
			WfActivity active = WFClientExtend.newInstance().getActivity(processId,activityId,curUserId);
			// No transaction is created in this method. The activity getters are passed null, as
			// they are in forrole.
			String actdefId = active.activity_definition_id(t);
			String sourceReferenceId = active.getSourceReferenceId(t);
			req.setAttribute("sourceReferenceId",sourceReferenceId);
			String formId = active.getFormId(t);
			req.setAttribute("formId",formId);
			String curActName = active.name(t);
			req.setAttribute("curActName",curActName);
			req.setAttribute("curActDefId",actdefId);
			Activity act = WfUtilities.getActivitiesDef(processId, actdefId);
			url = act.getExtendedAttributeValue("detailUrl");		
		}catch(Exception e){
			logger.error("显示办理页面出错",e);
			if(t != null){
				try {
					t.rollback();
				} catch (TransactionException e1) {
					e1.printStackTrace();
				}
			}
			throw new RuntimeException("显示办理页面出错",e);
		}finally{
			//必须要释放连接
			if(t != null){
				try {
					t.release();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		try{
			req.getRequestDispatcher(url).forward(req,rep);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
}
	
	
	
	/**
	 * Renders the form through WFDocument.initDocumentForResDis for this activity and organ, and
	 * adds the version of the task's form.
	 */
	public String forres(HttpServletRequest req,
						  HttpServletResponse rep,
						  IErrorHandler errorHandler,
						  IMessageHandler messageHandler,
						  ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganName();
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		
		try{
			String s = WFDocument.newInstance()
			.initDocumentForResDis(processId,activityId,userId,userName);
		
		//取出组织表单版本信息
		FormManager formMan = FormManagerFactory.getFormManager();
		WorkForm form = formMan.getWorkForm(ti.getFormId());
		String formversion = form.getFormVersion();
		req.setAttribute("formversion",formversion);
		req.setAttribute("formHtml",s);
		
		}catch(Exception e) {
			logger.error(COMMON_WORKFORM_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		return "taskinfoView.forres";
	}
	/**
	 * Opens a task addressed to the resource identified by resKey and resType. With formplugin
	 * "wfd_self", it forwards to the activity's detailUrl using null transactions. Any failure on
	 * that path becomes an alert message with the warn.close view instead of an exception.
	 * Otherwise initDocumentForRoleTask builds the form, and the forres view name is reused.
	 */
	public String forrole(HttpServletRequest req,
									HttpServletResponse rep,
									IErrorHandler errorHandler,
									IMessageHandler messageHandler,
									ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String formplugin = req.getParameter("formplugin");
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		String resKey = req.getParameter("resKey");
		String resType = req.getParameter("resType");
		String userId = GetBspInfo.getBspInfo().getEmployee()
						.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
						.getOrgan().getOrganName();
		if("wfd_self".equals(formplugin)){
			try {
				WfActivity active = WFClientExtend.newInstance().getActivity(processId,activityId,userId);
				String actdefId = active.activity_definition_id(null);
				String sourceReferenceId = active.getSourceReferenceId(null);
				req.setAttribute("sourceReferenceId",sourceReferenceId);
				String formId = active.getFormId(null);
				req.setAttribute("formId",formId);
				String curActName = active.name(null);
				req.setAttribute("curActName",curActName);
				req.setAttribute("curActDefId",actdefId);
				Activity act = WfUtilities.getActivitiesDef(processId, actdefId);
				String url = act.getExtendedAttributeValue("detailUrl");
				req.getRequestDispatcher(url).forward(req,rep);
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				req.setAttribute("ALERTMESSAGE", "任务已经不存在了！");
				
				// ALERTMESSAGE is set together with this view name, so a vanished task yields a
				// closable warning rather than a thrown exception.
				return "warn.close";
			}
		}
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		
		try{
			String s = WFDocument.newInstance()
			.initDocumentForRoleTask(processId,activityId,userId,userName,resKey,resType);
		
		//取出组织表单版本信息
		FormManager formMan = FormManagerFactory.getFormManager();
		WorkForm form = formMan.getWorkForm(ti.getFormId());
		String formversion = form.getFormVersion();
		req.setAttribute("formversion",formversion);
		req.setAttribute("formHtml",s);
		
		}catch(Exception e) {
			logger.error(COMMON_WORKFORM_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		return "taskinfoView.forres";
	}
	/**
	 * Shows an ended process. If user_id is present and differs from the user, the full-opinion
	 * form is rendered. Otherwise initDocumentForEnd renders it in "participate" mode. The form
	 * version is read from the ProcessEnd record, because no live task remains.
	 */
	public String forend(HttpServletRequest req,
							HttpServletResponse rep,
							IErrorHandler errorHandler,
							IMessageHandler messageHandler,
							ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
								.getOrgan().getOrganName();
		String user_id = req.getParameter("user_id");
		
		try{
			String s = "";
			if((user_id != null && !user_id.equals(userId))){
				//系统委派，显示全部意见
				s = TaskInfoUtils.getFormShowHtml(processId,userId,userName);
			} else {
				//单独处理，显示本人可见范围内的意见
				s = WFDocument.newInstance()
				.initDocumentForEnd(processId,userId,userName,"participate");
			}
		
		//取出组织表单版本信息
		String formId = ProcessEnd.getInstance(processId).getFormId();
		FormManager formMan = FormManagerFactory.getFormManager();
		WorkForm form = formMan.getWorkForm(formId);
		String formversion = form.getFormVersion();
		req.setAttribute("formversion",formversion);
		req.setAttribute("formHtml",s);

		}catch(Exception e) {
		logger.error(COMMON_WORKFORM_ERROR, e);
		e.printStackTrace();
		throw new RuntimeException(COMMON_WORKFORM_ERROR 
				+ e.getMessage(), e); 
		}
		return "taskinfoView.forend";
	}
	/**
	 * Forwards to the view page of an ended process. The URL is stored in the ProcessEnd record's
	 * description. processId, sourceReferenceId and formId are placed on the request for that
	 * page. A missing record or an empty URL returns success.success with an alert instead of
	 * forwarding.
	 */
	public String forwfd_selfend(HttpServletRequest req,
			   HttpServletResponse rep,
			   IErrorHandler errorHandler,
			   IMessageHandler messageHandler,
			   ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganName();
		String user_id = req.getParameter("user_id");
		String url = "";
		try{
			//查找已结束的流程
			ProcessEnd p = ProcessEnd.getInstance(processId);
			if(p == null)
			{
				req.setAttribute("ALERTMESSAGE","该流程不存在！");
				return "success.success";
			}
			// The description field of the ended process holds the view URL. It is also printed to
			// standard output before the empty check.
			url = p.getDescription();
			System.out.println(url);
			if(StringUtils.isEmpty(url))
			{
				req.setAttribute("ALERTMESSAGE","该流程未配置结束查看用的URL！");
				return "success.success";
			}
			req.setAttribute("processId",processId);
			
			String sourceReferenceId = p.getSourceReferenceId();	
			req.setAttribute("sourceReferenceId",sourceReferenceId);
			String formId = p.getFormId();
			req.setAttribute("formId",formId);
		}catch(Exception e) {
			e.printStackTrace();
			logger.error("查看流程出错", e);
			throw new RuntimeException(e); 
		}
		try {
			req.getRequestDispatcher(url).forward(req,rep);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Adds extra handlers to the current activity. Each id and name pair goes to WFTask.addAssign
	 * within one transaction. A false result means the user already handles the activity, and
	 * produces a notice rather than an error. With send_=true, the task is then also sent through
	 * the private send, which opens its own transaction, before this one commits.
	 */
	public String addAssign(HttpServletRequest req,
							HttpServletResponse rep,
							IErrorHandler errorHandler,
							IMessageHandler messageHandler,
							ViewHelper viewHelper){
		UtilMRequest mReq = new UtilMRequest(req);
		
		String processId = mReq.getParameter("processId");
		String activityId = mReq.getParameter("activityId");
		
		String addedUserIds = mReq.getParameter("addedUserIds");
		String addedUserNames = mReq.getParameter("addedUserNames");
		String isSend = mReq.getParameter("send_");
		
		String curUserId = GetBspInfo.getBspInfo().getEmployee().getOrganId();
		WfTransaction t = null;
		
		try{
			t = WfUtilities.createTransaction();
			// The ids and names are parallel comma lists. Example: addedUserIds "u1,u2" with
			// addedUserNames "A,B" gives the pairs (u1,A) and (u2,B). A null list makes split
			// throw inside the try, which leads to rollback.
			String[] ids = addedUserIds.split(",");
			String[] names = addedUserNames.split(",");
			// A Java assert is only checked when assertions are enabled with -ea. Without it,
			// fewer names than ids makes names[i] throw inside the try instead, and the rollback
			// path runs.
			assert(ids.length == names.length);
			
			for(int i=0;i<ids.length;i++){
				boolean b = WFTask.addAssign(t,processId,activityId,curUserId,ids[i],names[i]);
				if(b){
					messageHandler.addMessage("添加参与者",new Message("addAssign","添加任务处理人["+names[i]+"]成功！"));
				}else{
					messageHandler.addMessage("添加参与者",new Message("addAssign","添加任务处理人["+names[i]+"]失败，此用户已是当前环节的处理人！"));
				}
				
			}
			if("true".equals(isSend)){
				send(mReq,req,rep,errorHandler,messageHandler,viewHelper);
			}
			// The commit comes after every pair and the optional send. An exception at any step
			// therefore takes the rollback path and is rethrown with the workflow prefix.
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e1){
				e1.printStackTrace();

			}
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
	}
	
	/**
	 * Moves a HUMAN assignment from OLD_USER_ID to NEW_USER_ID through WorkListAdmin. It then
	 * unlocks the form data for the previous holder and writes a process log entry and a monitor
	 * record. No WfTransaction is used; any failure is rethrown wrapped in the reassignment error
	 * text.
	 */
	public String reAssign(HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		
		String procId = req.getParameter("processId");
		String operateType = req.getParameter("operateType");
		String actId = req.getParameter("activityId");
		String targetId = req.getParameter("NEW_USER_ID");
		String newUserName = req.getParameter("NEW_USER_NAME");
		String sourceId = req.getParameter("OLD_USER_ID");
		String sourceType = req.getParameter("activityUserType");
		
		String actName = req.getParameter("actName");
		String subject = req.getParameter("subject");
		
		// The check runs before anything changes. Example: activityUserType ROLE throws at once,
		// and no reassignment or log happens.
		if(!"HUMAN".equals(sourceType))
			throw new RuntimeException("对不起，当前方法只能将对人的委派，委派给资源类型为HUMAN的资源！");
		
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		WorkListAdmin wla = new WorkListAdmin(sourceId);
		
		try {
			wla.reAssignmentPerson(userId, procId, actId, sourceId,sourceType, targetId);
			//取消原处理人对表单数据的锁定
			FormDataManager fm = FormDataManagerFactory.getFormDataManager();
			// The lock is released in the previous holder's name, using the form and data ids from
			// curFormId and Ins_DATAID, with a null transaction.
			fm.unlockData(null, fm.getFormData(req.getParameter("curFormId"), req.getParameter("Ins_DATAID")), sourceId);
			//记录重新委派日志
			Map logMap = new HashMap();
			String opinion = "";
			logMap.put("PROCESS_ID", procId);
			logMap.put("PROC_DEF_ID", getParameter(req, "procDefId"));
			logMap.put("PROCESS_NAME", getParameter(req, "processName"));
			logMap.put("PROCESS_TYPE", getParameter(req, "processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", actId);
			logMap.put("ACT_DEF_ID_CUR", getParameter(req, "actDefId"));
			logMap.put("ACTIVITY_NAME_CUR", actName);
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME", GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName());
			logMap.put("OPERATOR_IDS_NEXT",targetId);
			logMap.put("OPERATOR_NAMES_NEXT",newUserName);
			opinion = getParameter(req,"OPERATE_REASON");
			logMap.put("OPINION",opinion);
			logMap.put("OPERATE_NAME", operateType);
			WFProcessLog.log(logMap);
			// The monitor record is written with code "2", the same code that assign passes.
			WFEdocMonitorInfoLog.insertEdocMonitorInfo(req,"2");
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("重新委派失败",e);
			throw new RuntimeException("重新委派失败",e);
		}
		
		IMessage message = new Message("workflow", "任务重新委派给["+newUserName+"]成功！");
		messageHandler.addMessage("workflow", message);
		UtilMRequest mReq = new UtilMRequest(req);
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
	}
	
	/**
	 * Transfers the activity from OLD_USER to NEW_USER through WFTask.assign, with operateType
	 * naming the action. Form data is built from the multipart request and passed along. Task
	 * change, log entry and monitor record share one transaction. The success message repeats
	 * operateType and the new user's name.
	 */
	public String assign(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String processId = mReq.getParameter("processId");
		String formId = mReq.getParameter("curFormId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String operateType = mReq.getParameter("operateType");
		String activityId = mReq.getParameter("activityId");
		String newUserId = mReq.getParameter("NEW_USER_ID");
		String newUserName = mReq.getParameter("NEW_USER_NAME");
		String oldUserId = mReq.getParameter("OLD_USER_ID");
		String oldUserName = mReq.getParameter("OLD_USER_NAME");
		String activityUserType = mReq.getParameter("activityUserType");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		FormData formData = null;
		try{
			// Form data is built in the old holder's name and id, not the signed-in organ's. A
			// parse failure stops the request before any transaction exists.
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,oldUserId,oldUserName,formId);
		}catch(Exception e){
			logger.error(COMMON_WORKFORM_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask task =  WFTask.newInstance();
			task.assign(t,oldUserId,activityUserType,oldUserName,formData,processId,activityId,newUserId,newUserName,operateType);
		
			//记录委派转办日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", activityId);
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME", GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName());
			logMap.put("OPERATOR_IDS_NEXT",newUserId);
			logMap.put("OPERATOR_NAMES_NEXT",newUserName);
			//优先取处理意见，为空时取操作原因
			String opinion = getParameter(mReq,"dealOpinion");
			if(opinion == null || opinion.trim().equals("")){
				opinion = getParameter(mReq,"OPERATE_REASON");
			}
			logMap.put("OPINION",opinion);
			logMap.put("OPERATE_NAME", operateType);
			WFProcessLog.log(logMap);
			WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"2");
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e);
			}
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		
		setReturnURL(req, mReq);
		
		// Example: operateType X and NEW_USER_NAME Y produce a success message that names X
		// followed by Y in brackets.
		IMessage message = new Message("workflow", "任务成功"+operateType+"给["+newUserName+"]");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	/**
	 * Delegates the activity to the resource given by resKey and resType, in a committed
	 * transaction. It then re-renders the task by calling fordeal with the same request, so
	 * fordeal's readMark handling and form choice also apply.
	 */
	public String delegate(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
		String actId = req.getParameter("activityId");
		String resKey = req.getParameter("resKey");
		String resType = req.getParameter("resType");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask task =  WFTask.newInstance();
			task.delegate(t,userId,processId,actId,resKey,resType);
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		// fordeal runs only after the delegate transaction has been released in finally.
		return fordeal(req, rep, errorHandler, messageHandler, viewHelper);
	}

	/**
	 * 撤销委托任务
	 */
	public String undelegate(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		// Cancels the current user's delegation on the activity. In the same transaction it
		// unlocks the stored form data for this user. Unlike most result handlers, it does not
		// copy return URLs to the request.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);

		String processId = mReq.getParameter("processId");
		String actId = mReq.getParameter("activityId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		String formId = mReq.getParameter("curFormId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String operateType = mReq.getParameter("operateType");
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask task =  WFTask.newInstance();
			task.unDelegate(t,userId,processId,actId);
			
			FormDataManager fm = FormDataManagerFactory.getFormDataManager();
			// The form data is loaded from storage by curFormId and Ins_DATAID, not parsed from
			// the request, because only the lock on it changes.
			FormData fd = fm.getFormData(formId,dataId);
			//取消表单数据的锁定
			fm.unlockData(t,fd,userId);
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}

		IMessage message = new Message("workflow", operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	/**
	 * Saves the submitted form without moving the task. A non-blank Ins_DATAID updates the
	 * existing data inside the transaction; a blank one inserts new data. The saved reserve data
	 * is then cached under its form and data ids, and a log entry with empty next fields is
	 * written.
	 */
	public String saveformdata(HttpServletRequest req,
								HttpServletResponse rep,
								IErrorHandler errorHandler,
								IMessageHandler messageHandler,
								ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String formId = mReq.getParameter("curFormId");
		String dataid = mReq.getParameter("Ins_DATAID");
		String operateType = mReq.getParameter("operateType");
		String procDefId = mReq.getParameter("curFlowId");
		String processId = mReq.getParameter("processId");
		
		String userId = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataid,mReq,userId,userName,formId);
		}catch(Exception e){
			logger.error(COMMON_WORKFORM_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		
		WfTransaction t = null;
		WFDocument newWf = WFDocument.newInstance();
		try{
			t = WfUtilities.createTransaction();
			// Whitespace-only ids count as blank. Example: Ins_DATAID "  " takes the insert path,
			// and insertFormData is called without the transaction.
			if(dataid != null && !dataid.trim().equals("")){
				newWf.updateFormData(t,processId,formData,userId,"");
			}else{
				newWf.insertFormData(formData);
			}
			//将表单更新到缓存
			WFClientUtils.putFormDataToCache(formData.getFormId(),
								formData.getDataId(),
								formData.getReserveData()); 	
			
			//记录保存表单日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", procDefId);
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",userName);
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
		//	审批意见
			logMap.put("OPINION","");
			logMap.put("OPERATE_NAME",operateType);
			WFProcessLog.log(logMap);
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		
		setReturnURL(req,mReq);
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
		
	}
	/**
	 * Public entry point. It wraps the request for multipart reading and delegates to the private
	 * send, which addAssign also calls with its own wrapper.
	 */
	public String send(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		return send(mReq,req,rep,errorHandler,messageHandler,viewHelper);
	}
	
	/**
	 * Sends the task from the current activity to the activity in nextActivityName. Chosen next
	 * participants become a SelParty, or null when none were chosen. Request fields prefixed
	 * DCWORK_ with non-blank values are passed as business data, plus a varMap holding
	 * current_user. After WFTask.send, it deletes the DCWORK_ACTIVITY_ variables, collects the
	 * resulting tasks and logs them, all in one transaction.
	 */
	private String send(UtilMRequest mReq,
			  HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String procDefId = mReq.getParameter("curFlowId");
		String actDefId = mReq.getParameter("curActDefId");
		String processId = mReq.getParameter("processId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String actId = mReq.getParameter("activityId");
		String actDisName = mReq.getParameter("curActivityName");
	
		
		String nextActDefId = mReq.getParameter("nextActivityName");
		String nextActDefName = mReq.getParameter("nextActivityDisName");
		String nextActivityPartyName = mReq.getParameter("nextActivityPartyName");
		String nextActivityPartyDisName = mReq.getParameter("nextActivityPartyDisName"); 
		String operateType = mReq.getParameter("operateType");
		
		//下一环节处理人的ID和名称
		WFTask.SelParty nextActPartyNames = null;
		// Ids and display names are tokenised side by side. Example: "u1,u2" with "A,B" adds
		// (u1,A) and (u2,B). The name list must have at least as many tokens as the id list, or
		// nextToken throws NoSuchElementException.
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
			nextActPartyNames = new WFTask.SelParty();
			StringTokenizer stId = new StringTokenizer(nextActivityPartyName, ",");
			StringTokenizer stName = new StringTokenizer(nextActivityPartyDisName, ",");
			while(stId.hasMoreTokens()) {
				nextActPartyNames.addParty(stId.nextToken(), stName.nextToken());
			}
		}
		String formId = mReq.getParameter("curFormId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		
		WfTransaction t = null;
		//传递客户提供的业务数据
		Map other = ClientUtils.getRequestDataWithPrefix_MultiForm(mReq,"DCWORK_",false);
		// Null and blank values are dropped, so only fields actually filled in reach the engine as
		// business data.
		cleanMap(other);
		Map varMap = new HashMap();
		varMap.put("current_user",userName);
		other.put("varMap",varMap);
		Map taskInfoMap = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask sendTask = WFTask.newInstance();
				sendTask.send(t,procDefId,actDefId,processId,actId,actDisName,
						nextActDefId,	nextActDefName,nextActPartyNames,formData, userId 
						,userName ,operateType,true,other);
						/*
						 * 删除环节变量DCWORK_ACTIVITY_XXX,因为下一个环节还可能设置这些变量
						 */
						try{
							// The empty catch keeps a failure here from reaching the outer catch.
							// The send therefore still commits if the variable cleanup fails.
							WFVariableManager.newInstance().deleteProcessVarByPrefix(processId,"DCWORK_ACTIVITY_",t);
						}catch(Exception e0){
						}
						// The tasks produced by the send are queried after it, within the same
						// transaction. The result is keyed by activity definition id, and null
						// means none were found.
						taskInfoMap = getResTaskInfo(t,procDefId,processId,actDefId,userId);
			
			//记录发送日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", procDefId);
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			
			StringBuffer actIds = new StringBuffer();
			StringBuffer actDefIds = new StringBuffer();
			StringBuffer actNames = new StringBuffer();
			StringBuffer userIdSB = new StringBuffer();
			StringBuffer userNameSB = new StringBuffer();
			

			// This flattens the task map for the log. Activity ids, definition ids and names are
			// each comma-joined, one entry per next activity. The order follows HashMap key
			// iteration, which Java leaves unspecified.
			if(taskInfoMap != null ){
				Iterator itr = taskInfoMap.keySet().iterator();
				while(itr.hasNext()){
					String key = (String)itr.next();
					if(actDefIds.length() != 0) actDefIds.append(",");
					actDefIds.append(key);
					
					Map actMap = (Map)taskInfoMap.get(key);

					if(actIds.length() != 0) actIds.append(",");
					actIds.append((String)actMap.get(ResTaskInfo.ACTIVITY_ID));

					if(actNames.length() != 0) actNames.append(",");
					actNames.append((String)actMap.get(ResTaskInfo.ACT_DEF_NAME));
					
					List uList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
					for(int i=0;i<uList.size();i++){
						Map userMap = (Map)uList.get(i);
						if(userIdSB.length() != 0){
							userNameSB.append(";");
							userIdSB.append(";");
						}
						if(i != 0){
							userNameSB.append(",");
							userIdSB.append(",");
						}
						userIdSB.append(userMap.get(ResTaskInfo.PARTI_ID));
						userNameSB.append(userMap.get(ResTaskInfo.PARTI_NAME));
					}
				}
			}
			
			logMap.put("ACTIVITY_IDS_NEXT", actIds.toString());
			logMap.put("ACT_DEF_IDS_NEXT", actDefIds.toString());
			logMap.put("ACTIVITY_NAMES_NEXT", actNames.toString());
			// Explicitly chosen participants win. Without them, the log records the participants
			// getResTaskInfo found.
			if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
				logMap.put("OPERATOR_IDS_NEXT",nextActivityPartyName);
				logMap.put("OPERATOR_NAMES_NEXT",nextActivityPartyDisName);
			}else{
				logMap.put("OPERATOR_IDS_NEXT",userIdSB.toString());
				logMap.put("OPERATOR_NAMES_NEXT",userNameSB.toString());
			}
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",userName);
			logMap.put("OPINION",getParameter(mReq,"dealOpinion"));
			logMap.put("OPERATE_NAME",operateType);
			
			WFProcessLog.log(logMap);

			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		
		// The message follows the same choice as the log. With chosen participants it names the
		// target activity and their display names; otherwise organizeMessage builds one message
		// per resulting activity.
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals(""))
		{
			IMessage message = new Message("workflow","成功"+operateType+"到环节["+nextActDefName+"]，环节处理人为："+nextActivityPartyDisName);
			messageHandler.addMessage("workflow", message);
		}else{
		organizeMessage(messageHandler, taskInfoMap, operateType);
		}
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
}
	
	/**
	 * Creates a process instance with its form data in one transaction, using the operation name
	 * "新建", and logs it. SAVE_RETURN_URL is set to a fordeal link for the new process's first
	 * activity. EXT_RETURN_URL is copied on its own here, because setReturnURL would overwrite
	 * SAVE_RETURN_URL with the request value.
	 */
	public String createdocument(HttpServletRequest req,
								HttpServletResponse rep,
								IErrorHandler errorHandler,
								IMessageHandler messageHandler,
								ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String procDefId = mReq.getParameter("curFlowId");
		String formId = mReq.getParameter("curFormId");
		String operateType = mReq.getParameter("operateType");
		String actDefId = mReq.getParameter("curActDefId");

		String userId = GetBspInfo.getBspInfo().getEmployee()
				.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
				.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(null,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		WfTransaction t = null;
		
		try{
			t = WfUtilities.createTransaction();
			
			WFDocument newWf = WFDocument.newInstance();
			
			// The returned DocumentInfo holds the new processId and an activityId array. Index 0
			// is used both as the logged current activity and in the return link.
			WFDocument.DocumentInfo di = newWf.createDocument(t,null,procDefId, actDefId, mReq.getParameter("Ins_EXT_EDOC_TYPE"),
					formData, userId ,userName,true,"新建");
			
			//记录新建日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", di.processId);
			logMap.put("PROC_DEF_ID", procDefId);
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(di.processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", di.activityId[0]);
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",userName);
			logMap.put("OPINION","");
			logMap.put("OPERATE_NAME","新建");
			WFProcessLog.log(logMap);
			
			// Example: activity A1 in process P1 gives
			// taskinfo.cmd?method=fordeal&activityId=A1&processId=P1.
			req.setAttribute("SAVE_RETURN_URL","taskinfo.cmd?method=fordeal&activityId="+di.activityId[0]+"&processId="+di.processId);
			WfUtilities.commitTransaction(t);
			
			
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			try {
				WfUtilities.rollbackTransaction(t,new RootException(e));
			} catch (Exception e1) {
				e1.printStackTrace();
				logger.debug("回滚事务失败：",e1);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e);
		}
		finally{
			
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		req.setAttribute(EXT_RETURN_URL, mReq.getParameter(EXT_RETURN_URL));
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	/**
	 * Creates a process and sends it on in a single createAndSend call. The resulting tasks are
	 * then logged the same way send does. ACTIVITY_ID_CUR is logged empty, and next operators come
	 * only from getResTaskInfo. The log uses the fixed operation name "新建并发送", while the result
	 * messages use operateType from the request.
	 */
	public String createAndSend(HttpServletRequest req,
	  HttpServletResponse rep,
	  IErrorHandler errorHandler,
	  IMessageHandler messageHandler,
	  ViewHelper viewHelper){
	ClientUtils.bindEmployee();
	UtilMRequest mReq = new UtilMRequest(req);		
	String procDefId = mReq.getParameter("curFlowId");
	String formId = mReq.getParameter("curFormId");
	String operateType = mReq.getParameter("operateType");
	String actDefId = mReq.getParameter("curActDefId");

	String actDisName = mReq.getParameter("curActivityName");
	String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
	String userName = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganName();
	FormData formData = null;
	try{
		formData = UtilFormData.getRequestData_MultiForm(null,mReq,userId,userName,formId);
	}catch(Exception e){
		e.printStackTrace();
		logger.error(COMMON_WORKFORM_ERROR, e);
		throw new RuntimeException(COMMON_WORKFORM_ERROR 
				+ e.getMessage(), e); 
	}
	WfTransaction t = null;
	Map taskInfoMap = null;
	try{
		Map otherMap = new HashMap();
		Map varMap = new HashMap();
		varMap.put("current_user",userName);
		otherMap.put("varMap",varMap);
		t = WfUtilities.createTransaction();
		WFDocument newWf = WFDocument.newInstance();
		WFDocument.DocumentInfo di = newWf.createAndSend(t,null,procDefId, actDefId, actDisName,mReq.getParameter("Ins_EXT_EDOC_TYPE"),
							formData, userId ,userName ,"新建并发送",null,null,null,true,otherMap);
		//得到发送轨迹
		taskInfoMap = getResTaskInfo(t, procDefId,di.processId, actDefId,userId);
		//记录新建并发送日志
		String subject = FormUtils.getSubject(formData);
			
		Map logMap = new HashMap();
		logMap.put("PROCESS_ID", di.processId);
		logMap.put("PROC_DEF_ID", procDefId);
		logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
		logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(di.processId).get("processType"));
		logMap.put("SUBJECT", subject);
		logMap.put("ACTIVITY_ID_CUR", "");
		logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
		logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
		
		StringBuffer actIds = new StringBuffer();
		StringBuffer actDefIds = new StringBuffer();
		StringBuffer actNames = new StringBuffer();
		StringBuffer userIdSB = new StringBuffer();
		StringBuffer userNameSB = new StringBuffer();
		

		if(taskInfoMap != null ){
			Iterator itr = taskInfoMap.keySet().iterator();
			while(itr.hasNext()){
				String key = (String)itr.next();
				if(actDefIds.length() != 0) actDefIds.append(",");
				actDefIds.append(key);
				
				Map actMap = (Map)taskInfoMap.get(key);

				if(actIds.length() != 0) actIds.append(",");
				actIds.append((String)actMap.get(ResTaskInfo.ACTIVITY_ID));

				if(actNames.length() != 0) actNames.append(",");
				actNames.append((String)actMap.get(ResTaskInfo.ACT_DEF_NAME));
				
				List uList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
				for(int i=0;i<uList.size();i++){
					Map userMap = (Map)uList.get(i);
					if(userIdSB.length() != 0){
						userNameSB.append(";");
						userIdSB.append(";");
					}
					if(i != 0){
						userNameSB.append(",");
						userIdSB.append(",");
					}
					userIdSB.append(userMap.get(ResTaskInfo.PARTI_ID));
					userNameSB.append(userMap.get(ResTaskInfo.PARTI_NAME));
				}
			}
		}
		
		logMap.put("ACTIVITY_IDS_NEXT", actIds.toString());
		logMap.put("ACT_DEF_IDS_NEXT", actDefIds.toString());
		logMap.put("ACTIVITY_NAMES_NEXT", actNames.toString());
		logMap.put("OPERATOR_IDS_NEXT",userIdSB.toString());
		logMap.put("OPERATOR_NAMES_NEXT",userNameSB.toString());
		
		logMap.put("OPERATOR_ID",userId);
		logMap.put("OPERATOR_NAME",userName);
		logMap.put("OPINION",getParameter(mReq,"dealOpinion"));
		logMap.put("OPERATE_NAME","新建并发送");
		WFProcessLog.log(logMap);

		WfUtilities.commitTransaction(t);
	}catch(Exception e){
		e.printStackTrace();
		logger.error(COMMON_WORKFLOW_ERROR, e);
		try {
			WfUtilities.rollbackTransaction(t,new RootException(e));
		} catch (Exception e1) {
			e1.printStackTrace();
			logger.debug("回滚事务失败：",e1);
		}
		throw new RuntimeException(COMMON_WORKFLOW_ERROR 
				+ e.getMessage(), e); 
	}
	finally{
		try {
			WfUtilities.releaseTransaction(t);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("回滚事务失败：",e);
		}
	}
	setReturnURL(req,mReq);
	// A null task map here gives a single success message built from operateType.
	organizeMessage(messageHandler, taskInfoMap, operateType);
	return "taskinfoView.taskinfo_result_forward";
	}
	
	/**
	 * Lists the activities a process went through, taken from its assignment audit events, for the
	 * history view.
	 */
	public String historyActivities(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String processId = req.getParameter("processId");
	
		List returnList = new ArrayList();
		try{
			List list = WfUtilities.getAssignmentEventAuditInfo(processId);
			String actDefId = "";
			// Only adjacent events with the same definition are merged. Example: definitions A, A,
			// B, A give the entries A, B, A.
			for(int i=0;i<list.size();i++){
				AssignmentEventAuditPersistenceInterface assEvent = (AssignmentEventAuditPersistenceInterface)list.get(i);
				if(!actDefId.equals(assEvent.getActivityDefinitionId())){
					actDefId = assEvent.getActivityDefinitionId();
					Map map = new HashMap();
					map.put("ActivityDefinitionId", actDefId);
					map.put("ActivityName", assEvent.getActivityName());
					returnList.add(map);
				}
			    
			}
			req.setAttribute("historyActivities", returnList);
			return "taskinfoView.historyactivities";
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
	}
	
	/**
	 * Jumps the process to nextActivityName, acting as activityUser. The form data is loaded from
	 * storage by dataId instead of being parsed from the request. NOT_SELPARTY=yes takes the next
	 * participant from history; otherwise the request's party lists are used. The log opinion is
	 * OPERATE_REASON, and monitor code "4" is written.
	 */
	public String jumpTo(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		String procDefId = req.getParameter("curFlowId");
		String actDefId = req.getParameter("curActDefId");
		String processId = req.getParameter("processId");

		String actId = req.getParameter("activityId");
		String actDisName = req.getParameter("curActivityName");
		
		String nextActDefId = req.getParameter("nextActivityName");
		
		String nextActDefName = req.getParameter("nextActivityDisName");
		String formId = req.getParameter("curFormId");
		String dataId = req.getParameter("dataId");
		String activityUser = req.getParameter("activityUser");
		// The acting user's display name is resolved from the V_STRU_ORGAN dictionary rather than
		// read from the request.
		String activityUserName = getDictService()
				.getValueByKeyAsString("V_STRU_ORGAN",
						activityUser);
		String operateType = req.getParameter("operateType");
		String nextActivityPartyName = null;
		String nextActivityPartyDisName = null;
		String NOT_SELPARTY = req.getParameter("NOT_SELPARTY");
		if(NOT_SELPARTY != null && NOT_SELPARTY.equals("yes")){ //如果点回退按钮，需调用系统方法获取下一处理人，不再通过前台页面传递过来
			try {
				// If the history lookup throws, the party stays null. No SelParty is built, and
				// the message and log fall back to getResTaskInfo's participants.
				nextActivityPartyName = WFClientUtils.getHistoryParty(processId,actId,nextActDefId);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			nextActivityPartyDisName = getDictService()
				.getValueByKeyAsString("V_STRU_ORGAN",
					nextActivityPartyName);
		} else {
			nextActivityPartyName = req.getParameter("nextActivityPartyName");
			nextActivityPartyDisName = req.getParameter("nextActivityPartyDisName");
		}
		WFTask.SelParty nextActPartyNames = null;
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
			nextActPartyNames = new WFTask.SelParty();
			StringTokenizer stId = new StringTokenizer(nextActivityPartyName, ",");
			StringTokenizer stName = new StringTokenizer(nextActivityPartyDisName, ",");
			while(stId.hasMoreTokens()) {
				nextActPartyNames.addParty(stId.nextToken(), stName.nextToken());
			}
		}
		
		
		String userId = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganId();
		WfTransaction t = null;
		Map taskInfoMap = null;
		
		try{
			t = WfUtilities.createTransaction();
			WFTask sendTask =  WFTask.newInstance();
			FormData formData = FormDataManagerFactory.getFormDataManager().getFormData(formId,dataId);
			// false and null are passed where jump passes its isSave flag and its business-data
			// map.
			sendTask.jumpSend(t,procDefId,actDefId,processId,actId,actDisName,
		nextActDefId,	nextActDefName,nextActPartyNames,formData,activityUser 
					,activityUserName ,operateType, false,null);
			//得到发送轨迹
			taskInfoMap = getResTaskInfo(t,procDefId,processId,actDefId,userId);
			/*
			 * 删除环节变量DCWORK_ACTIVITY_XXX,因为下一个环节还可能设置这些变量
			 */
			try{
				WFVariableManager.newInstance().deleteProcessVarByPrefix(processId,"DCWORK_ACTIVITY_",t);
			}catch(Exception e0){
			}
			String subject = FormUtils.getSubject(formData);
			
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", procDefId);
			logMap.put("PROCESS_NAME", getParameter(req,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(req,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(req,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(req,"curActivityName"));
			
			StringBuffer actIds = new StringBuffer();
			StringBuffer actDefIds = new StringBuffer();
			StringBuffer actNames = new StringBuffer();
			StringBuffer userIdSB = new StringBuffer();
			StringBuffer userNameSB = new StringBuffer();
			

			if(taskInfoMap != null ){
				Iterator itr = taskInfoMap.keySet().iterator();
				while(itr.hasNext()){
					String key = (String)itr.next();
					if(actDefIds.length() != 0) actDefIds.append(",");
					actDefIds.append(key);
					
					Map actMap = (Map)taskInfoMap.get(key);

					if(actIds.length() != 0) actIds.append(",");
					actIds.append((String)actMap.get(ResTaskInfo.ACTIVITY_ID));

					if(actNames.length() != 0) actNames.append(",");
					actNames.append((String)actMap.get(ResTaskInfo.ACT_DEF_NAME));
					
					List uList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
					for(int i=0;i<uList.size();i++){
						Map userMap = (Map)uList.get(i);
						if(userIdSB.length() != 0){
							userNameSB.append(";");
							userIdSB.append(";");
						}
						if(i != 0){
							userNameSB.append(",");
							userIdSB.append(",");
						}
						userIdSB.append(userMap.get(ResTaskInfo.PARTI_ID));
						userNameSB.append(userMap.get(ResTaskInfo.PARTI_NAME));
					}
				}
			}
			
			logMap.put("ACTIVITY_IDS_NEXT", actIds.toString());
			logMap.put("ACT_DEF_IDS_NEXT", actDefIds.toString());
			logMap.put("ACTIVITY_NAMES_NEXT", actNames.toString());
			if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
				logMap.put("OPERATOR_IDS_NEXT",nextActivityPartyName);
				logMap.put("OPERATOR_NAMES_NEXT",nextActivityPartyDisName);
			}else{
				logMap.put("OPERATOR_IDS_NEXT",userIdSB.toString());
				logMap.put("OPERATOR_NAMES_NEXT",userNameSB.toString());
			}
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName());
			logMap.put("OPINION",req.getParameter("OPERATE_REASON"));
			logMap.put("OPERATE_NAME",operateType);
			WFProcessLog.log(logMap);
			WFEdocMonitorInfoLog.insertEdocMonitorInfo(req,"4");
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals(""))
		{
			IMessage message = new Message("workflow","成功"+operateType+"到环节["+nextActDefName+"]，环节处理人为："+nextActivityPartyDisName);
			messageHandler.addMessage("workflow", message);
		}else{
		organizeMessage(messageHandler, taskInfoMap, operateType);
		}	
		// The wrapper is created only to read the return-URL parameters.
		UtilMRequest mReq = new UtilMRequest(req);
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
	}

	/**
	 * 跳转、回退、收回的统一处理，由JUMP_SIGN区分
	 */
	public String jump(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// JUMP_SIGN "jump" acts as the activity's holder and writes monitor code "4". "backto"
		// adds backMode to the business data, acts as the signed-in user and writes code "7".
		// "revert" acts as the signed-in user and writes no monitor record. The form data comes
		// from the request, and saving it follows isSaveFormData.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String procDefId = mReq.getParameter("curFlowId");
		String actDefId = mReq.getParameter("curActDefId");
		String processId = mReq.getParameter("processId");
		String activityId = mReq.getParameter("activityId");
		String formId = mReq.getParameter("curFormId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String NOT_SELPARTY = mReq.getParameter("NOT_SELPARTY");
		String operateType = mReq.getParameter("operateType");
		String actId = mReq.getParameter("activityId");
		String actDisName = mReq.getParameter("curActivityName");
		String nextActDefId = mReq.getParameter("nextActivityName");
		String nextActDefName = mReq.getParameter("nextActivityDisName");
		String nextActivityPartyName = null;
		String nextActivityPartyDisName = null;
		String backMode = mReq.getParameter("backMode");
		// A missing or blank backMode defaults to "0". Only the backto branch passes it on.
		if(backMode == null || backMode.trim().equals("")){
			backMode = "0";
		}
		if(NOT_SELPARTY != null && NOT_SELPARTY.equals("yes")){ //不选择处理人时取历史处理人
			try {
				nextActivityPartyName = WFClientUtils.getHistoryParty(processId,activityId,nextActDefId);
			} catch (BaseException e) {
				logger.debug("jump,getHistoryParty error!", e);
				e.printStackTrace();
			}
			nextActivityPartyDisName = getDictService()
				.getValueByKeyAsString("V_STRU_ORGAN",
					nextActivityPartyName);
		} else {
			nextActivityPartyName = mReq.getParameter("nextActivityPartyName");
			nextActivityPartyDisName = mReq.getParameter("nextActivityPartyDisName");
		}
		//isSaveFormData为0时不保存表单数据
		String isSaveFormData = mReq.getParameter("isSaveFormData");
		boolean isSave = true;
		if(isSaveFormData != null && isSaveFormData.trim().equals("0")){
			isSave = false;
		}
		WFTask.SelParty nextActPartyNames = null;
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
			nextActPartyNames = new WFTask.SelParty();
			StringTokenizer stId = new StringTokenizer(nextActivityPartyName, ",");
			StringTokenizer stName = new StringTokenizer(nextActivityPartyDisName, ",");
			while(stId.hasMoreTokens()) {
				nextActPartyNames.addParty(stId.nextToken(), stName.nextToken());
			}
		}
		String userId = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganName();
		//当前环节有多个处理人时，优先取当前用户，否则取第一个
		String activityUser = mReq.getParameter("activityUser");
		String[] curActUserArray = null;
		// Example: activityUser "u2,u1,u3" with current user u1 gives u1; with current user u9 it
		// gives u2, the first id. A value without commas is used as is.
		if(activityUser.indexOf(",") != -1){
			curActUserArray = activityUser.split(",");
			activityUser = activityUser.substring(0, activityUser.indexOf(","));
		}
		if(curActUserArray != null){
			for(int i=0;i<curActUserArray.length;i++){
				if(userId.trim().equals(curActUserArray[i].trim())){
					activityUser = curActUserArray[i];
					break;
				}
			}
		}
		String activityUserName = getDictService()
				.getValueByKeyAsString("V_STRU_ORGAN",
						activityUser);
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		//传递客户提供的业务数据
		Map other = ClientUtils.getRequestDataWithPrefix_MultiForm(mReq,"DCWORK_",false);
		cleanMap(other);
		Map varMap = new HashMap();
		varMap.put("current_user",userName);
		other.put("varMap",varMap);
		WfTransaction t = null;
		Map taskInfoMap = null;
		String jumpSign = mReq.getParameter("JUMP_SIGN");
		try{
			t = WfUtilities.createTransaction();
			WFTask sendTask =  WFTask.newInstance();
			// The three branches call the same jumpSend. They differ in the acting user, in
			// backMode, and in the monitor code written afterwards.
			if(jumpSign != null && jumpSign.equals("jump")){
				sendTask.jumpSend(t,procDefId,actDefId,processId,actId,actDisName,
						nextActDefId,	nextActDefName,nextActPartyNames,formData,activityUser 
						,activityUserName ,operateType, isSave,other);
				WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"4");
			}else if(jumpSign != null && jumpSign.equals("backto")){
				other.put("backMode",backMode);
				sendTask.jumpSend(t,procDefId,actDefId,processId,actId,actDisName,
						nextActDefId,	nextActDefName,nextActPartyNames,formData,userId 
						,userName ,operateType, isSave,other);
				WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"7");
			}else if(jumpSign != null && jumpSign.equals("revert")){
				sendTask.jumpSend(t,procDefId,actDefId,processId,actId,actDisName,
						nextActDefId,	nextActDefName,nextActPartyNames,formData,userId 
						,userName ,operateType, isSave,other);
			}
			/*
			 * 删除环节变量DCWORK_ACTIVITY_XXX,因为下一个环节还可能设置这些变量
			 */
			try{
				WFVariableManager.newInstance().deleteProcessVarByPrefix(processId,"DCWORK_ACTIVITY_",t);
			}catch(Exception e0){
			}
			//得到发送轨迹
			taskInfoMap = getResTaskInfo(t,procDefId,processId,actDefId,userId);
			String subject = FormUtils.getSubject(formData);
			
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", procDefId);
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			
			StringBuffer actIds = new StringBuffer();
			StringBuffer actDefIds = new StringBuffer();
			StringBuffer actNames = new StringBuffer();
			StringBuffer userIdSB = new StringBuffer();
			StringBuffer userNameSB = new StringBuffer();
			

			if(taskInfoMap != null ){
				Iterator itr = taskInfoMap.keySet().iterator();
				while(itr.hasNext()){
					String key = (String)itr.next();
					if(actDefIds.length() != 0) actDefIds.append(",");
					actDefIds.append(key);
					
					Map actMap = (Map)taskInfoMap.get(key);

					if(actIds.length() != 0) actIds.append(",");
					actIds.append((String)actMap.get(ResTaskInfo.ACTIVITY_ID));

					if(actNames.length() != 0) actNames.append(",");
					actNames.append((String)actMap.get(ResTaskInfo.ACT_DEF_NAME));
					
					List uList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
					for(int i=0;i<uList.size();i++){
						Map userMap = (Map)uList.get(i);
						if(userIdSB.length() != 0){
							userNameSB.append(";");
							userIdSB.append(";");
						}
						if(i != 0){
							userNameSB.append(",");
							userIdSB.append(",");
						}
						userIdSB.append(userMap.get(ResTaskInfo.PARTI_ID));
						userNameSB.append(userMap.get(ResTaskInfo.PARTI_NAME));
					}
				}
			}
			
			logMap.put("ACTIVITY_IDS_NEXT", actIds.toString());
			logMap.put("ACT_DEF_IDS_NEXT", actDefIds.toString());
			logMap.put("ACTIVITY_NAMES_NEXT", actNames.toString());
			if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals("")){
				logMap.put("OPERATOR_IDS_NEXT",nextActivityPartyName);
				logMap.put("OPERATOR_NAMES_NEXT",nextActivityPartyDisName);
			}else{
				logMap.put("OPERATOR_IDS_NEXT",userIdSB.toString());
				logMap.put("OPERATOR_NAMES_NEXT",userNameSB.toString());
			}
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",userName);
			// The opinion rule depends on JUMP_SIGN. jump and backto fall back to OPERATE_REASON
			// when dealOpinion is blank; any other value logs dealOpinion as it is.
			if(!"backto".equals(jumpSign) && !"jump".equals(jumpSign)){
				logMap.put("OPINION",getParameter(mReq,"dealOpinion"));
			}else{
				//优先取处理意见，为空时取操作原因
				String opinion = getParameter(mReq,"dealOpinion");
				if(opinion == null || opinion.trim().equals("")){
					opinion = getParameter(mReq,"OPERATE_REASON");
				}
				logMap.put("OPINION",opinion);
			}
			logMap.put("OPERATE_NAME",operateType);
			WFProcessLog.log(logMap);
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		
		if(nextActivityPartyName != null &&	!nextActivityPartyName.trim().equals(""))
		{
			IMessage message = new Message("workflow","成功"+operateType+"到环节["+nextActDefName+"]，环节处理人为："+nextActivityPartyDisName);
			messageHandler.addMessage("workflow", message);
		}else{
		organizeMessage(messageHandler, taskInfoMap, operateType);
		}
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
	}

	/**
	 * Returns the view name only. No request data is read.
	 */
	public String displaystatus(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){

		return "taskinfoView.displayStatus";
	}
	
	/**
	 * Returns the view name only. No request data is read.
	 */
	public String signdialog(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){

		return "taskinfoView.signdialog";
	}
	/**
	 * Lists all activity definitions of the process as jump targets under nextActivities, together
	 * with the message types. An empty map is set as the view model.
	 */
	public String getjumpactivities(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		UtilMRequest mReq = new UtilMRequest(req);
		String processId = mReq.getParameter("processId");
		
		List returnList = new ArrayList();
		try{
			returnList = WFDocument.newInstance().getAllActivitiesDef(processId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		
		req.setAttribute("nextActivities", returnList);
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());

		Map m = new HashMap();

		viewHelper.setView(m);
		return "taskinfoView.getjumpactivities";
	}
	/**
	 * Asks WFTask for the definitions that can follow the current activity for this user, and
	 * exposes them under the same nextActivities attribute as the jump list.
	 */
	public String getnextactivities(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String activityId = mReq.getParameter("activityId");
		String processId = mReq.getParameter("processId");
		String actDefId = mReq.getParameter("curActDefId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		
		//获取下一个环节的定义
		List returnList = new ArrayList();
		try{
			returnList = WFTask.newInstance().getNextActivesDef(activityId,processId,userId,actDefId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		
		req.setAttribute("nextActivities", returnList);
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());

		Map m = new HashMap();

		viewHelper.setView(m);
		return "taskinfoView.getnextactivities";
	}
	/**
	 * 取得流转历史环节（不含当前环节）
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String gethistoryactivities(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Collects the process's finished activities for the history dialog.
		UtilMRequest mReq = new UtilMRequest(req);
		String activityId = mReq.getParameter("activityId");
		String processId = mReq.getParameter("processId");
		String actDefId = mReq.getParameter("curActDefId");
		List list = null;
		try{
			list = WFHistoryQuery.getAllFinishedActivitiesForProcess(processId);
			// A null result is treated as an empty history, so the view still receives a list.
			if(list == null)
				list = new ArrayList();
			List retList = new ArrayList();
			for(int i=0;i<list.size();i++){
				Map m = (Map)list.get(i);
				String defId = (String)m.get("actDefId");
				// Entries of the current definition are dropped. Example: finished A, B, C with
				// curActDefId B leaves A and C. A missing curActDefId keeps every entry, because
				// equals(null) is false.
				if(!defId.equals(actDefId))
					retList.add(m);
			}
			req.setAttribute("nextActivities", retList);
			req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
			Map m = new HashMap();
			viewHelper.setView(m);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		setReturnURL(req, mReq);
		// A non-empty activityId selects the history view that needs no party selection. Otherwise
		// the plain history view is returned.
		if(activityId != null && !"".equals(activityId)){
			return "taskinfoView.getnoselpartyhistoyact";
		}else{
		return "taskinfoView.gethistoryactivities";
		}
	}
	/**
	 * 挂起
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String suspend(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Suspends the activity inside a transaction, then logs the action with OPERATE_REASON and
		// writes monitor code "5". The form data parsed from the request is used only for the
		// logged subject.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String processId = mReq.getParameter("processId");
		String activityId = mReq.getParameter("activityId");
		
		String operateType = mReq.getParameter("operateType");
		String formId = mReq.getParameter("curFormId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask task = WFTask.newInstance();
			task.suspend(t,processId,activityId,userId);
			
			//记录挂起日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
			logMap.put("OPERATOR_ID", userId);
			logMap.put("OPERATOR_NAME", userName);
			logMap.put("OPINION", getParameter(mReq,"OPERATE_REASON"));
			logMap.put("OPERATE_NAME", operateType);
			WFProcessLog.log(logMap);
			WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"5");
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			// Every failure reaches the user as one fixed message saying the document's state has
			// changed. The cause is logged above but not attached.
			throw new RuntimeException("操作失败！ 公文的状态已发生改变，请重新打开！"); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		setReturnURL(req, mReq);
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	
	/**
	 * 恢复
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String resume(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Resumes a suspended activity inside a transaction, then logs with OPERATE_REASON and
		// writes monitor code "6". The parsed form data supplies only the logged subject.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String processId = mReq.getParameter("processId");
		String activityId = mReq.getParameter("activityId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String formId = mReq.getParameter("curFormId");
		String operateType = mReq.getParameter("operateType");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask task =  WFTask.newInstance();
			task.resume(t,processId,activityId,userId);
			
			//记录恢复日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
			logMap.put("OPERATOR_ID", userId);
			logMap.put("OPERATOR_NAME", userName);
			logMap.put("OPINION", getParameter(mReq,"OPERATE_REASON"));
			logMap.put("OPERATE_NAME", operateType);
			WFProcessLog.log(logMap);
			WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"6");
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		setReturnURL(req, mReq);
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	/**
	 * 终止
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String terminate(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Terminates the whole process through WFDocument.terminateDocument, then logs with
		// OPERATE_REASON and writes monitor code "3", all in one transaction.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String processId = mReq.getParameter("processId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String formId = mReq.getParameter("curFormId");
		String operateType = mReq.getParameter("operateType");
		String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganName();
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		WfTransaction t = null;
		// The process type is fetched before terminateDocument runs and reused for the log entry.
		String processType = (String)ProcessUtils.getProcessInfo(processId).get("processType");
		try{
			t = WfUtilities.createTransaction();
			WFDocument.newInstance().terminateDocument(t,processId,userId);
			//记录终止日志
			String subject = FormUtils.getSubject(formData);
				
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", processType);
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
			logMap.put("OPERATOR_ID", userId);
			logMap.put("OPERATOR_NAME", userName);
			logMap.put("OPINION", getParameter(mReq,"OPERATE_REASON"));
			logMap.put("OPERATE_NAME", operateType);
			WFProcessLog.log(logMap);
			WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"3");
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}
		setReturnURL(req, mReq);
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	/**
	 * The three dialog handlers only put the message type list on the request before returning
	 * their views.
	 */
	public String forterminatedialog(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
	
		return "taskinfoView.forterminatedialog";
	}
	public String forsuspenddialog(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
	
		return "taskinfoView.forsuspenddialog";
	}
	public String forresumedialog(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
	
		return "taskinfoView.forresumedialog";
	}
	public String forassigndialog(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Builds the list of current handlers that the user may reassign, from the comma-separated
		// activityUser. Process responsibles see every handler; anyone else sees only their own
		// entry. Names come from PUB_ROLES for the ROLE type and from V_STRU_ORGAN otherwise.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String activityUser = mReq.getParameter("activityUser");
		StringTokenizer st = new StringTokenizer(activityUser,",");
		String userType = mReq.getParameter("activityUserType");
		String processId = mReq.getParameter("processId");
		List rspList = new ArrayList();
		String organId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
		try {
			rspList = WFClientExtend.newInstance().getProcess(processId,organId).get_all_responsibles();
		} catch (BaseException e) {
			logger.error(COMMON_WORKFLOW_ERROR,e);
			e.printStackTrace();
			throw new RuntimeException("获取监控人失败！",e);
		}
		List list = new ArrayList();
		while(st.hasMoreTokens()){
			Map m = new HashMap();
			String userId = st.nextToken();
			// Example: handlers u1,u2 and user u2, who is not a responsible, keep only u2. If u2
			// is a responsible, both u1 and u2 are kept.
			if(!rspList.contains(organId) && !userId.equals(organId)){
				//当前用户不是监控人时，只保留本人
				continue;
			}
			m.put("USER_ID",userId);
			String userName = "";
			if("ROLE".equals(userType)){
				userName = getDictService()
		                .getValueByKeyAsString("PUB_ROLES",
		                		userId);
			}else{
				userName = getDictService()
                .getValueByKeyAsString("V_STRU_ORGAN",
                		userId);
			}
			m.put("USER_NAME",userName);
			list.add(m);
		}
		
		// An empty list, such as for a non-responsible user who is not among the handlers, is
		// reported as lacking permission.
		if(list == null || list.isEmpty() || list.size() == 0){
			throw new RuntimeException("您无权执行此操作！");
		}
		setReturnURL(req, mReq);
		// The list is stored under the attribute name configured as flexgrid.data in Global.
		req.setAttribute(Global.getString("flexgrid.data"), list);
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
	
		return "taskinfoView.forassigndialog";
	}
	
	/**催办查询涉及信息*/
	public String forhastendialog(HttpServletRequest req,
			   HttpServletResponse rep,
			   IErrorHandler errorHandler,
			   IMessageHandler messageHandler,
			   ViewHelper viewHelper){
		// Gathers data for the hasten dialog: the handler names, the form's subject, whether the
		// activity's limit time has passed, whether the task is already urgent, and the formatted
		// limit and activation times. The engine reads run in a transaction that is committed and
		// released.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		String activityId = mReq.getParameter("activityId");
		String processId = mReq.getParameter("processId");
		String formId = mReq.getParameter("formId");
		String dataId = mReq.getParameter("dataId");
		String activityUser = mReq.getParameter("activityUser");
		
		
	// Each organ id is turned into a name in the same order and joined with commas. Example:
	// "o1,o2" gives "N1,N2".
	String[] orgs = activityUser.split(",");
	String activityUserNames = "";
	IOrgan organDomain = DaoFactory.getOrganDomain();
	for(int i=0;i<orgs.length;i++) {
		String orgName = organDomain.getNameById(orgs[i]);
		if(i>0) activityUserNames += ",";
		activityUserNames += orgName;
	}
	
	FormData formData = null;
	try{
		formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
	}catch(Exception e){
		e.printStackTrace();
		logger.error(COMMON_WORKFORM_ERROR, e);
		throw new RuntimeException(COMMON_WORKFORM_ERROR 
				+ e.getMessage(), e); 
	}
	
	// The pattern is an eight-digit year, month and day, then a space and a 24-hour time with
	// seconds.
	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	    String userId = GetBspInfo.getBspInfo().getEmployee()
		                               .getOrgan().getOrganId();
       WfTransaction t = null;
       try {
           t = WfUtilities.createTransaction();
           WFTask.LimitInfo li = WFTask.newInstance().getActivityLimitInfo(t, activityId, userId);
           long lt = li.getLimitTime();
           
           long currentTime = System.currentTimeMillis();
           // The limit is in epoch milliseconds, comparable with currentTimeMillis. Reaching the
           // limit exactly already counts as overtime, so IS_OVERTIME is "1".
           if(currentTime>=lt){
           	req.setAttribute("IS_OVERTIME","1");
           } else {
           	req.setAttribute("IS_OVERTIME","0");
           }
           
           boolean isUrgency = WFEdocMonitorInfoLog.isUrgency(processId,activityId);   
           
           if(isUrgency){
        	   req.setAttribute("IS_URGENCY","1");
           } else {
        	   req.setAttribute("IS_URGENCY","0");
           }
           
           req.setAttribute("LIMIT_TIME",df.format(new Date(lt)));
           
           TaskInfoInterface ti = WFTask.newInstance().getTaskInfo(processId,activityId,userId);
           String activatedTime = df.format(new Date(ti.getActCreateTime()));
           
           req.setAttribute("ACTIVATED_TIME",activatedTime);
           req.setAttribute("ACTIVITY_NAME",ti.getActivityName());     
           
           WfUtilities.commitTransaction(t);
       } catch (Exception e) {
           e.printStackTrace();
           logger.error(COMMON_WORKFLOW_ERROR, e);
           try {
               WfUtilities.rollbackTransaction(t, new RootException(e));
           } catch (Exception e1) {
           	e1.printStackTrace();
           	logger.debug("回滚事务失败：",e1);
           }
           // An exception without a message is reported as the document being missing or already
           // finished, without its cause. Other exceptions keep the workflow prefix.
           if(e.getMessage()==null){
        	   throw new RuntimeException("公文不存在或已被办结，不能催办！");
           }
           throw new RuntimeException(COMMON_WORKFLOW_ERROR 
                   + e.getMessage(), e); 
       }
       finally{
           try {
               WfUtilities.releaseTransaction(t);
           } catch (Exception e1) {
            e1.printStackTrace();
            logger.debug("回滚事务失败：",e1);
           }
       }
			
		req.setAttribute("ACTIVITY_USER",activityUser);
		req.setAttribute("ACTIVITY_USER_NAME",activityUserNames);
		req.setAttribute("ACTIVITY_ID",activityId);
		req.setAttribute("PROCESS_ID",processId); 
		req.setAttribute("FORM_ID",formId); 
		req.setAttribute("DATA_ID",dataId);
		String edocSubject = FormUtils.getSubject(formData);
		req.setAttribute("SUBJECT",edocSubject);
		req.setAttribute("messageTypeList",ClientUtils.getMessageTypeList());
	
		return "taskinfoView.forhastendialog";
	}
	
	
	
	/**催办*/
	public String hasten(HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper){
	// Records a hasten action: one log entry with INFO_NOTE as the opinion, and monitor code "1",
	// in one transaction. Any failure returns the hastenfailure view instead of throwing.
	ClientUtils.bindEmployee();
	UtilMRequest mReq = new UtilMRequest(req);
	String userId = GetBspInfo.getBspInfo().getEmployee()
		.getOrgan().getOrganId();
	
	WfTransaction t = null;
	try{
		t = WfUtilities.createTransaction();
		FormData formData = FormDataManagerFactory.getFormDataManager().
				getFormData(mReq.getParameter("FORM_ID"), mReq.getParameter("DATA_ID"));
		String subject = FormUtils.getSubject(formData);
		
		//record log
		String processId = getParameter(req,"PROCESS_ID");
		
		Map logMap = new HashMap();
		logMap.put("PROCESS_ID", processId);
		logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
		logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
		logMap.put("PROCESS_TYPE", ProcessUtils.getProcessInfo(processId).get("processType"));
		logMap.put("SUBJECT", subject);
		logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"ACTIVITY_ID"));
		logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
		logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"ACTIVITY_NAME"));
		logMap.put("ACTIVITY_IDS_NEXT", "");
		logMap.put("ACT_DEF_IDS_NEXT", "");
		logMap.put("ACTIVITY_NAMES_NEXT", "");
		logMap.put("OPERATOR_IDS_NEXT",getParameter(mReq,"ACTIVITY_USER"));
		logMap.put("OPERATOR_NAMES_NEXT",getParameter(mReq,"ACTIVITY_USER_NAME"));
		logMap.put("OPERATOR_ID",userId);
		logMap.put("OPERATOR_NAME",GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName());
		logMap.put("OPINION",getParameter(mReq,"INFO_NOTE"));
		logMap.put("OPERATE_NAME","催办");
		WFProcessLog.log(logMap);
		WFEdocMonitorInfoLog.insertEdocMonitorInfo_MultiForm(mReq,"1");
		
		WfUtilities.commitTransaction(t);
	}catch(Exception e){
		try{
			WfUtilities.rollbackTransaction(t, new RootException(e));
		}catch(Exception e2){
			e2.printStackTrace();
			logger.debug("回滚事务失败：",e2);
		}
		e.printStackTrace();
		logger.error("操作失败！", e);
		// The return inside the catch still runs the finally block, so the transaction is released
		// on this path too.
		return "taskinfoView.hastenfailure";
	}
	finally{
		try{
			WfUtilities.releaseTransaction(t);
		}catch(Exception e2){
			e2.printStackTrace();
			logger.debug("回滚事务失败：",e2);
		}
	}
	
	return "taskinfoView.hastensuccess";
}
	public String forcopydis(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
	// Renders the full-opinion form of the process, the same rendering fordeal uses for
	// system-delegated tasks.
	ClientUtils.bindEmployee();
	UtilMRequest mReq = new UtilMRequest(req);
	String processId = mReq.getParameter("processId");
	Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
	String userId = organ.getOrganId();
	String userName = organ.getOrganName();
	String s = TaskInfoUtils.getFormShowHtml(processId,userId,userName);
	req.setAttribute("formHtml",s);
	return "taskinfoView.forcopydis";
}
	
	public String deleteProcess(HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper){
		
		// Deletes a process, but only while it sits at its first activity. The log entry is
		// written first, and the deletion follows in the same transaction.
		ClientUtils.bindEmployee();
		UtilMRequest mReq = new UtilMRequest(req);
		
		String formId = mReq.getParameter("curFormId");
		String dataId = mReq.getParameter("Ins_DATAID");
		String operateType = mReq.getParameter("operateType");
		String processId = mReq.getParameter("processId");
		String procDefId = mReq.getParameter("curFlowId");
		String curActDefId = mReq.getParameter("curActDefId");
		String processType = (String)ProcessUtils.getProcessInfo(processId).get("processType");
		
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			
			String firstActDefId = TaskInfoUtils.getFirstActDefId(procDefId);
			// curActDefId must equal the first activity definition of curFlowId. The rejection is
			// thrown inside the try, so it rolls back and comes back with the workflow prefix.
			if(!firstActDefId.equals(curActDefId)){
				throw new RuntimeException("只有处于流程第一环节时才允许删除！");
			}
			
			FormData formData = FormDataManagerFactory.getFormDataManager().
			getFormData(formId, dataId);
			String subject = ClientUtils.getReserveDataAsString(formData,"SUBJECT");
			//记日志
			Map logMap = new HashMap();
			logMap.put("PROCESS_ID", processId);
			logMap.put("PROC_DEF_ID", getParameter(mReq,"curFlowId"));
			logMap.put("PROCESS_NAME", getParameter(mReq,"curFlowName"));
			logMap.put("PROCESS_TYPE", processType);
			logMap.put("SUBJECT", subject);
			logMap.put("ACTIVITY_ID_CUR", getParameter(mReq,"activityId"));
			logMap.put("ACT_DEF_ID_CUR", getParameter(mReq,"curActDefId"));
			logMap.put("ACTIVITY_NAME_CUR", getParameter(mReq,"curActivityName"));
			logMap.put("ACTIVITY_IDS_NEXT", "");
			logMap.put("ACT_DEF_IDS_NEXT", "");
			logMap.put("ACTIVITY_NAMES_NEXT", "");
			logMap.put("OPERATOR_IDS_NEXT","");
			logMap.put("OPERATOR_NAMES_NEXT","");
			String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
			String userName = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName();
			logMap.put("OPERATOR_ID",userId);
			logMap.put("OPERATOR_NAME",userName);
			logMap.put("OPINION","");
			logMap.put("OPERATE_NAME",operateType);
			// The log is written before the deletion, so the subject and type it records were read
			// while the process still existed.
			WFProcessLog.log(logMap);
			WFTask.newInstance().delteProcess(t,null,processId,formId,dataId,userId,userName,operateType);
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
			
			e.printStackTrace();
			logger.error(COMMON_WORKFLOW_ERROR, e);
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e);
		}
		finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e2){
				e2.printStackTrace();
				logger.debug("回滚事务失败：",e2);
			}
		}

		setReturnURL(req, mReq);
		IMessage message = new Message("workflow",operateType+"成功");
		messageHandler.addMessage("workflow", message);
		return "taskinfoView.taskinfo_result_forward";
	}
	
	public String delProcessForMonitedTask(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
			
			// Removes monitored processes in bulk. processIds and processSubjects are parallel
			// comma lists of equal length. The first pass terminates each process that is still
			// open. The second pass deletes each ended-process record and, in a separate
			// transaction per process, its form data, reporting per-process messages. It returns a
			// chain view.
			String processIds = req.getParameter("processIds");
			if(processIds == null || "".equals(processIds.trim()))
				throw new RuntimeException("监控任务，流程删除操作，流程实例ID为空");
			String processSubjects = req.getParameter("processSubjects");
			if(processSubjects == null || "".equals(processSubjects.trim()))
				throw new RuntimeException("监控任务，流程删除操作，流程标题为空");
			String[] processIdArr = processIds.split(",");
			String[] procSubjectsArr = processSubjects.split(",");
			// Example: ids "p1,p2" with subjects "S1" are rejected before anything is terminated.
			if(procSubjectsArr.length != processIdArr.length)
				throw new RuntimeException("监控任务，流程删除操作，流程标题个数和ID个数不一致！");
			
			String userId = GetBspInfo.getBspInfo().getEmployee().
					getOrgan().getOrganId();
			EngineAdminModel eam = new EngineAdminModel(userId);
			
			for(int i=0;i<processIdArr.length;i++){
				//终止流程，并发送消息
				try{
					WfProcess proc = eam.getWfProcess(processIdArr[i]);
					if(proc != null){
						String state = proc.state();
						// Any state not starting with "open" counts as already ended. For an open
						// process, the success message is added before terminate is called.
						if(!state.startsWith("open")){
							IMessage message = new Message("workflow"+i, "流程["+procSubjectsArr[i]+"]已经结束！");
							messageHandler.addMessage("workflow"+i, message);
						}else {
						IMessage message = new Message("workflow"+i,"流程["+procSubjectsArr[i]+"]终止成功！");
						messageHandler.addMessage("workflow"+i, message);
						proc.terminate();
						
						}
					}
				}catch(Exception e){
					// An exception that carries a message aborts the whole request. One with a
					// null message is reported as already ended, and the loop moves on to the next
					// process.
					if(e.getMessage() != null){
						logger.debug("流程["+procSubjectsArr[i]+"]终止失败！",e);
						throw new RuntimeException("流程["+procSubjectsArr[i]+"]终止失败！",e);
					}
					IMessage message = new Message("workflow"+i,"流程已经结束！");
					messageHandler.addMessage("workflow"+i, message);
				}
				
			}
		
			
			IProcessEndDao endDao = DaoFactory.getProcessEndDao();
			//删除详细数据，记日志
			for(int i=0;i<processIdArr.length;i++){
				//删除流程实例表单数据信息
				try{
					ProcessEnd endProcess = endDao.getProcessEnd(processIdArr[i]);
					String formId = endProcess.getFormId();
					String dataId = endProcess.getSourceReferenceId();
					//删除结束流程表数据
					eam.delProcessEnd(processIdArr[i]);
					// By this point the ended-process record has been deleted. A failure while
					// deleting the form data is rolled back and reported for that process only.
					WfTransaction t = null;
					try {
						t = WfUtilities.createTransaction();
						//删除表单数据
						FormDataManagerFactory.getFormDataManager()
						.deleteFormData(formId, dataId, userId, t);
						//提交事务
						WfUtilities.commitTransaction(t);
					} catch (Exception e) {
						logger.debug("删除流程实例表单数据失败,formID:" + formId + ",dataId:" 
								+ dataId, e);
						messageHandler.addMessage("workflow", new Message("workflow"+i,"流程["+procSubjectsArr[i]+"]的表单数据删除失败！"));
					    // 回滚
					    WfUtilities.rollbackTransaction(t, new RootException(e));
					} finally {
					    // 释放链接
					    WfUtilities.releaseTransaction(t);
					}
					messageHandler.addMessage("workflow", new Message("workflow"+i,"流程["+procSubjectsArr[i]+"]删除成功！"));
				}catch(BaseException e){
					logger.debug("删除结束流程实例["+procSubjectsArr[i]+"]失败",e);
					messageHandler.addMessage("workflow", new Message("workflow"+i,"流程["+procSubjectsArr[i]+"]删除失败！"));
					continue;
				}
				
			}
			return "taskinfoViewChain.delProcessForMonitedTask";
		}
	
	public String forlimittime(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		// Copies the three DCWORK_ACTIVITY_ limit parameters into the view model for the
		// limit-time dialog.
		Map m = new HashMap();
		UtilMRequest mReq = new UtilMRequest(req);
		m.put("DCWORK_ACTIVITY_DURATION_UNIT",mReq.getParameter("DCWORK_ACTIVITY_DURATION_UNIT"));
		m.put("DCWORK_ACTIVITY_LIMIT_TIME",mReq.getParameter("DCWORK_ACTIVITY_LIMIT_TIME"));
		m.put("DCWORK_ACTIVITY_WARN_TIME",mReq.getParameter("DCWORK_ACTIVITY_WARN_TIME"));
		viewHelper.setView(m);
		return "taskinfoView.forlimittime";
	}
	
	public String forhuizhi(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		// Copies DCWORK_ACTIVITY_ISREVERT into the view model. This is the activity variable that
		// fordeal checks for "1" before sending its notice.
		Map m = new HashMap();
		UtilMRequest mReq = new UtilMRequest(req);
		m.put("DCWORK_ACTIVITY_ISREVERT",mReq.getParameter("DCWORK_ACTIVITY_ISREVERT"));
		viewHelper.setView(m);
		return "taskinfoView.forhuizhi";
	}
	/**
	 * 从流转信息库取委派
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String mpfordeal(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Opens a task through a mapping id such as the one fordeal's notice link carries. The
		// mapping yields PROCESS_ID and ACTIVITY_ID, and the editable form is rendered without any
		// read-mark step.
		ClientUtils.bindEmployee();
		String mappingId = req.getParameter("mappingId");
		Map mapping = WFEDocSender.getWfMapping(mappingId);
		String processId = (String)mapping.get("PROCESS_ID");
		String activityId = (String)mapping.get("ACTIVITY_ID");
		
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();
		String userName = organ.getOrganName();
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		if(ti == null){
			throw new RuntimeException("该任务不存在！");
		}
		try{
			String s = WFDocument.newInstance()
			.initDocumentForModify(processId,activityId,userId,userName);
			req.setAttribute("formHtml",s);
		}catch(Exception e) {
			e.printStackTrace();
			logger.error("操作失败！", e);
			throw new RuntimeException("操作失败！可能任务已被处理或您无权处理！", e); 
		}
		return "taskinfoView.fordeal";
	}
	public String mpfordealReturn(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Same lookup as mpfordeal, but a missing task or a render failure becomes a message on
		// the forblank view instead of a thrown exception.
		ClientUtils.bindEmployee();
		String mappingId = req.getParameter("mappingId");
		Map mapping = WFEDocSender.getWfMapping(mappingId);
		String processId = (String)mapping.get("PROCESS_ID");
		String activityId = (String)mapping.get("ACTIVITY_ID");
		
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();
		String userName = organ.getOrganName();
		TaskInfo ti = TaskInfoUtils.getTaskInfo(processId,activityId);
		if(ti == null){
			messageHandler.addMessage("taskInfodeal.mpfordeal",new Message("taskInfodeal.mpfordeal","该任务不存在！"));
			return "taskinfoView.forblank";
		}
		try{
			String s = WFDocument.newInstance()
			.initDocumentForModify(processId,activityId,userId,userName);
			req.setAttribute("formHtml",s);
		}catch(Exception e) {
			e.printStackTrace();
			logger.error("操作失败！", e);
			messageHandler.addMessage("taskInfodeal.mpfordeal",
					new Message("taskInfodeal.mpfordeal","可能任务已被处理或您无权处理！"));
			return "taskinfoView.forblank"; 
		}
		return "taskinfoView.fordeal";
	}
	
	/**
	 * 查阅
	 * @param req
	 * @param rep
	 * @param errorHandler
	 * @param messageHandler
	 * @param viewHelper
	 * @return
	 */
	public String mpforold(HttpServletRequest req,
			  HttpServletResponse rep,
			  IErrorHandler errorHandler,
			  IMessageHandler messageHandler,
			  ViewHelper viewHelper){
		// Read-only counterpart of mpfordeal. It renders initDocumentForDis for the mapped
		// activity and does not check that the task exists.
		ClientUtils.bindEmployee();
		String mappingId = req.getParameter("mappingId");
		Map mapping = WFEDocSender.getWfMapping(mappingId);
		String processId = (String)mapping.get("PROCESS_ID");
		String activityId = (String)mapping.get("ACTIVITY_ID");
		
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();
		String userName = organ.getOrganName();
		
		try{
			String s = WFDocument.newInstance()
			.initDocumentForDis(processId,activityId,userId,userName);
			req.setAttribute("formHtml",s);
		}catch(Exception e) {
			e.printStackTrace();
			logger.error("操作失败！", e);
			throw new RuntimeException("操作失败！可能任务已结束或您无权查看！", e); 
		}
		return "taskinfoView.forold";
	}

	/**
	 * Returns the view name only.
	 */
	public String forall(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		
		return "taskinfoView.forall";
	}

	/**
	 * 收回
	 */
	public String retract(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Pulls a task back through WFTask.retract with the operation name "收回". The DCWORK_
		// business data is passed without cleanMap, unlike send and jump, and no process log entry
		// is written. It does not call bindEmployee.
		UtilMRequest mReq = new UtilMRequest(req);
		String formId = mReq.getParameter("curFormId");
		String processId = mReq.getParameter("processId");
		String curActDefId = mReq.getParameter("curActDefId");
		String curActId =  mReq.getParameter("activityId");
		String userId = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee()
			.getOrgan().getOrganName();
		String procDefId = mReq.getParameter("curFlowId");
		String actDisName = mReq.getParameter("curActivityName");
		String nextActDefId = mReq.getParameter("nextActivityName");
		String nextActDefName = mReq.getParameter("nextActivityDisName");
		String dataId = mReq.getParameter("Ins_DATAID");
		FormData formData = null;
		try{
			formData = UtilFormData.getRequestData_MultiForm(dataId,mReq,userId,userName,formId);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(COMMON_WORKFORM_ERROR, e);
			throw new RuntimeException(COMMON_WORKFORM_ERROR 
					+ e.getMessage(), e); 
		}
		Map other = ClientUtils.getRequestDataWithPrefix_MultiForm(mReq,"DCWORK_",false);
		//收回后由当前用户处理
		WFTask.SelParty nextActivityParty = new WFTask.SelParty();
		// The current user is the only next participant, so the retracted task comes back to them.
		nextActivityParty.addParty(userId,userName);
		WfTransaction t = null;
		Map taskInfoMap = null;
		try{
			t = WfUtilities.createTransaction();
			WFTask.newInstance().retract(t,procDefId,curActDefId,processId,curActId,actDisName,
					nextActDefId,	nextActDefName,nextActivityParty,formData, userId 
					,userName ,"收回", false,other);
			//得到执行任务后产生的下一人或多人任务
			taskInfoMap = getResTaskInfo(t,procDefId,processId,curActDefId,userId);
			
			WfUtilities.commitTransaction(t);
		}catch(Exception e){
			try{
				WfUtilities.rollbackTransaction(t, new RootException(e));
			}catch(Exception e1){
				e1.printStackTrace();
				logger.debug("回滚事务失败：",e1);
			}
			logger.error(COMMON_WORKFLOW_ERROR, e);
			e.printStackTrace();
			throw new RuntimeException(COMMON_WORKFLOW_ERROR 
					+ e.getMessage(), e); 
		}finally{
			try{
				WfUtilities.releaseTransaction(t);
			}catch(Exception e1){
				e1.printStackTrace();
				logger.debug("回滚事务失败：",e1);
			}
		}
		// The fixed operation name is used in the messages, not operateType from the request.
		organizeMessage(messageHandler, taskInfoMap, "收回");
		setReturnURL(req, mReq);
		return "taskinfoView.taskinfo_result_forward";
	}
	
	/**
	 * Key names for the maps built by getResTaskInfo and read by organizeMessage and the log
	 * builders. Each activity map holds ACT_DEF_NAME, ACTIVITY_ID, PARTI_LIST and, for co-sign
	 * activities, ACT_TYPE. Each participant map holds PARTI_ID, PARTI_NAME and PARTI_TYPE.
	 */
	protected static final class ResTaskInfo{
		public static final String ACTIVITY_ID = "activityId";
		public static final String ACT_DEF_NAME = "actDefName";
		public static final String ACT_TYPE = "actType";
		/**
		 * This is the ACT_TYPE value given to activities whose tasks stayed in the activity the
		 * user acted on.
		 */
		public static final String ACT_TYPE_MULTI_SIGN = "act_multi_sign";
		public static final String PARTI_LIST = "partiList";
		public static final String PARTI_ID = "partiId";
		public static final String PARTI_NAME ="partiName";
		public static final String PARTI_TYPE = "partiType";
	}
	
	/**
	 * Adds one message per resulting activity. A co-sign entry lists the remaining co-signers; any
	 * other entry names the target activity and its handlers. A null map yields a single message
	 * built from operateType.
	 */
	protected void organizeMessage(IMessageHandler messageHandler,Map taskInfoMap,String operateType){
		//前台显示执行动作
		if(taskInfoMap != null ){
			Iterator itr = taskInfoMap.keySet().iterator();
			while(itr.hasNext()){
				String key = (String)itr.next();
				Map actMap = (Map)taskInfoMap.get(key);
				String actName = (String)actMap.get(ResTaskInfo.ACT_DEF_NAME);
				List userList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
				StringBuffer sb = new StringBuffer();
				if(ResTaskInfo.ACT_TYPE_MULTI_SIGN.equals(actMap.get(ResTaskInfo.ACT_TYPE))){
					sb.append("处理完毕，本环节的后续会签人有：[");
				}else{
					sb.append("成功").append(operateType).append("到环节[").append(actName).append("]");
					sb.append("，环节处理人为：[");
				}
				for(int i=0;i<userList.size();i++){
					// Names are separated by a full-width comma. Example: N1 as HUMAN and R1 as
					// ROLE render as N1，R1 followed by the role label in parentheses.
					if(i != 0) sb.append("，");
					Map userMap = (Map)userList.get(i);
					sb.append(userMap.get(ResTaskInfo.PARTI_NAME));
					String userType = (String)userMap.get(ResTaskInfo.PARTI_TYPE);
					// HUMAN participants get no suffix. ROLE, ORGANIZATIONAL_UNIT and SYSTEM get
					// localized labels, and any other type is shown by its raw name in
					// parentheses.
					if(!"HUMAN".equals(userType)){
						if("ROLE".equals(userType)){
							userType = "角色";
							sb.append("(").append(userType).append(")");
						}else if("ORGANIZATIONAL_UNIT".equals(userType)){
							userType = "部门";
							sb.append("(").append(userType).append(")");
						}else if("SYSTEM".equals(userType)){
							userType = "系统";
							sb.append("(").append(userType).append(")");
						}else{
							sb.append("(").append(userType).append(")");
						}
					}
				}
				sb.append("]");
				IMessage message = new Message("workflow",sb.toString());
				messageHandler.addMessage("workflow", message);
			}
		}else{
			IMessage message = new Message("workflow",operateType+"成功");
			messageHandler.addMessage("workflow", message);
		}
	}
	/**
	 * 得到当前用户操作后产生的任务
	 * @param t 事务
	 * @param procDefId 流程定义ID
	 * @param processId 流程实例ID
	 * @param actDefId 用户操作的环节定义ID
	 * @param userId 当前用户ID
	 * @return 以环节定义ID为键的任务信息，没有时返回null
	 * @throws BaseException
	 */
	protected Map getResTaskInfo(WfTransaction t,String procDefId,
			String processId ,String actDefId,String userId) throws BaseException{
			
			// Reads task rows for this process in which the user appears with USER_TYPE "history"
			// and the process is not closed. A row whose previous activity is actDefId is a task
			// in a following activity. A row still in actDefId marks a co-sign activity. Other
			// rows are ignored, and participants are grouped by their activity definition id.
			IResActTaskInfoDao actTaskInfoDao = DaoFactory.getActTaskInfoDao();
			StringBuffer whereSql = new StringBuffer();
			// Values are embedded with single quotes doubled by escapeSqlValue. Example: a'b
			// becomes 'a''b'. The three closed states are excluded, so an ended process yields
			// nothing.
			whereSql.append("PRO_CURRENT_STATE not in ('").append("closed.completed")
			.append("','").append("closed.terminated").append("','").append("closed.aborted")
			.append("') AND USER_ID='").append(escapeSqlValue(userId))
			.append("' AND USER_TYPE='").append("history").append("'");
			whereSql.append(" AND PROCESS_ID='").append(escapeSqlValue(processId)).append("'");
			List resTaskList = actTaskInfoDao.queryAllByWhereSql(whereSql.toString());
			if(resTaskList == null || resTaskList.isEmpty()) return null;
			Map result = new HashMap();
			for(int i=0;i<resTaskList.size();i++){
				ResActTaskInfo ti = (ResActTaskInfo)resTaskList.get(i);
				String prevActDefId = ti.getPreviousActivity();
				String newActDefId = ti.getActDefinitionId();
				// This test comes first. A row whose previous and current activity both equal
				// actDefId is therefore treated as a following task, and it gets no ACT_TYPE.
				if(actDefId.equals(prevActDefId)){
					//下一环节的任务
				Map userMap = new HashMap();
				userMap.put(ResTaskInfo.PARTI_ID,ti.getCurUserId());
				userMap.put(ResTaskInfo.PARTI_NAME,ti.getCurUserName());
				userMap.put(ResTaskInfo.PARTI_TYPE,ti.getResourceType());
				// Later rows of an already-seen activity only append a participant. The activity's
				// name and id come from the first row seen for it.
				if(result.containsKey(newActDefId)){
					Map actMap = (Map)result.get(newActDefId);
					List userList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
					userList.add(userMap);
				}else{
					List userList = new ArrayList();
					userList.add(userMap);
					Map actMap  = new HashMap();
					actMap.put(ResTaskInfo.ACT_DEF_NAME,ti.getActivityName());
					actMap.put(ResTaskInfo.ACTIVITY_ID,ti.getActivityId());
					actMap.put(ResTaskInfo.PARTI_LIST,userList);
					result.put(newActDefId,actMap);
				}
				}else if(actDefId.equals(newActDefId)){
					//本环节为会签环节，任务仍在本环节
					Map userMap = new HashMap();
					userMap.put(ResTaskInfo.PARTI_ID,ti.getCurUserId());
					userMap.put(ResTaskInfo.PARTI_NAME,ti.getCurUserName());
					userMap.put(ResTaskInfo.PARTI_TYPE,ti.getResourceType());
					if(result.containsKey(newActDefId)){
						Map actMap = (Map)result.get(newActDefId);
						List userList = (List)actMap.get(ResTaskInfo.PARTI_LIST);
						userList.add(userMap);
					}else{
						List userList = new ArrayList();
						userList.add(userMap);
						Map actMap  = new HashMap();
						// Only activities found through this branch carry ACT_TYPE.
						// organizeMessage uses it to switch to the co-signer wording.
						actMap.put(ResTaskInfo.ACT_TYPE,ResTaskInfo.ACT_TYPE_MULTI_SIGN);
						actMap.put(ResTaskInfo.ACT_DEF_NAME,ti.getActivityName());
						actMap.put(ResTaskInfo.ACTIVITY_ID,ti.getActivityId());
						actMap.put(ResTaskInfo.PARTI_LIST,userList);
						result.put(newActDefId,actMap);
					}
				}
			}
			// The map is empty when no row matched either branch. Callers then get null and show
			// the plain success message.
			if(result == null || result.keySet().isEmpty()) return null;
			return result;
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSqlValue(String value){
		// A null value is returned as is. StringBuffer.append then writes the text null between
		// the quotes.
		if(value == null) return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Trims the value and maps null or whitespace-only input to an empty string, so log maps never
	 * receive null from here. Example: "  x " gives "x".
	 */
	protected String getParameter(HttpServletRequest req,String paraName){
		String value = req.getParameter(paraName);
		if(value == null || value.trim().equals("")){
			return "";
		}
		return value.trim();
	}
	
	/**
	 * Same rule as the HttpServletRequest overload, for the multipart wrapper that handlers use
	 * when they parse submitted form data.
	 */
	protected String getParameter(UtilMRequest mReq,String paraName){
		String value = mReq.getParameter(paraName);
		if(value == null || value.trim().equals("")){
			return "";
		}
		return value.trim();
	}
	
	/**
	 * Copies both return-URL parameters to request attributes for the result view. An absent
	 * parameter passes null, which the servlet API treats as removing that attribute.
	 */
	protected void setReturnURL(HttpServletRequest req, UtilMRequest mReq) {
		req.setAttribute(EXT_RETURN_URL, mReq.getParameter(EXT_RETURN_URL));
		req.setAttribute(SAVE_RETURN_URL, mReq.getParameter(SAVE_RETURN_URL));
	}
	
	/**
	 * Removes, in place, entries whose value is null or blank after toString().trim(), and returns
	 * the same map. A null map returns null. Example: {A:"", B:"x", C:null} ends as {B:"x"}.
	 */
	protected static Map cleanMap(Map m){
		if(m == null) return null;
		Iterator i = m.keySet().iterator();
		while(i.hasNext()){
			Object key = i.next();
			if(m.get(key) == null || "".equals(m.get(key).toString().trim())){
				m.remove(key);
				// The iterator is recreated from the start after each removal. Removing through
				// the map while an old key-set iterator is in use would make that iterator throw
				// ConcurrentModificationException.
				i = m.keySet().iterator();
			}
		}
		return m;
	}
	
}
