/*
 * Holds the action methods for maintaining reserve-key items of a task list. Each method returns a
 * view or chain name and puts its data in the ViewHelper, a request attribute or the message
 * handler. Reads, inserts, updates and deletes all go to a new TaskListManage for the request's
 * processtype, and each of these calls passes true as its second argument. Failures from
 * TaskListManage are replaced by an Exception with a fixed message, which drops the original
 * cause.
 */
package net.privatra.workflow.wfclient.tasklist.cmd;

import com.zalrotia.tasklistcustomize.TaskListManage;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.reserveKey;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.tasklist.view.ReserveKeysView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskListCmd extends MultiCommand {
	private static Log log = LogFactory.getLog(TaskListCmd.class);

	/**
	 * Copies each request parameter whose name starts with prefix into the map, keyed by the name
	 * with the prefix cut off. Only the first value of each parameter is taken. For example, with
	 * prefix "f_", parameter f_title=A gives the entry title=A. An empty prefix copies every
	 * parameter under its own name.
	 */
	public Map getRequestDataWithPrefix(HttpServletRequest request,
			String prefix) {

		Map therequestdata = new HashMap();
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement().toString();
			if (name.startsWith(prefix)) {
				therequestdata.put(name.substring(prefix.length(), name
						.length()), request.getParameter(name));
			}
		}
		return therequestdata;
	}

	/*
	 * 添加跳转
	 */
	public String forinsert(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper) {

		// Only processtype is passed on, so the insert view knows which process type it belongs
		// to.
		String processtype = req.getParameter("processtype");
		Map m = new HashMap();
		m.put("processtype", processtype);
		viewHelper.setView(m);
		return "tasklistView.forinsert";
	}

	/*
	 * 详细信息
	 */
	public String detail(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {
		// Only the first tasklistPK value is used, and at least one value must be sent.
		String name[] = req.getParameterValues("tasklistPK");
		String processtype = req.getParameter("processtype");
		TaskListManage tlm = new TaskListManage();
		Map taskItemDetail = new HashMap();

		try {
			taskItemDetail = tlm.getTaskItem(processtype, true, name[0]);
		} catch (Exception e) {
			throw new Exception("获取保留域数据失败!");
		}

		// The yes label is set only when isReserved is exactly "true". A missing value or any
		// other value gives the no label.
		if ((String) taskItemDetail.get("isReserved") != null
				&& ((String) taskItemDetail.get("isReserved")).equals("true")) {
			taskItemDetail.put("isReservedName", "是");
		} else {
			taskItemDetail.put("isReservedName", "否");
		}
		taskItemDetail.put("processtype", processtype);
		viewHelper.setView(taskItemDetail);
		return "tasklistView.detail";
	}

	/*
	 * 获取保留域列表
	 */
	public String getReservekeys(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {

		// Builds the same list as ReserveKeysQueryCmd, with three differences. The id key is
		// "fieldid", there are blank index and htmlstyle entries, and the whole list goes into a
		// ReserveKeysView without paging.
		FormConfigReader fcr = FormConfigReader.newInstance();

		List returnList = new ArrayList();
		String processtype = req.getParameter("processtype");
		try {

			reserveKey[] reserveKeys = fcr.getReserveKeys(processtype);
			if (reserveKeys.length > 0) {
				for (int i = 0; i < reserveKeys.length; i++) {
					Map map = new HashMap();
					reserveKey rKey = reserveKeys[i];
					map.put("fieldid", rKey.getKey());
					map.put("title", rKey.getName());
					map.put("type", rKey.getProcessType());
					// The index and htmlstyle entries start blank so the form can show empty
					// inputs for them.
					map.put("index", "");
					map.put("htmlstyle", "");
					returnList.add(map);
				}
			}
			else
				throw new RuntimeException("对不起，没有找到" + processtype + "的保留域！");

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取保留域数据失败!");
		}

		ReserveKeysView v = new ReserveKeysView();
		v.setTempLines(returnList);
		viewHelper.setView(v);

		return "tasklistView.reservekeys";
	}

	/*
	 * 添加保留域
	 */
	public String insertReservKeys(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {
		List list = new ArrayList();
		List lst = new ArrayList();
		TaskListManage tlm = new TaskListManage();
		String processtype = req.getParameter("processtype");

		// Reads back the view the framework has bound, and treats each temp line as a
		// ReserveKeysView.
		ReserveKeysView v = (ReserveKeysView) viewHelper.getView();
		list = v.getTempLines();

		try {
			for (int i = 0; i < list.size(); i++) {
				ReserveKeysView view = (ReserveKeysView) list.get(i);
				Map map = new HashMap();
				// Only rows with isChecked equal to "1" are saved. A missing type or html-style
				// becomes "", and a missing index becomes "0". The keys here are hyphenated
				// (field-id, html-style), unlike the form keys.
				if (view.getIsChecked()!=null && view.getIsChecked().equals("1")) {
					map.put("field-id", view.getFieldid());
					map.put("title", view.getTitle());
					map.put("type", view.getType()==null?"":view.getType());
					map.put("index",view.getIndex()==null?"0":view.getIndex());
					map.put("html-style", view.getHtmlstyle()==null?"":view.getHtmlstyle());
					lst.add(map);
				}
			}
			// addItems is called once with all checked rows, and is still called when none were
			// checked and lst is empty.
			tlm.addItems(processtype, true, lst);
		} catch (Exception e) {
			throw new Exception("添加保留域数据失败!");
		}
		// processtype is put back on the request so the success chain can show the list for the
		// same process type.
		req.setAttribute("processtype", processtype);
		IMessage message = new Message("insert", "增加保留域成功!");
		messageHandler.addMessage("insert", message);
		return "tasklistViewChain.success";
	}

	/*
	 * 修改跳转
	 */
	public String forupdate(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {
		// Looks the item up exactly as detail does, but returns the edit view.
		TaskListManage tlm = new TaskListManage();
		Map taskitem = new HashMap();

		String name[] = req.getParameterValues("tasklistPK");
		String processtype = req.getParameter("processtype");
		try {
			taskitem = tlm.getTaskItem(processtype, true, name[0]);
		} catch (Exception e) {
			throw new Exception("获取保留域数据失败!");
		}

		if ((String) taskitem.get("isReserved") != null
				&& ((String) taskitem.get("isReserved")).equals("true")) {
			taskitem.put("isReservedName", "是");
		} else {
			taskitem.put("isReservedName", "否");
		}
		taskitem.put("processtype", processtype);
		viewHelper.setView(taskitem);
		return "tasklistView.forupdate";
	}

	/*
	 * 修改
	 */
	public String update(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {
		// The empty prefix sends every request parameter, processtype included, to updateTaskItem
		// as the item data.
		Map formData = getRequestDataWithPrefix(req, "");
		TaskListManage tlm = new TaskListManage();
		try {
			tlm.updateTaskItem((String) formData.get("processtype"), true,
					formData);
		} catch (Exception e) {
			throw new Exception("更新保留域数据失败！");
		}
		IMessage message = new Message("update", "更新保留域成功!");
		messageHandler.addMessage("update", message);
		return "tasklistViewChain.success";
	}

	
	
	/* 
	 * 删除
	 */
	public String delete(final HttpServletRequest req,
			final HttpServletResponse rep, final IErrorHandler errorHandler,
			final IMessageHandler messageHandler, final ViewHelper viewHelper)
			throws Exception {
		String processType = req.getParameter("processtype");
		// Every selected tasklistPK value is deleted in a single deleteItems call.
		String[] items = req.getParameterValues("tasklistPK");
		TaskListManage tlm = new TaskListManage();
		try {
			tlm.deleteItems(processType, true, items);
		} catch (Exception e) {
			throw new Exception("删除保留域失败！");
		}
		IMessage message = new Message("delete", "删除保留域成功!");
		messageHandler.addMessage("delete", message);
		return "tasklistViewChain.success";

	}
}
