/*
 * Supplies the paged list of process file records for the query page. The framework calls query
 * with a QueryHelper and a map of search values; the service returns the page for the helper's row
 * selection, which is stored back into the helper. The service must be set through
 * setWfProcessFilesService before any query, because nothing looks it up.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.action;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfProcessFilesQueryPageInitAction extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(WfProcessFilesQueryPageInitAction.class);

	/**
	 * The map's search values pass unchanged to the service, and the returned page replaces
	 * whatever page the helper held.
	 */
	public String query(
		HttpServletRequest req, 
		HttpServletResponse rep, 
		QueryHelper helper, 
		Map map) throws Exception {
		helper.setPage(getWfProcessFilesService().getAllWfProcessFiles(helper.getRowSelection(), map));
		return "speQuery.queryPageInit";
	}
	/**
	 * Only the setter assigns this field.
	 */
	private net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService wfProcessFilesService = null;

	/**
	 * Returns the wfProcessFilesService.
	 * @return IWfProcessFilesService
	 */
	public net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService getWfProcessFilesService() {
		// Returns the field as it stands; with no injection it is null and query throws a
		// NullPointerException.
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
