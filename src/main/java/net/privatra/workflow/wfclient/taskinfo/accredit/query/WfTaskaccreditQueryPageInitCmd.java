/*
 * Loads the first page of task-accredit records for the query screen, limited to the organization
 * of the employee in the current context. The condition map is filled, then handed to the service,
 * and the resulting page is stored on the helper before the view name is returned.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.query;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfTaskaccreditQueryPageInitCmd extends QueryCommandSupportWithInit {
	private static Log log = LogFactory.getLog(WfTaskaccreditQueryPageInitCmd.class);
	private IWfTaskaccreditService wfTaskaccreditService = null;

	public String query(HttpServletRequest req,HttpServletResponse rep,QueryHelper helper,Map condition) throws Exception{
		// Overwrites any oldorganidSearch the request supplied, so a user can only list records of
		// their own organization; the value is a one-element String array like the other search
		// entries.
		condition.put("oldorganidSearch", new String[]{GetBspInfo.getBspInfo().getEmployee().getOrganId()});
		helper.setPage(getWfTaskaccreditService().getAllWfTaskaccredit(helper.getRowSelection(),condition));	
		// The returned string names the view that renders the page put on the helper.
		return "speQuery.queryPageInit";		
	}

	public IWfTaskaccreditService getWfTaskaccreditService() {
		return wfTaskaccreditService;
	}
	public void setWfTaskaccreditService(IWfTaskaccreditService wfTaskaccreditService) {
		this.wfTaskaccreditService = wfTaskaccreditService;
	}
}
