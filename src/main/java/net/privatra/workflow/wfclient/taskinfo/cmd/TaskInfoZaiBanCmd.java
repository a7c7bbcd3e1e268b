/*
 * Builds per-group counts of the current employee's organ's tasks that have READ_MARK "1", for
 * three drill-down views. Each handler calls ClientUtils.bindEmployee, reads the organ ID from
 * GetBspInfo and passes it with READ_MARK to an ITaskInfoDao count query. It keeps only rows with
 * a positive TASK_COUNT, wraps each kept row in a view wrapper, stores the list as request
 * attribute "tree" and returns a view name. getProcessTypeList groups by process type and also
 * sets TOTAL_NUMBER. The other two narrow to the TYPE_ID request parameter and group by process
 * definition or by sender.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessTypeViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapperU;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

public class TaskInfoZaiBanCmd extends MultiCommand {

	/**
	 * function: 显示业务类型列表
	 */
	public String getProcessTypeList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
    	// Called first in each handler, ahead of the GetBspInfo lookup.
    	ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = net.privatra.workflow.utils.DaoFactory
				.getTaskInfoDao();

		// Despite its name, userId holds the organ ID of the employee's organ, and it fills the
		// ORGAN_ID filter.
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();

		Map pMap = new HashMap();
		pMap.put("ORGAN_ID", userId);
		pMap.put("READ_MARK", "1");

		// Each row is a Map, and TASK_COUNT is cast to String and parsed. A null or non-numeric
		// count throws and aborts the request.
		List countList = taskInfoDao.countWithType(pMap);

		int sumCount = 0;

		List newList = new ArrayList();

		// 只显示有存量的业务类型
		for (int i = 0; i < countList.size(); i++) {
			Map m = (Map) countList.get(i);

			String processTypeId = (String) m.get("PROCESS_TYPE");
			String taskCount = (String) m.get("TASK_COUNT");

			// Zero-count rows are dropped, and sumCount adds up only the kept rows. For example,
			// counts "3", "0" and "5" give two entries and TOTAL_NUMBER "8".
			if (Integer.parseInt(taskCount) > 0) {
				sumCount += Integer.parseInt(taskCount);

				// The DAO row itself gets the physicalname and name keys before it is wrapped, so
				// the wrapper sees them.
				m.put("physicalname", processTypeId);
				m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));

				ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
				pw.setNumberOfType(Integer.parseInt(taskCount));

				newList.add(pw);
			}
		}

		request.setAttribute("tree", newList);
		request.setAttribute("TOTAL_NUMBER", String.valueOf(sumCount));

		return "taskInfoZaiBanView.processtypelist";
	}

	/**
	 * function: 按业务类型显示同一业务下各个流程
	 */
	public String getProcessList(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
    	ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = net.privatra.workflow.utils.DaoFactory
				.getTaskInfoDao();

		// TYPE_ID is null when absent. It goes straight into the DAO filter and is copied onto
		// every row as processtype.
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();

		Map pMap = new HashMap();
		pMap.put("ORGAN_ID", userId);
		pMap.put("READ_MARK", "1");
		pMap.put("PROCESS_TYPE", type_id);

		List countList = taskInfoDao.countWithProcess(pMap);

		List newList = new ArrayList();

		for (int i = 0; i < countList.size(); i++) {
			Map m = (Map) countList.get(i);

			// processtype, id and name are set on every row, including rows that the zero-count
			// check below later drops.
			m.put("processtype", type_id);

			m.put("id", m.get("PRO_DEFINITION_ID"));
			m.put("name", m.get("PROCESS_NAME"));

			String taskCount = (String) m.get("TASK_COUNT");

			if (Integer.parseInt(taskCount) > 0) {
				ProcessViewWrapper pw = new ProcessViewWrapper(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));

				newList.add(pw);
			}
		}

		request.setAttribute("tree", newList);

		return "taskInfoZaiBanView.processlist";
	}

	/**
	 * function: 按照流程的发送人分类显示同一业务下各个流程
	 */
	public String getProcessListForSender(HttpServletRequest request,
			HttpServletResponse response, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
    	ClientUtils.bindEmployee();
		ITaskInfoDao taskInfoDao = net.privatra.workflow.utils.DaoFactory
				.getTaskInfoDao();
		String type_id = request.getParameter("TYPE_ID");
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();

		Map pMap = new HashMap();
		pMap.put("ORGAN_ID", userId);
		pMap.put("READ_MARK", "1");
		pMap.put("PROCESS_TYPE", type_id);

		List countList = taskInfoDao.countWithSender(pMap);

		List newList = new ArrayList();

		for (int i = 0; i < countList.size(); i++) {
			Map m = (Map) countList.get(i);

			m.put("processtype", type_id);

			String id = (String) m.get("PREVIOUS_RESOURCE");
			// A sender ID that is null or the text "NULL"/"null" becomes "NULL", and a missing
			// name becomes 无发送人. Rows without a sender therefore carry a uniform id and label.
			if (id == null || id.equals("NULL") || id.equals("null")) {
				id = "NULL";
			}
			String name = (String) m.get("PREVIOUS_RESOURCE_NAME");
			if (name == null || name.equals("NULL") || name.equals("null")) {
				name = "无发送人";
			}

			m.put("id", id);
			m.put("name", name);

			String taskCount = (String) m.get("TASK_COUNT");

			if (Integer.parseInt(taskCount) > 0) {
				ProcessViewWrapperU pw = new ProcessViewWrapperU(m);
				pw.setNumberOfProcess(Integer.parseInt(taskCount));

				newList.add(pw);
			}
		}

		request.setAttribute("tree", newList);

		return "taskInfoZaiBanView.processlistForSender";
	}

}
