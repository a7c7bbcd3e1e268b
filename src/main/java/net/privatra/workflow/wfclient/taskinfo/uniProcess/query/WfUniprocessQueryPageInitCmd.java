/*
 * Web query command that turns request parameters into a filter map and loads one page of records
 * through the service into the QueryHelper. It then picks the view name. statusSearch becomes an
 * optional status filter, and helpQuery defaults to "false" and selects the view. Unless hasSelf
 * asks otherwise, results are limited to the current employee's organ id, read from GetBspInfo.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.query;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.service.IWfUniprocessService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 方法通过调用Service层的<code>getAllWfUniprocess</code>方法,从数据库中取出
 * 符合条件的可显示的WfUniprocess表的所有数据. 
 */
public class WfUniprocessQueryPageInitCmd extends QueryCommandSupportWithInit {
	private static Log log = LogFactory
			.getLog(WfUniprocessQueryPageInitCmd.class);

	private IWfUniprocessService wfUniprocessService = null;

	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper helper, Map map) throws Exception {
		String helpQuery = req.getParameter("helpQuery");

		String hasSelf = req.getParameter("hasSelf");

		String statusSearch = req.getParameter("statusSearch");
		
		// Callers may pass no map; a fresh one is created so the filters below can still be added.
		if (map == null) {
			map = new HashMap();
		}

		// The filter is stored as a one-element String[], the same shape as useridSearch below. A
		// missing or blank statusSearch adds no status filter at all.
		if(statusSearch != null && !"".equals(statusSearch.trim())){
			map.put("statusSearch", new String[]{statusSearch});
		}

		if (helpQuery == null || helpQuery.trim().equals("")) {
			helpQuery = "false";
		}
		map.put("helpQuery", helpQuery);

		// The filter applies when hasSelf is absent, blank or "false" after trimming. For example,
		// hasSelf="true" (or any other non-blank value) skips it, and every unit's records are
		// returned.
		if (hasSelf == null || hasSelf.trim().equals("")|| hasSelf.trim().equals("false")) {
			map.put("useridSearch", new String[] { GetBspInfo.getBspInfo()
					.getEmployee().getOrganId() });
		}

		helper.setPage(getWfUniprocessService().getAllWfUniprocess(
				helper.getRowSelection(), map));

		// The comparison is exact and case-sensitive on the untrimmed value, so " true" or "TRUE"
		// leads to the queryPageInit view.
		if ("true".equals(helpQuery)) {
			return "speQuery.helpquery";
		} else {
			return "speQuery.queryPageInit";
		}
	}

	public IWfUniprocessService getWfUniprocessService() {
		return wfUniprocessService;
	}

	public void setWfUniprocessService(IWfUniprocessService wfUniprocessService) {
		this.wfUniprocessService = wfUniprocessService;
	}
}
