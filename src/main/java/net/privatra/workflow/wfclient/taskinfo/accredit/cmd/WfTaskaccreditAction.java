/*
 * Web command for creating, viewing, updating and deleting task-accredit records. Each handler
 * receives the request, the error and message handlers and the ViewHelper, and returns a view name
 * for the framework to route. Write handlers pass the form object held in the ViewHelper to the
 * service and generally put the service's result back into it. The service is fetched from the
 * component factory on first use unless a setter call supplied one before. No handler here checks
 * a submit token or adds a user message.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.cmd;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfTaskaccreditAction extends MultiCommand {
	private static Log log = LogFactory.getLog(WfTaskaccreditAction.class);
	private IWfTaskaccreditService wfTaskaccreditService = null;
	public WfTaskaccreditAction() {
		super();
	}
	public String forinsert(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfTaskaccreditView vi = new WfTaskaccreditView();
		viewHelper.setView(vi);

		// The form starts from an empty view object with no fields prefilled.
		return "wftaskaccreditView.forinsert";
	}

	public String forupdate(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) {
		String id = req.getParameter("primaryKey");
		// A single "primaryKey" request parameter selects the record to load for editing.
		viewHelper.setView(this.getWfTaskaccreditService().getWfTaskaccreditView(id));

		return "wftaskaccreditView.forupdate";
	}

	public String detail(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		String id = req.getParameter("primaryKey");
		viewHelper.setView(this.getWfTaskaccreditService().getWfTaskaccreditView(id));

		return "wftaskaccreditView.detail";
	}

	public String insert(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfTaskaccreditView viewin = (WfTaskaccreditView) viewHelper.getView();
		// The service's return value replaces the submitted view, so the detail page shows what
		// the insert produced.
		viewHelper.setView(this.getWfTaskaccreditService().insertWfTaskaccredit(viewin));

		return "wftaskaccreditView.detail";
	}

	public String insertContinue(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		WfTaskaccreditView viewin = (WfTaskaccreditView) viewHelper.getView();
		// The service result is discarded and the submitted view is put back, so the insert form
		// reopens filled with the values just saved.
		this.getWfTaskaccreditService().insertWfTaskaccredit(viewin);
		viewHelper.setView(viewin);

		return "wftaskaccreditView.forinsert";
	}

	public String update(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) {
		viewHelper.setView(this.getWfTaskaccreditService().updateWfTaskaccredit((WfTaskaccreditView) viewHelper.getView()));

		return "wftaskaccreditView.detail";
	}

	public String delete(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
		String[] delPK = req.getParameterValues("primaryKey");

		// With no "primaryKey" parameter, delPK is null and the loop body never runs. Each given
		// ID is deleted in turn, and the success chain is returned either way.
		for (int i = 0; delPK != null && i < delPK.length; i++) {
			String id = delPK[i];
			this.getWfTaskaccreditService().deleteWfTaskaccredit(id);
		}

		return "wftaskaccreditViewChain.success";
	}

	public String isExist(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws IOException {
		String id = req.getParameter("primaryKey");
		Object ob = null;

		// Any exception from the lookup ends the call with nothing written to the response.
		try {
			ob = this.getWfTaskaccreditService().getWfTaskaccreditView(id);
		} catch (Exception e) {
			return null;
		}

		// PrintWriter.print(Object) writes String.valueOf of the result, so a null lookup prints
		// "null"; otherwise the view's toString is printed. The handler returns null instead of a
		// view name.
		rep.getWriter().print(ob);

		return null;
	}

	public IWfTaskaccreditService getWfTaskaccreditService() {
		// The lookup by bean name "wfTaskaccreditService" happens only while the field is still
		// null, and the result is then reused by later calls.
		if (this.wfTaskaccreditService == null) {
			this.wfTaskaccreditService = (IWfTaskaccreditService)ComponentFactory.getBean("wfTaskaccreditService");
		}
		return this.wfTaskaccreditService;
	}


	/**
	 * A service set here is kept, because the getter skips the factory lookup once the field is
	 * non-null.
	 */
	public void setWfTaskaccreditService(IWfTaskaccreditService service) {
		this.wfTaskaccreditService = service;
	}
}
