/*
 * Lists the reserve keys configured for the request's processtype parameter and hands one page of
 * them to the query helper. Each key becomes a map with the field-id, title and type entries. The
 * full list is built first and then cut to the rows the RowSelection asks for. The method returns
 * the view name "query.query".
 */
package net.privatra.workflow.wfclient.tasklist.cmd;

import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.reserveKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReserveKeysQueryCmd extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(ReserveKeysQueryCmd.class);

	public String query(final HttpServletRequest req,
			final HttpServletResponse res, final QueryHelper queryHelper,
			final Map m) throws Exception {

		FormConfigReader fcr = FormConfigReader.newInstance();

		List returnList = new ArrayList();
		String processtype = req.getParameter("processtype");
		try {
			// Every exception in this block ends up as the same generic Exception after its stack
			// trace is printed. That includes the RuntimeException thrown for an empty result, so
			// callers see only the generic message.
			reserveKey[] reserveKeys = fcr.getReserveKeys(processtype);
			if (reserveKeys.length > 0) {
				for (int i = 0; i < reserveKeys.length; i++) {
					Map map = new HashMap();
					reserveKey rKey = reserveKeys[i];
					map.put("field-id", rKey.getKey());
					map.put("title", rKey.getName());
					map.put("type", rKey.getProcessType());
					returnList.add(map);
				}
			}
			else
				throw new RuntimeException("对不起，没有找到" + processtype + "的保留域！");

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取保留域数据失败!");
		}

		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows(); // 取得每页行数
		int firstRows = rowSelection.getFirstRow(); // 取得第一行的位置

		// The count is taken before paging, so the Page reports the total number of keys and not
		// just the rows shown.
		int count = returnList.size(); // 取得总共记录数
		List pageList = new ArrayList();

		// c is the 1-based position of the row. Rows firstRows+1 through firstRows+maxRows are
		// kept. For example, firstRows=10 and maxRows=10 keep positions 11 to 20, which are list
		// indexes 10 to 19. Rows past the page are skipped with continue, so the loop still runs
		// to the end.
		int c = 0;
		for (int i = 0; i < returnList.size(); i++) {
			c++;
			if (c < firstRows + 1)
				continue;
			if (c > firstRows + maxRows)
				continue;

			pageList.add(returnList.get(i));
		}
		Page p = new Page(pageList, maxRows, firstRows, count);
		queryHelper.setPage(p);

		return "query.query";
	}
}
