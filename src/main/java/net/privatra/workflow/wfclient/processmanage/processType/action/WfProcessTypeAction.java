/*
 * Handles the create, edit, view, delete and existence-check requests for process types.
 * forinsert, forupdate and detail only put a view into viewHelper and return a view name. insert,
 * insertContinue, update and delete call the service and then clear cache entries keyed under
 * "processtype.list", so later type-list reads reload from the service. isExist writes its result
 * straight to the response and returns null instead of a view name. Every handler reaches the
 * service through getWfProcessTypeService, never through the field directly.
 */
package net.privatra.workflow.wfclient.processmanage.processType.action;

import com.zalrotia.processmanage.ProcessManageNew;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;
import net.privatra.workflow.wfclient.processmanage.processType.view.WfProcessTypeView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工作流类型 Action
 */
public class WfProcessTypeAction extends MultiCommand{

	private static Log log = LogFactory.getLog( WfProcessTypeAction.class );
	/**
	 * Stays null until the setter injects a service or the getter fetches one on first use.
	 */
	private IWfProcessTypeService wfProcessTypeService = null;

	public String forinsert(HttpServletRequest req, HttpServletResponse rep,
						IErrorHandler errorHandler, IMessageHandler messageHandler,
						ViewHelper viewHelper) {
		// A fresh, empty view makes the insert form open blank.
		WfProcessTypeView vi = new WfProcessTypeView();
		viewHelper.setView(vi);
		return "wfprocesstypeView.forinsert";
	}


	public String forupdate(HttpServletRequest req, HttpServletResponse rep,
							IErrorHandler errorHandler, IMessageHandler messageHandler,
							ViewHelper viewHelper) {
		String typeId = req.getParameter("primaryKey");
		// The primaryKey request parameter is the process type id.
		viewHelper.setView(getWfProcessTypeService().getWfProcessTypeView(typeId));
		return "wfprocesstypeView.forupdate";
	}


	public String detail(HttpServletRequest req, HttpServletResponse rep,
							 IErrorHandler errorHandler, IMessageHandler messageHandler,
							 ViewHelper viewHelper) {
		// Uses the same lookup as forupdate but returns the read-only view name.
		String typeId = req.getParameter("primaryKey");
		viewHelper.setView(getWfProcessTypeService().getWfProcessTypeView(typeId));
		return "wfprocesstypeView.detail";
	}


	public String insert(HttpServletRequest req, HttpServletResponse rep,
							 IErrorHandler errorHandler, IMessageHandler messageHandler,
							 ViewHelper viewHelper) {
		// Takes the submitted form from the view already in viewHelper, then replaces it with the
		// view the service returns.
		WfProcessTypeView viewin = (WfProcessTypeView)viewHelper.getView();
		viewHelper.setView(getWfProcessTypeService().insertWfProcessType(viewin));
		// The cache is cleared only after the service call returns; if the insert throws, this
		// line never runs and the cache is left as it was.
		ProcessManageNew.removeCacheByPrefix("processtype.list");
		return "wfprocesstypeView.detail";
	}


	public String insertContinue(HttpServletRequest req, HttpServletResponse rep,
									IErrorHandler errorHandler, IMessageHandler messageHandler,
									ViewHelper viewHelper) {
		WfProcessTypeView viewin = (WfProcessTypeView)viewHelper.getView();
		// The service result is ignored; the form is shown again with the submitted view for the
		// next entry.
		getWfProcessTypeService().insertWfProcessType(viewin);
		ProcessManageNew.removeCacheByPrefix("processtype.list");
		viewHelper.setView(viewin);
		return "wfprocesstypeView.forinsert";
	}


	public String update(HttpServletRequest req, HttpServletResponse rep,
							 IErrorHandler errorHandler, IMessageHandler messageHandler,
							 ViewHelper viewHelper) {
		// Same order as insert: save through the service, show the returned view, then clear the
		// cached type list.
		viewHelper.setView(getWfProcessTypeService().updateWfProcessType((WfProcessTypeView)viewHelper.getView()));
		ProcessManageNew.removeCacheByPrefix("processtype.list");
		return "wfprocesstypeView.detail";
	}


	public String delete(HttpServletRequest req, HttpServletResponse rep,
					IErrorHandler errorHandler, IMessageHandler messageHandler,
					ViewHelper viewHelper) {
		// primaryKey can appear several times, one value per selected row, so one request deletes
		// a batch.
		String[] delPK = req.getParameterValues("primaryKey");
		getWfProcessTypeService().batchdeleteWfProcessType(delPK);
		ProcessManageNew.removeCacheByPrefix("processtype.list");
		// Returns a chain view name, not a detail view, because a batch delete leaves no single
		// record to show.
		return "wfprocesstypeViewChain.success";
	}


	public String isExist(HttpServletRequest req, HttpServletResponse rep,
	    		    IErrorHandler errorHandler, IMessageHandler messageHandler,
	    			ViewHelper viewHelper) throws IOException {
	    // Reads only the first primaryKey value, unlike delete, which reads every value.
	    String typeId = req.getParameter("primaryKey");
	    Object ob = null;
	    try{
	    	ob = (Object)getWfProcessTypeService().getWfProcessTypeView(typeId);
	    }catch(Exception e){
	    	// On lookup failure nothing is written, so the client gets an empty response.
	    	return null;
	    }
	    // Prints the view's string form; a null result prints "null".
	    rep.getWriter().print(ob);
	    return null;
	}


	public IWfProcessTypeService getWfProcessTypeService() {
		// If nothing was injected, the bean "wfProcessTypeService" is fetched from the container
		// on first use and kept.
		if ( wfProcessTypeService == null ) {
			wfProcessTypeService = (IWfProcessTypeService)ComponentFactory.getBean("wfProcessTypeService");
		}
		return wfProcessTypeService;
	}

	/**
	 * A service set here means the getter never falls back to the container lookup.
	 */
	public void setWfProcessTypeService(IWfProcessTypeService service) {
		wfProcessTypeService = service;
	}
}
