/*
 * Administrative request handlers for workflow activity instances. Each reads the process id and
 * target keys from the request, acts through the workflow engine's admin interfaces under the
 * current employee's organ id, and adds a success message. Most then return a refreshed list view
 * from the inherited query command. The suspend, resume, abort and terminate handlers loop over
 * every selected primaryKey, check the activity's state string before acting, and turn any failure
 * into a RuntimeException that stops the loop. Start goes through the execution administration
 * interface, which must be connected before startActivity is called.
 */
package net.privatra.workflow.wfclient.admin;

import java.util.ArrayList;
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
import net.privatra.workflow.LsWf;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.ConnectFailed;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityAdminCmd extends WfAdminQueryCmd {
	private static Log log = LogFactory.getLog(ActivityAdminCmd.class);

	/**
	 * Starts the activity definition actDefId inside processId, then shows the activity list for
	 * the same request.
	 */
	public String startActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String processId = req.getParameter("processId");
		String actDefId = req.getParameter("actDefId");
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface()
				.getExecutionAdministration();
		// connect must succeed before startActivity; either connection failure is rethrown as a
		// RuntimeException, so no activity is started.
		try {
			ea.connect(GetBspInfo.getBspInfo().getEmployee().getOrganId(), "",
					"", "");
		} catch (BaseException e1) {
			log.debug("获取连接异常!", e1);
			throw new RuntimeException("获取连接异常!", e1);
		} catch (ConnectFailed e1) {
			log.debug("无法获取连接!", e1);
			throw new RuntimeException("无法获取连接!", e1);
		}
		try {
			ea.startActivity(processId, null, actDefId);
		} catch (BaseException e) {
			log.debug("启动环节异常！", e);
			throw new RuntimeException("启动环节异常！", e);
		} catch (NotConnected e) {
			log.debug("启动环节异常，未连接到引擎！", e);
			throw new RuntimeException("启动环节异常，未连接到引擎！", e);
		}
		IMessage message = new Message("workflow", "启动环节实例成功！");
		messageHandler.addMessage("workflow", message);
		return getActivityList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}

	/**
	 * Suspends each activity named by the primaryKey values of processId; with no keys the loop is
	 * skipped and success is still reported.
	 */
	public String suspendActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		// Keys handled before a failing key stay suspended, because the exception leaves the loop
		// without undoing earlier calls.
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfActivity act = eam.getWfActivity(processId, keys[i]);
				// Keys that resolve to no activity are skipped silently.
				if (act != null) {
					String state = act.state();
					// An activity that is already suspended is refused. The exception is caught
					// below and rethrown with the failure prefix, so the activity name reaches the
					// user.
					if (state.equals("open.not_running.suspended")) {
						throw new Exception("[" + act.name() + "]"
								+ "不允许重复挂起!");
					}
					act.suspend();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("挂起失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "挂起成功！");
		messageHandler.addMessage("workflow", message);
		return getActivityList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}

	/**
	 * Resumes each selected activity, but only when the activity itself is suspended and its
	 * process is not, so an activity inside a suspended process stays suspended.
	 */
	public String resumeActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfActivity act = eam.getWfActivity(processId, keys[i]);
				if (act != null) {
					WfProcess proc = eam.getWfProcess(processId);
					String state = act.state();
					if (!state.equals("open.not_running.suspended")) {
						throw new Exception("[" + act.name() + "]"
								+ "没有处于挂起状态，不允许恢复！");
					}
					// Both state checks run before resume, and the first failing check stops the
					// whole loop.
					if (proc.state().equals("open.not_running.suspended")) {
						throw new Exception("[" + act.name() + "]"
								+ "的流程实例处于挂起状态，不允许恢复！");
					}
					act.resume();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("恢复失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "恢复成功！");
		messageHandler.addMessage("workflow", message);
		return getActivityList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}

	/**
	 * Aborts each selected activity that is still open; the loop, skipping and failure handling
	 * match suspendActivity.
	 */
	public String abortActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfActivity act = eam.getWfActivity(processId, keys[i]);
				if (act != null) {
					String state = act.state();
					// Any state not starting with "open" counts as finished. For example,
					// "open.not_running.suspended" passes and may be aborted, while a closed state
					// is refused.
					if (!state.startsWith("open")) {
						throw new Exception("[" + act.name() + "]" + "已经结束！不允许中断！");
					}
					act.abort();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("中断失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "中断成功！");
		messageHandler.addMessage("workflow", message);
		return getActivityList(req, rep, errorHandler, messageHandler,
				viewHelper);
	}

	/**
	 * Terminates each selected open activity under the same open-state rule as abort, then picks
	 * the follow-up list.
	 */
	public String terminateActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] keys = req.getParameterValues("primaryKey");
		String processId = req.getParameter("processId");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		for (int i = 0; keys != null && i < keys.length; i++) {
			try {
				WfActivity act = eam.getWfActivity(processId, keys[i]);
				if (act != null) {
					String state = act.state();
					if (!state.startsWith("open")) {
						throw new Exception("[" + act.name() + "]" + "已经结束！不允许终止！");
					}
					act.terminate();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("终止失败！" + e.getMessage());
			}
		}
		IMessage message = new Message("workflow", "终止成功！");
		messageHandler.addMessage("workflow", message);
		// After terminating, a ProcessEnd record for the process means the process has finished,
		// so the process list is shown instead of the activity list. If the lookup itself fails,
		// the process list is shown as well.
		try {
			ProcessEnd pe = DaoFactory.getProcessEndDao().getProcessEnd(
					processId);
			if (pe != null) {
				return getProcessList(req, rep, errorHandler, messageHandler,
						viewHelper);
			}
			return getActivityList(req, rep, errorHandler, messageHandler,
					viewHelper);
		} catch (Exception e) {
			return getProcessList(req, rep, errorHandler, messageHandler,
					viewHelper);
		}
	}

	/**
	 * Shows the flow history of one activity: the process history is fetched, and only the rows
	 * whose curActId equals primaryKey are kept.
	 */
	public String showhistoryActivity(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String procId = req.getParameter("processId");
		String activityId = req.getParameter("primaryKey");
		// A missing or empty processId is rejected before any engine call.
		if (procId == null || "".equals(procId)) {
			throw new RuntimeException("没有选择流程，无法查看流转历史！");
		}
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		EngineAdminModel eam = new EngineAdminModel(userId);
		try {
			List procList = eam.getProcessHistory(procId);
			List actList = new ArrayList();

			for (int i = 0; i < procList.size(); i++) {
				Map m = (Map) procList.get(i);
				// Rows without an isdelay entry get a default value so that column is always
				// filled; the map is changed in place.
				if (m.get("isdelay") == null) {
					m.put("isdelay", "否");
				}
				String actId = (String) m.get("curActId");
				if (activityId.equals(actId)) {
					actList.add(m);
				}
			}
			// The filtered rows are published under the request attribute name configured for
			// flexgrid data, and the fixed view name below renders them.
			req.setAttribute(Global.getString("flexgrid.data"), actList);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("查看流转历史失败！", e);
		}
		return "WfAdminView.getHistoryProcessList";

	}

	/**
	 * Only delegates to the inherited initialisation.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
	}
}
