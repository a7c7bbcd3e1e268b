/*
 * Serves the create, view, edit, delete and existence-check screens for records identified by a
 * process type together with a file name. Each handler takes the request and a ViewHelper, places
 * a view object in the helper, and returns a string naming the next page or chain. Existing
 * records are addressed by a "primaryKey" request parameter of the form "processType:fileName",
 * which is split on the colon. All data work goes through a service that getWfManageFilesService
 * obtains lazily from ComponentFactory unless one was injected first.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.action;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.util.StringUtils;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfManageFilesView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfManageFilesAction extends MultiCommand {

	private static Log log = LogFactory.getLog(WfManageFilesAction.class);

	/**
	 * Puts a new, empty view in the helper so the insert page opens with blank fields.
	 */
	public String forinsert(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfManageFilesView vi = new WfManageFilesView();
		viewHelper.setView(vi);
		return "wfmanagefilesView.forinsert";
	}

	public String forupdate(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		// The key is split into its two parts, for example "leave:form.xml" gives processType
		// "leave" and fileName "form.xml"; the value must contain the colon for args[1] to exist.
		String pkSemi = req.getParameter("primaryKey");
		String[] args = StringUtils.split(pkSemi, ":");
		String processType = args[0];
		String fileName = args[1];
		viewHelper.setView(getWfManageFilesService().getWfManageFilesView(processType,fileName));
		return "wfmanagefilesView.forupdate";
	}

	/**
	 * Loads the same record as forupdate but sends it to the read-only detail page.
	 */
	public String detail(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		String pkSemi = req.getParameter("primaryKey");
		String[] args = StringUtils.split(pkSemi, ":");
		String processType = args[0];
		String fileName = args[1];
		viewHelper.setView(getWfManageFilesService().getWfManageFilesView(processType,fileName));
		return "wfmanagefilesView.detail";
	}

	/**
	 * Takes the view the framework bound from the submitted form and shows the object the service
	 * returns, not the submitted one, on the detail page.
	 */
	public String insert(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfManageFilesView viewin = (WfManageFilesView) viewHelper.getView();
		viewHelper.setView(getWfManageFilesService().insertWfManageFiles(viewin));
		return "wfmanagefilesView.detail";
	}

	/**
	 * Unlike insert, the service result is dropped and the submitted view is put back, so the
	 * insert page opens again already holding the values just saved.
	 */
	public String insertContinue(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfManageFilesView viewin = (WfManageFilesView) viewHelper.getView();
		getWfManageFilesService().insertWfManageFiles(viewin);
		viewHelper.setView(viewin);
		return "wfmanagefilesView.forinsert";
	}

	/**
	 * The edited view is cast to WfManageFilesView, so the helper must hold that type when this
	 * runs.
	 */
	public String update(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		viewHelper.setView(getWfManageFilesService().updateWfManageFiles((WfManageFilesView)viewHelper.getView()));
		return "wfmanagefilesView.detail";
	}

	public String delete(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		// Each selected row sends its own "processType:fileName" value and is deleted by a
		// separate service call. getParameterValues returns null when no primaryKey is sent, and then
		// nothing is deleted.
		String[] delPK = req.getParameterValues("primaryKey");
		String[] args=(String[])null;
		
			for (int i = 0; delPK != null && i < delPK.length; i++) {
				args = StringUtils.split(delPK[i], ":");
				String processType = args[0];
				String fileName = args[1];
				getWfManageFilesService().deleteWfManageFiles(processType,fileName);
			}
		// This chain result is returned whether zero, one or many rows were deleted.
		return "wfmanagefilesViewChain.success";
	}

	/**
	 * Answers a lookup without forwarding to a page: it writes the result to the response body and
	 * returns null.
	 */
	public String isExist(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,  IMessageHandler messageHandler, ViewHelper viewHelper) throws IOException {
		String pkSemi = req.getParameter("primaryKey");
		String[] args = StringUtils.split(pkSemi, ":");
		String processType = args[0];
		String fileName = args[1];
		Object ob = null;
		try{
			// If the lookup throws, the catch returns null before anything is written, so the
			// caller receives an empty body.
			ob = getWfManageFilesService().getWfManageFilesView(processType,fileName);
		}catch(Exception e){
			return null;
		}
		// PrintWriter.print(Object) writes the text "null" for a null result and otherwise the
		// object's toString output.
		rep.getWriter().print(ob);
		return null;
	}
	
	/**
	 * Cached service reference; null until setWfManageFilesService is called or the getter first
	 * looks it up.
	 */
	private net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfManageFilesService wfManageFilesService = null;

	/**
	 * Returns the wfManageFilesService.
	 * @return IWfManageFilesService
	 */
	public net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfManageFilesService getWfManageFilesService() {
		// The bean is fetched only while the field is null, so an injected service always wins and
		// the lookup runs at most once per instance after it succeeds.
		if (wfManageFilesService == null) {
			wfManageFilesService =
				(
					net
						.privatra
						.workflow
						.wfclient
						.processmanage
						.processfiles
						.service
						.IWfManageFilesService) ComponentFactory.getBean(
					"wfManageFilesService");
		}
		return wfManageFilesService;
	}

	/**
	 * Sets the wfManageFilesService.
	 * @param wfManageFilesService The wfManageFilesService to set
	 */
	public void setWfManageFilesService(
		net
			.privatra
			.workflow
			.wfclient
			.processmanage
			.processfiles
			.service
			.IWfManageFilesService
		wfManageFilesService) {
		this.wfManageFilesService = wfManageFilesService;
	}

}
