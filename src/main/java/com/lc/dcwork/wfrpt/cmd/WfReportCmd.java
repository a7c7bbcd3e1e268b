/*
 * Handles page actions for report records: building the report tree, preparing insert and update
 * forms, and the insert, update, query and delete actions. Each public action reads request
 * parameters or the ViewHelper's view, calls the injected IWfReportService, and returns a view
 * name string. Tree actions put result lists into the request attributes "tree" or "node". CRUD
 * actions pass WfReportView objects through the ViewHelper and add a success message. The service
 * must be injected before afterPropertiesSet, which rejects a null service.
 */
package com.lc.dcwork.wfrpt.cmd;

import com.lc.dcwork.wfrpt.service.IWfReportService;
import com.lc.dcwork.wfrpt.view.WfReportView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfReportCmd extends MultiCommand {

	private static Log log = LogFactory.getLog(WfReportCmd.class);

	/**
	 * Injected through setWfReportService and checked for null in afterPropertiesSet.
	 */
	private IWfReportService wfReportService = null;

	public WfReportCmd() {
	}

	// 获取树的根节点
	public String gettreeeditroot(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper helper) {

		// Read from request attributes, not parameters, so it is only set when
		// querygettreeeditroot puts "true" there. Otherwise it falls back to "".
		String query = (String) req.getAttribute("query");

		if (query == null) {
			query = "";
		}

		Map map = new HashMap();
		// The form-id filter is passed as a String array, the same shape gettreeeditbranch uses
		// for request values, and here it is fixed to the single value "0".
		map.put("formidSearch", new String[] { "0" });
		map.put("query", query);

		List folders = this.getWfReportService().getAllWfReportNoPage(map);
		req.setAttribute("tree", folders);

		// An empty result still renders the tree view; it only adds a notice message.
		if (folders.size() <= 0) {
			messageHandler.addMessage("wfRptTree.gettreeeditroot",
					new Message("wfRptTree.gettreeeditroot", "没有可以编辑的目录！"));
		}

		// Written back so the view always sees a non-null query flag, either "" or "true".
		req.setAttribute("query", query);
		return "wfreportView.gettreeeditroot";
	}

	// 查询模式下获取树的根节点
	public String querygettreeeditroot(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper helper) {

		// Must be set before delegating, because gettreeeditroot reads the flag from request
		// attributes.
		req.setAttribute("query", "true");
		return gettreeeditroot(req, rep, errorHandler, messageHandler, helper);
	}

	/**
	 * 前台页面调用:插入时,准备view
	 */
	public String forinsert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// The formId is copied into the blank view so the new record is tied to that form.
		String formId = req.getParameter("formId");
		WfReportView vi = new WfReportView();
		vi.setFormid(formId);
		viewHelper.setView(vi);
		return "wfreportView.forinsert";
	}

	/**
	 * 前台页面调用:修改时,准备view
	 */
	public String forupdate(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// getParameter returns only the first value if several primaryKey values are sent.
		String reportid = req.getParameter("primaryKey");
		viewHelper.setView(this.getWfReportService()
				.getWfReportView(reportid));
		return "wfreportView.forupdate";
	}

	/**
	 * 前台页面调用:查询单个信息
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		String reportid = req.getParameter("primaryKey");
		viewHelper.setView(this.getWfReportService()
				.getWfReportView(reportid));
		return "wfreportView.detail";
	}

	/**
	 * 前台页面调用:插入信息
	 */
	public String insert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		WfReportView viewin = (WfReportView) viewHelper.getView();
		// A blank or whitespace-only range defaults to "1" before saving. insertContinue applies
		// the same rule.
		if(viewin.getRange()==null||viewin.getRange().trim().length()==0) viewin.setRange("1");
		// The view is replaced by the object returned from the service, so the detail page shows
		// what was stored.
		viewHelper.setView(this.getWfReportService().insertWfReport(viewin));
		IMessage message = new Message("wfReport", "增加成功！");
        messageHandler.addMessage("wfReport", message);
		return "wfreportView.detail";
	}

	/**
	 * 前台页面调用:插入信息
	 */
	public String insertContinue(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfReportView viewin = (WfReportView) viewHelper.getView();
		if(viewin.getRange()==null||viewin.getRange().trim().length()==0) viewin.setRange("1");
		// The returned record is discarded. A fresh view keeping only the formid lets the user
		// enter another record for the same form.
		this.getWfReportService().insertWfReport(viewin);
		WfReportView vi = new WfReportView();
		vi.setFormid(viewin.getFormid());
		viewHelper.setView(vi);

		IMessage message = new Message("wfReport", "增加成功！");
        messageHandler.addMessage("wfReport", message);

		return "wfreportView.forinsert";
	}

	/**
	 * 前台页面调用:修改信息
	 */
	public String update(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// The submitted view is saved and the service's returned view is shown on the detail page.
		viewHelper.setView(this.getWfReportService().updateWfReport(
				(WfReportView) viewHelper.getView()));

		IMessage message = new Message("wfReport", "修改成功！");
        messageHandler.addMessage("wfReport", message);

		return "wfreportView.detail";
	}

	/**
	 * 前台页面调用:删除信息
	 */
	public String delete(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// This is null when no keys are sent. The loop guard then skips deletion, but the success
		// message is still added.
		String[] delPK = req.getParameterValues("primaryKey");
		for (int i = 0; delPK != null && i < delPK.length; i++) {
			String reportid = delPK[i];
			this.getWfReportService().deleteWfReport(reportid);
		}

		IMessage message = new Message("wfReport", "删除成功！");
        messageHandler.addMessage("wfReport", message);

		return "wfreportView.delete";
	}

	// 获取树的分支节点
	public String gettreeeditbranch(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper helper) {
		String[] upFormId = req.getParameterValues("formId");

		// reportId must be present, because a missing parameter makes the trim call below throw
		// NullPointerException.
		String reportId = req.getParameter("reportId");

		List list;
		// A non-blank reportId gets an empty child list. A blank one loads records filtered by all
		// the formId values sent.
		if (!reportId.trim().equals("")) {
			list = new ArrayList();
		} else {
			HashMap map = new HashMap();
			map.put("formidSearch", upFormId);

			list = this.getWfReportService().getAllWfReportNoPage(map);
		}

		req.setAttribute("node", list);

		return "wfreportView.gettreeeditbranch";
	}

	// 查询模式下获取树的分支节点
	public String querygettreeeditbranch(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper helper) {

		// Query mode reuses the branch action unchanged and sets no query flag, unlike the root
		// action.
		return gettreeeditbranch(req, rep, errorHandler, messageHandler, helper);
	}
	
	public String queryForm(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {

		// Builds a view from the clicked node's id and label only; nothing is loaded from the
		// service.
		String nodeId = req.getParameter("nodeId");
		String nodeValue = req.getParameter("nodeValue");
		WfReportView rpt = new WfReportView();
		rpt.setFormid(nodeId);
		rpt.setReportname(nodeValue);
		viewHelper.setView(rpt);
		return "wfreportView.detailForm";
	}

	/**
	 * @see net.privatra.waf.mvc.MultiCommand#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs after property injection, so a missing service fails at startup rather than on the
		// first request.
		super.afterPropertiesSet();
		if (this.getWfReportService() == null) {
			throw new RuntimeException("WfReportCmd配置错误,属性WfReportService不能为空");
		}
	}

	public IWfReportService getWfReportService() {
		return wfReportService;
	}

	public void setWfReportService(IWfReportService service) {
		wfReportService = service;
	}

}
