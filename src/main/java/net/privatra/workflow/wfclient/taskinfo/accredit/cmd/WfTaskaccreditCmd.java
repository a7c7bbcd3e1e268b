/*
 * Web command for task-accredit records that adds submit tokens, user messages and an overlap
 * check around the same service calls. forinsert, forupdate and insertContinue save a token while
 * rendering a form. update validates that token and resets it, so a repeated update submit with
 * the same token is rejected. The service must be set through the setter: the getter performs no
 * lookup, and afterPropertiesSet throws if the field is still null.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.cmd;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.DateUtil;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfTaskaccreditCmd extends MultiCommand {
	private static Log log = LogFactory.getLog(WfTaskaccreditCmd.class);
	private IWfTaskaccreditService wfTaskaccreditService = null;
	public WfTaskaccreditCmd() {
		super();
	}
	public String forinsert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		WfTaskaccreditView vi = new WfTaskaccreditView();
		viewHelper.setView(vi);
		// The time field defaults to the current date in "yyyy-MM-dd" form.
		vi.setTime(DateUtil.getCursorDate("yyyy-MM-dd"));
		// The token saved here is what update later checks with isTokenValid.
		super.saveToken(req);
		return "wftaskaccreditView.forinsert";
	}

	public String forupdate(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) {
		String id = req.getParameter("primaryKey");
		WfTaskaccreditView view = this.getWfTaskaccreditService().getWfTaskaccreditView(id);
		// The view carries only the agent organ ID, so the organ name is looked up and passed
		// separately as the "agentOrganName" request attribute.
		String agentOrganName = StruObjectFactory.getOrganNameByOrganId(view.getAgentorganid());
		req.setAttribute("agentOrganName", agentOrganName);
		viewHelper.setView(view);
		super.saveToken(req);
		return "wftaskaccreditView.forupdate";
	}

	public String detail(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		String id = req.getParameter("primaryKey");
		viewHelper.setView(this.getWfTaskaccreditService().getWfTaskaccreditView(id));
		return "wftaskaccreditView.detail";
	}

	public String insert(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfTaskaccreditView viewin = (WfTaskaccreditView) viewHelper.getView();

		viewHelper.setView(this.getWfTaskaccreditService().insertWfTaskaccredit(viewin));
		messageHandler.addMessage("insert", new Message("taskaccredit", "增加成功!"));
		return "wftaskaccreditView.detail";
	}

	public String insertContinue(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfTaskaccreditView viewin = (WfTaskaccreditView) viewHelper.getView();
		this.getWfTaskaccreditService().insertWfTaskaccredit(viewin);
		// A fresh empty view replaces the saved one, so the form reopens blank. Unlike forinsert,
		// the time field is not prefilled here.
		WfTaskaccreditView vi = new WfTaskaccreditView();
		viewHelper.setView(vi);

		messageHandler.addMessage("insert", new Message("taskaccredit", "增加成功!"));
		// A new token is saved for the next submission from the reopened form.
		super.saveToken(req);
		return "wftaskaccreditView.forinsert";
	}
	public String update(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) {

		// If the token is invalid, update throws a RuntimeException carrying a duplicate-submit
		// message and no update is made. Otherwise the token is reset, so a second submit using
		// the same token fails this check.
		if (!super.isTokenValid(req)) {
			throw new RuntimeException("不能重复提交!");
		} else {
			super.resetToken(req);
		}

		viewHelper.setView(this.getWfTaskaccreditService().updateWfTaskaccredit((WfTaskaccreditView) viewHelper.getView()));
		messageHandler.addMessage("update", new Message("taskaccredit", "修改成功!"));
		return "wftaskaccreditView.detail";
	}

	public String delete(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] delPK = req.getParameterValues("primaryKey");

		// A missing "primaryKey" parameter leaves delPK null, so nothing is deleted. The success
		// message below is still added.
		for (int i = 0; delPK != null && i < delPK.length; i++) {
			String id = delPK[i];
			this.getWfTaskaccreditService().deleteWfTaskaccredit(id);
		}

		messageHandler.addMessage("delete", new Message("taskaccredit", "删除成功!"));
		return "wftaskaccreditViewChain.success";
	}

	public String isExist(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler,ViewHelper viewHelper) throws IOException {
		WfTaskaccreditView viewin = (WfTaskaccreditView) viewHelper.getView();
		// The old organ ID is always overwritten with the logged-in employee's organ before the
		// check, whatever the form sent.
		viewin.setOldorganid(GetBspInfo.getBspInfo().getEmployee().getOrganId());
		boolean ob = false;

		try {
			ob = this.getWfTaskaccreditService().existAgentForTask(viewin);
		} catch (Exception e) {
			// A failure is logged and rethrown wrapped in a RuntimeException rather than reported
			// through the response.
			log.error("existAgentForTask failed", e);
			throw new RuntimeException(e);
		}

		// The response body is "1" only when the service reports an existing agent. Otherwise the
		// body stays empty, and the handler returns null instead of a view name.
		if (ob) {
			rep.getWriter().print("1");
		}

		return null;
	}
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// The getter only returns the field, so this throws exactly when no service was injected
		// through the setter.
		if (this.getWfTaskaccreditService() == null) {
			throw new RuntimeException(
					"WfTaskaccreditCmd配置错误,属性WfTaskaccreditService不能为空");
		}

	}
	public IWfTaskaccreditService getWfTaskaccreditService() {
		return wfTaskaccreditService;
	}
	public void setWfTaskaccreditService(IWfTaskaccreditService wfTaskaccreditService) {
		this.wfTaskaccreditService = wfTaskaccreditService;
	}

}
