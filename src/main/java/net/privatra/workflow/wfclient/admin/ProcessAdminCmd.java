/*
 * Handles administrator actions on workflow process instances: suspending, resuming, aborting and
 * terminating them, deleting ended ones, showing history and running deadline checks. Most actions
 * read the selected ids from the "primaryKey" request parameter and load each instance through an
 * EngineAdminModel built from the current employee's organ id. Each instance's state string is
 * checked before it is changed. Results go to messageHandler under the "workflow" key, and the
 * inherited getProcessList renders the list view. A batch stops at the first instance in the wrong
 * state, and failures are rethrown as RuntimeException.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessAdminCmd extends WfAdminQueryCmd {
	/**
	 * Shared by all instances; only the ended-instance deletion writes to it.
	 */
	private static Log log = LogFactory.getLog(ProcessAdminCmd.class);

	/**
	 * 挂起[Running->Suspended]
	 * @param req HttpServletRequest
	 * @param rep HttpServletResponse
	 * @param errorHandler IErrorHandler
	 * @param messageHandler IMessageHandler
	 * @param viewHelper ViewHelper
	 * @return 返回视图名称
	 */
	public String suspendProcess(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		// The organ id, not an employee id, is what EngineAdminModel receives under the name
		// userId.
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);

		// The null check in the loop condition makes a request with no selection skip straight to
		// the success message.
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				// Ids that resolve to no instance are skipped silently, so they never fail the
				// batch.
				WfProcess proc = eam.getWfProcess(keys[i]);
				if (proc==null){
					continue;
				}
				String state = proc.state();
				// A state of "open.not_running.suspended" goes to the else branch, and any other
				// "open.not_running..." state throws below. Every remaining state reaches
				// suspend().
				if (!state.equals("open.not_running.suspended")) {
					if (state.startsWith("open.not_running")){
						// This exception is caught a few lines below and rewrapped as a
						// RuntimeException prefixed with the failure text.
						throw new Exception("[" + proc.name() + "]"
								+ "没有处于运行状态！");
					}
					proc.suspend();
				} else {
					IMessage message = new Message("workflow",
							"[" + proc.name() + "]" + "已处于挂起状态！");
					messageHandler.addMessage("workflow", message);
					// Returning here leaves later keys untouched, while instances already
					// suspended earlier in the loop stay suspended.
					return getProcessList(req, rep, errorHandler,
							messageHandler, viewHelper);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure aborts the whole batch. Changes made to earlier keys are not undone.
				throw new RuntimeException("挂起失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "挂起成功！");
		messageHandler.addMessage("workflow", message);
		return getProcessList(req, rep, errorHandler, messageHandler, viewHelper);
	}

	/**
	 * Suspended->Resume
	 * @param req HttpServletRequest
	 * @param rep HttpServletResponse
	 * @param errorHandler IErrorHandler
	 * @param messageHandler IMessageHandler
	 * @param viewHelper ViewHelper
	 * @return 返回视图名称
	 */
	public String resumeProcess(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);

		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfProcess proc = eam.getWfProcess(keys[i]);
				if (proc==null){
					continue;
				}
				String state = proc.state();
				// Only an exact match on the suspended state is resumed. For example,
				// "open.running" produces the warning below and stops the batch.
				if (state.equals("open.not_running.suspended")) {
					proc.resume();
				} else {
					IMessage message = new Message("workflow",
							"[" + proc.name() + "]" + "没有处于挂起状态，不允许恢复！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,
							messageHandler, viewHelper);
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("恢复失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "恢复成功！");
		messageHandler.addMessage("workflow", message);
		return getProcessList(req, rep, errorHandler, messageHandler, viewHelper);
	}

	/**
	 * 中断流程实例
	 * @param req HttpServletRequest
	 * @param rep HttpServletResponse
	 * @param errorHandler IErrorHandler
	 * @param messageHandler IMessageHandler
	 * @param viewHelper ViewHelper
	 * @return 返回视图名称
	 */
	public String abortProcess(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfProcess proc = eam.getWfProcess(keys[i]);
				if (proc==null){
					continue;
				}
				String state = proc.state();
				// Any state beginning with "open" can be aborted. Other states stop the batch with
				// a warning.
				if (state.startsWith("open")) {
					proc.abort();
				} else {
					IMessage message = new Message("workflow",
							"[" + proc.name() + "]" + "已经结束，不允许中断！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
			} catch (Exception e) {
				// An exception without a message is reported as "already ended" and returns the
				// list view instead of failing. An exception with a message becomes a
				// RuntimeException.
				if(e.getMessage()==null){
					IMessage message = new Message("workflow","流程已经结束，不允许中断！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
				e.printStackTrace();
				throw new RuntimeException("中断失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "中断成功！");
		messageHandler.addMessage("workflow", message);
		return getProcessList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}
	
	
	public String terminateProcess(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper){
		String[] keys = req.getParameterValues("primaryKey");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfProcess proc = eam.getWfProcess(keys[i]);
				if (proc==null){
					continue;
				}
				String state = proc.state();
				// The state test and the null-message handling below follow the same rules as
				// abortProcess, but call terminate() instead.
				if (state.startsWith("open")) {
					proc.terminate();
				} else {
					IMessage message = new Message("workflow",
							"[" + proc.name() + "]" + "已经结束，不允许终止！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					IMessage message = new Message("workflow","流程已经结束，不允许终止！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
				e.printStackTrace();
				throw new RuntimeException("终止失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "终止成功！");
		messageHandler.addMessage("workflow", message);
		return getProcessList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}
	
	/**
	 * 终止流程实例并且删除结束流程实例[结束流程的时候执行]
	 */
	public String terminateProcessAndDeleteProcessEnd(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper){
		String[] keys = req.getParameterValues("primaryKey");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		// If any instance is not open, the method returns inside this loop and the deletion phase
		// below never runs.
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfProcess proc = eam.getWfProcess(keys[i]);
				if (proc==null){
					continue;
				}
				String state = proc.state();
				if (state.startsWith("open")) {
					proc.terminate();
				} else {
					IMessage message = new Message("workflow",
							"[" + proc.name() + "]" + "已经结束，不允许终止！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					IMessage message = new Message("workflow","流程已经结束，不允许终止！");
					messageHandler.addMessage("workflow", message);
					return getProcessList(req, rep, errorHandler,messageHandler, viewHelper);
				}
				e.printStackTrace();
				throw new RuntimeException("终止失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "终止成功！");
		messageHandler.addMessage("workflow", message);
		
		//删除结束的流程实例
		IProcessEndDao endDao = DaoFactory.getProcessEndDao();
		// The same "primaryKey" ids are read again, so deletion targets exactly the instances just
		// terminated.
		String[] processId = req.getParameterValues("primaryKey");
		String processName = null;
		for (int i = 0; processId != null && i < processId.length; i++) {
			try {
				// The ended-instance record supplies the form id and data id. These must be read
				// before delProcessEnd removes the record.
				ProcessEnd endProcess = endDao.getProcessEnd(processId[i]);
				processName = endProcess.getName();
				String formId = endProcess.getFormId();
				String dataId = endProcess.getSourceReferenceId();
				// 删除流程实例
				eam.delProcessEnd(processId[i]);
				WfTransaction t = null;
				String processType = endProcess.getProcessType();
				//抄送流程和转送流程不删除该表单数据
				if(!(processType.equals("MakeCopy")||processType.equals("Transmit"))) {
					try {
						// The form data delete runs in its own transaction. A failure is logged
						// and rolled back without reaching the outer catch, so the success message
						// below is still added.
						t = WfUtilities.createTransaction();
						FormDataManagerFactory.getFormDataManager().deleteFormData(formId, dataId, userId, t);
						WfUtilities.commitTransaction(t);
					} catch (Exception e) {
						e.printStackTrace();
						WfUtilities.rollbackTransaction(t, new RootException(e));
					} finally {
						// Runs on both paths. After a failed createTransaction it receives null.
						WfUtilities.releaseTransaction(t);
					}
					messageHandler.addMessage("workflow",
							new Message("workflow"+i, "流程["+processName+"]删除成功！"));
				}
			} catch (BaseException e) {
				log.error("删除结束流程实例["+processName+"]失败", e);
				e.printStackTrace();
				messageHandler.addMessage("workflow",
						new Message("workflow"+i, "流程["+processName+"]删除失败！"));
			}
		}
		return getProcessList(req, rep, errorHandler, messageHandler, viewHelper);
	}
	
	
	/**
	 * 查看流程历史信息
	 */
	public String showhistoryProcess(HttpServletRequest req,HttpServletResponse rep, IErrorHandler errorHandler,IMessageHandler messageHandler, ViewHelper viewHelper) {
		String procId = req.getParameter("processId");
		// Both a missing and an empty "processId" are rejected before any engine call.
		if(procId==null||"".equals(procId)){
			throw new RuntimeException("没有选择流程，无法查看流转历史！");
		}
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		
		EngineAdminModel eam = new EngineAdminModel(userId);
		try {
			List list = eam.getProcessHistory(procId);
			// Each history row is a Map. Rows lacking an "isdelay" value get "否", so every row in
			// the grid has that column filled.
			for(int i = 0;i<list.size();i++){
				Map m = (Map) list.get(i);
				if(m.get("isdelay")==null){
					m.put("isdelay", "否");
				}
			}
			// The attribute name is looked up through Global under the "flexgrid.data" key, not
			// hard-coded.
			req.setAttribute(Global.getString("flexgrid.data"), list);
			return "WfAdminView.getHistoryProcessList";
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("查看流转历史失败！",e);
		}
	}
	/**
	 * 超时检查所选择的实例
	 */
	public String checklimitProcess(HttpServletRequest req,HttpServletResponse rep, IErrorHandler errorHandler,IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] procIds = req.getParameterValues("primaryKey");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		
		try {
			// With ids selected, only those instances are checked. With none, the no-argument
			// check is used instead.
			if(procIds!=null&&procIds.length>0){
				eam.checkProcessDeadline(procIds);
			}else{
				eam.checkProcessDeadline();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("超时检查失败！"+e.getMessage());
		}
		IMessage message = new Message("workflow","超时检查成功！");
		messageHandler.addMessage("workflow", message);
		return getProcessList(req, rep, errorHandler, messageHandler,viewHelper);
	}
	/**
	 * 新流程历史信息
	 */
	public String historyCompare(HttpServletRequest req,HttpServletResponse rep, IErrorHandler errorHandler,IMessageHandler messageHandler, ViewHelper viewHelper) {
		// Returns an empty view name and reads nothing from the request.
		return "";
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Only delegates to the superclass initialisation and adds no setup of its own.
		super.afterPropertiesSet();
	}
}
