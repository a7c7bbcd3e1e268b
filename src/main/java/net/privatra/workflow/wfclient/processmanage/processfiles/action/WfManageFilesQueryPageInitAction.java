/*
 * Fills the paged list of process-type file records for the query page. The framework calls query
 * with a QueryHelper and a map of search values; the service returns one page for the helper's row
 * selection and those values. The service must be injected through setWfManageFilesService before
 * any query runs.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.action;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfManageFilesQueryPageInitAction extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(WfManageFilesQueryPageInitAction.class);

	/**
	 * The row selection decides which slice of rows comes back, and the map carries the filter
	 * values unchanged to the service.
	 */
	public String query(
		HttpServletRequest req, 
		HttpServletResponse rep, 
		QueryHelper helper, 
		Map map) throws Exception {
		helper.setPage(getWfManageFilesService().getAllWfManageFiles(helper.getRowSelection(), map));
		return "speQuery.queryPageInit";
	}
	/**
	 * Null until the setter runs; nothing else assigns it.
	 */
	private net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfManageFilesService wfManageFilesService = null;

	/**
	 * Returns the wfManageFilesService.
	 * @return IWfManageFilesService
	 */
	public net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfManageFilesService getWfManageFilesService() {
		// Unlike WfManageFilesAction this getter does no ComponentFactory lookup, so without
		// injection query fails with a NullPointerException.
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
