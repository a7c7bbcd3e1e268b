/*
 * Loads the task list for a process type and hands one page of it to the query helper. The process
 * type comes from the request, then from the session, then defaults to "". Each row on the page
 * gets blank index and html-style entries when those entries are missing. The method returns
 * "query.query".
 */
package net.privatra.workflow.wfclient.tasklist.cmd;

import com.zalrotia.tasklistcustomize.TaskListManage;

import java.util.ArrayList;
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

public class TaskListQueryCmd extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(TaskListQueryCmd.class);

	public String query(final HttpServletRequest req,
			final HttpServletResponse res, final QueryHelper queryHelper,
			final Map m) throws Exception {

		TaskListManage tlm = new TaskListManage();

		List returnList = new ArrayList();
		String processtype = req.getParameter("processtype");
		// The session value lets later page requests that carry no processtype keep showing the
		// same list.
		if (processtype == null)
			processtype = (String) req.getSession().getAttribute("tasklist_processtype");
		if (processtype == null) processtype="";
		try {
			returnList = tlm.getTaskList(processtype, true);
			// The process type is stored in the session only after getTaskList returns without
			// throwing.
			req.getSession().setAttribute("tasklist_processtype", processtype);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取任务列表数据失败!");
		}
		// A null result is handled as an empty list, which gives a count of 0 and an empty page.
		if (returnList == null)
			returnList = new ArrayList();
		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows(); // 取得每页行数
		int firstRows = rowSelection.getFirstRow(); // 取得第一行的位置

		int count = returnList.size(); // 取得总共记录数
		List pageList = new ArrayList();

		int c = 0;
		// The paging works as in ReserveKeysQueryCmd: positions firstRows+1 through
		// firstRows+maxRows are kept.
		for (int i = 0; i < returnList.size(); i++) {
			c++;
			if (c < firstRows + 1)
				continue;
			if (c > firstRows + maxRows)
				continue;
			Map mm = (Map)returnList.get(i);
			// The row map is changed in place, so its element in returnList gains these entries
			// too. Only rows on the current page are filled in.
			if (mm.get("index")==null) mm.put("index", "");
			if (mm.get("html-style")==null) mm.put("html-style", "");
			pageList.add(mm);
		}
		Page p = new Page(pageList, maxRows, firstRows, count);
		queryHelper.setPage(p);

		return "query.query";
	}
}
