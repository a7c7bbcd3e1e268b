/*
 * Serves the create, view, edit, delete and existence-check screens for process file records keyed
 * by a single process id. Each handler takes the request and a ViewHelper, puts a
 * WfProcessFilesView in the helper, and returns a string naming the next page or chain. The id
 * comes from the "primaryKey" request parameter. Only forupdate also loads the stored XPDL and XML
 * contents into the view. All data work goes to a service that is looked up lazily from
 * ComponentFactory unless one was injected.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.action;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfProcessFilesAction extends MultiCommand {

	private static Log log = LogFactory.getLog(WfProcessFilesAction.class);

	/**
	 * A fresh, empty view makes the insert page start with blank fields.
	 */
	public String forinsert(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfProcessFilesView vi = new WfProcessFilesView();
		viewHelper.setView(vi);
		return "wfprocessfilesView.forinsert";
	}

	public String forupdate(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		String processId = req.getParameter("primaryKey");
		WfProcessFilesView view = getWfProcessFilesService().getWfProcessFilesView(processId);
		// with its files: update puts back what the page carries
		Map files = getWfProcessFilesService().getProcessDetail(processId);
		// Both values are cast to String; a key missing from the map leaves the field null.
		view.setXpdlcontent((String) files.get("xpdlcontent"));
		view.setXmlcontent((String) files.get("xmlcontent"));
		viewHelper.setView(view);
		return "wfprocessfilesView.forupdate";
	}

	public String detail(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		// Unlike forupdate, this does not call getProcessDetail, so the detail view carries no
		// file contents.
		String processId = req.getParameter("primaryKey");
		viewHelper.setView(getWfProcessFilesService().getWfProcessFilesView(processId));
		return "wfprocessfilesView.detail";
	}

	/**
	 * The view bound from the submitted form is saved and the object the service returns is what
	 * the detail page shows.
	 */
	public String insert(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfProcessFilesView viewin = (WfProcessFilesView) viewHelper.getView();
		viewHelper.setView(getWfProcessFilesService().insertWfProcessFiles(viewin));
		return "wfprocessfilesView.detail";
	}

	/**
	 * The service result is ignored and the submitted view is put back, so the insert page reopens
	 * holding the values just saved.
	 */
	public String insertContinue(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		WfProcessFilesView viewin = (WfProcessFilesView) viewHelper.getView();
		getWfProcessFilesService().insertWfProcessFiles(viewin);
		viewHelper.setView(viewin);
		return "wfprocessfilesView.forinsert";
	}

	public String update(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		viewHelper.setView(getWfProcessFilesService().updateWfProcessFiles((WfProcessFilesView)viewHelper.getView()));
		return "wfprocessfilesView.detail";
	}

	public String delete(
		HttpServletRequest req,
		HttpServletResponse rep,
		IErrorHandler errorHandler,
		IMessageHandler messageHandler,
		ViewHelper viewHelper) {
		// All selected ids go to one batch call; when no primaryKey is sent the array is null and
		// is passed on as is.
		String[] delPK = req.getParameterValues("primaryKey");
		getWfProcessFilesService().batchdeleteWfProcessFiles(delPK);
		return "wfprocessfilesViewChain.success";
	}

	/**
	 * Writes the lookup result to the response body and returns null instead of a page name.
	 */
	public String isExist(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,  IMessageHandler messageHandler, ViewHelper viewHelper) throws IOException {
		String processId = req.getParameter("primaryKey");
		Object ob = null;
		try{
			ob = getWfProcessFilesService().getWfProcessFilesView(processId);
		}catch(Exception e){
			// A failed lookup returns before writing, so the response body stays empty.
			return null;
		}
		// A null result prints as the text "null"; otherwise the view's toString output is
		// written.
		rep.getWriter().print(ob);
		return null;
	}
	
	/**
	 * Cached service; null until injected or first looked up by the getter.
	 */
	private net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService wfProcessFilesService = null;

	/**
	 * Returns the wfProcessFilesService.
	 * @return IWfProcessFilesService
	 */
	public net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService getWfProcessFilesService() {
		// The lookup happens only while the field is null, so an injected service is used as is.
		if (wfProcessFilesService == null) {
			wfProcessFilesService =
				(
					net
						.privatra
						.workflow
						.wfclient
						.processmanage
						.processfiles
						.service
						.IWfProcessFilesService) ComponentFactory.getBean(
					"wfProcessFilesService");
		}
		return wfProcessFilesService;
	}

	/**
	 * Sets the wfProcessFilesService.
	 * @param wfProcessFilesService The wfProcessFilesService to set
	 */
	public void setWfProcessFilesService(
		net
			.privatra
			.workflow
			.wfclient
			.processmanage
			.processfiles
			.service
			.IWfProcessFilesService
		wfProcessFilesService) {
		this.wfProcessFilesService = wfProcessFilesService;
	}

}
