/*
 * Administrative handlers for the work-item assignments of human resources: cancel, close and
 * reassign. Each reads process, activity and resource ids from the request and refuses any
 * resource type other than HUMAN. It then calls a WorkListAdmin built for the relevant user, adds
 * a success message, and returns a refreshed list view from the inherited query command. Engine
 * failures are rethrown as RuntimeExceptions, so no success message is added in that case.
 */
package net.privatra.workflow.wfclient.admin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.client.wfAdmin.WorkListAdmin;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.utils.DaoFactory;

public class AssignmentAdminCmd extends WfAdminQueryCmd {

	/**
	 * Cancels the assignment of activity wfactId to person resKey; the admin object acts for the
	 * current employee's organ id.
	 */
	public String cancelAssignment(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorhandler,
			IMessageHandler messageHandler, ViewHelper viewhelper) {
		String procId = req.getParameter("processId");
		String actId = req.getParameter("wfactId");
		String resKey = req.getParameter("resKey");
		String resType = req.getParameter("resType");
		if (!"HUMAN".equals(resType)) {
			throw new RuntimeException("对不起，当前方法只能结束对人的委派，不能结束对其它资源类型的委派！");
		}
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		WorkListAdmin wla = new WorkListAdmin(userId);
		try {
			wla.cancelAssignmentFromPerson(procId, actId, resKey);
		} catch (BaseException e) {
			e.printStackTrace();
			throw new RuntimeException("取消委派失败：" + e.getMessage());
		}
		IMessage message = new Message("workflow", "取消委派成功！");
		messageHandler.addMessage("workflow", message);
		return getAssignmentList(req, rep, errorhandler, messageHandler,
				viewhelper);
	}

	/**
	 * Closes person resKey's assignment while acting as that same person, so resKey fills both the
	 * acting-user and resource arguments.
	 */
	public String closeAssignment(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorhandler,
			IMessageHandler messageHandler, ViewHelper viewhelper) {
		String procId = req.getParameter("processId");
		String actId = req.getParameter("wfactId");
		String resKey = req.getParameter("resKey");
		String resType = req.getParameter("resType");
		if (!"HUMAN".equals(resType)) {
			throw new RuntimeException("对不起，当前方法只能结束对人的委派，不能结束对其它资源类型的委派！");
		}
		WorkListAdmin wla = new WorkListAdmin(resKey);
		try {
			wla.closePersonAssignment(resKey, procId, actId, resKey, resType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("结束委派失败！可能迁移条件不满足！", e);
		}
		IMessage message = new Message("workflow", "结束委派成功！");
		messageHandler.addMessage("workflow", message);
		// quotes are doubled so the request value stays inside the SQL literal
		String safeProcId = procId == null ? null : procId.replace("'", "''");
		// With procId p'1 the clause reads PROCESS_ID='p''1'. No matching process row leads to the
		// process list; a match keeps the user on the activity list.
		List procList = DaoFactory.getProcessDao().queryAllByWhereSql(
				" PROCESS_ID='" + safeProcId + "'");
		if (procList == null || procList.isEmpty() || procList.size() == 0) {
			return this.getProcessList(req, rep, errorhandler, messageHandler,
					viewhelper);
		}
		return getActivityList(req, rep, errorhandler, messageHandler,
				viewhelper);
	}

	/**
	 * Moves an assignment on activity wfactId from person sourceId to targetId. The admin object
	 * is built for sourceId, while the current employee's organ id is passed as the acting user.
	 */
	public String reAssignment(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorhandler,
			IMessageHandler messageHandler, ViewHelper viewhelper) {
		String targetId = req.getParameter("targetId");
		String sourceType = req.getParameter("sourceType");
		String sourceId = req.getParameter("sourceId");
		String procId = req.getParameter("processId");
		String actId = req.getParameter("wfactId");
		if (!"HUMAN".equals(sourceType)) {
			throw new RuntimeException(
					"对不起，当前方法只能将对人的委派，委派给资源类型为HUMAN的资源！");
		}
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		WorkListAdmin wla = new WorkListAdmin(sourceId);
		try {
			wla.reAssignmentPerson(userId, procId, actId, sourceId, sourceType,
					targetId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("重新委派失败", e);
		}
		IMessage message = new Message("workflow", "重新委派成功！");
		messageHandler.addMessage("workflow", message);
		return getAssignmentList(req, rep, errorhandler, messageHandler,
				viewhelper);
	}

	/**
	 * Only delegates to the inherited initialisation.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
	}
}
