/*
 * Lists workflow tasks of one kind for the current organ, with the paging and subject filtering
 * done in memory. query collects the task kind (default daiBan), a whole-day date range, the
 * creator and up to three key/value selectors from the request. It fetches every matching task at
 * once through WfqueryTask.queryTaskAll. It then walks that list, falling back to sysProcessName
 * for a blank SUBJECT and dropping rows that fail the subject substring test. Only rows inside the
 * requested window are kept and get a display name resolved from DictService. The Page total is
 * either the full list size or the subject-matched count.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilValidate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupport;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WfqueryTask;
import net.privatra.workflow.wfclient.utils.ClientUtils;

public class TaskQueryCmd extends QueryCommandSupport {

	/**
	 * Injected through setDictService. It is used only for rows on the current page whose
	 * sysUserName is blank.
	 */
	private DictService dictService;

	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
    	ClientUtils.bindEmployee();
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganId();
		String userName = GetBspInfo.getBspInfo().getEmployee().getOrgan()
				.getOrganName();

		// Both the id and the name given to WfqueryTask come from the employee's organ.
		WfqueryTask queryTask = new WfqueryTask(userId, userName);

		String taskKind = req.getParameter("process_kind");
		if (taskKind == null || taskKind.equals("")) {
			taskKind = "daiBan";
		}

		Date start = null;
		Date end = null;

		// 流程案卷开始时间
		String sDate = req.getParameter("process_startTime");

		// 流程案卷结束时间
		String eDate = req.getParameter("process_endTime");

		// The suffixes widen a day string d to the range from d 00:00:00 to d 23:59:59, which
		// parseDate then reads.
		if (sDate != null && !sDate.equals("")) {
			sDate += " 00:00:00";
		}

		if (eDate != null && !eDate.equals("")) {
			eDate += " 23:59:59";
		}

		// 流程案卷开始时间
		if (sDate != null && !"".equals(sDate)) {
			start = (Date) parseDate(sDate);
		} else
			start = null;

		// 流程案卷结束时间
		if (eDate != null && !"".equals(eDate)) {
			end = (Date) parseDate(eDate);
		} else
			end = null;

		// 流程创建人
		String resourceReqId = req.getParameter("process_creator");// 资源请求人
		if ("".equals(resourceReqId))
			resourceReqId = null;

		// 流程主题
		String proc_subject = req.getParameter("process_subject");

		Map selMap = new HashMap();

		// 各种信息标识
		// 请求单位
		String selParty = req.getParameter("process_selParty");// 选中请求单位
		if (selParty != null && !"".equals(selParty)) {
			// The key comes from the companion "_key" parameter. If that parameter is absent, the
			// HashMap entry gets a null key.
			selMap.put(req.getParameter("process_selParty_key"), selParty);
		}

		// 会议类别
		String meetingRadio = req.getParameter("meeting_radio");// 选中会议类别
		if (meetingRadio != null && !"".equals(meetingRadio)) {
			selMap.put(req.getParameter("meeting_radio_key"), meetingRadio);
		}

		// 文件种类
		String docRadio = req.getParameter("doc_radio");// 是否文件
		if (docRadio != null && !"".equals(docRadio)) {
			selMap.put(req.getParameter("doc_radio_key"), docRadio);
		}

		List returnList = new ArrayList();
		try {
			// Any failure is printed and rethrown as a RuntimeException that keeps the cause.
			returnList = queryTask.queryTaskAll(selMap, null, null, taskKind,
					start, end, resourceReqId, -1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("流程查询失败！", e);
		}

		// 分页
		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows(); // 每页大小
		int firstRows = rowSelection.getFirstRow();// 页第一行
		// count is the unfiltered list size. It becomes the Page total only when no subject filter
		// is given.
		int count = returnList.size();

		List pageList = new ArrayList();
		int c = 0;
		int sb_numb = 0;
		// c is the 1-based row number among rows matching the subject filter. Only rows
		// firstRows+1 through firstRows+maxRows are kept, e.g. firstRows 20 and maxRows 10 keep rows 21–30.
		for (int i = 0; i < returnList.size(); i++) {
			// 获取该行数据
			Map tmap = (Map) returnList.get(i);
			String subject = (String) tmap.get("SUBJECT");
			if (subject == null || subject.trim().equals("")) {
				tmap.put("SUBJECT", tmap.get("sysProcessName"));
			}

			// sb_numb counts all matching rows. With a subject filter, that
			// count is the total handed to Page.
			if (!UtilValidate.isEmpty(proc_subject)) {
				// The match is a case-sensitive substring test, made after the sysProcessName
				// fallback. A blank subject is therefore matched against the process name.
				if (UtilValidate.isEmpty((String) tmap.get("SUBJECT"))
						|| ((String) tmap.get("SUBJECT")).indexOf(proc_subject) < 0)
					continue;
				sb_numb ++;
			}

			c++;
			if (c < (firstRows + 1)
					|| c > (firstRows + maxRows))
				continue;
			String sysUserId = (String) tmap.get("sysUserId");
			String sysUserName  = (String) tmap.get("sysUserName");
			// 名称为空时按机构ID从字典取名称
			if (sysUserName==null||sysUserName.trim().equals("")) {
				if(sysUserId!=null&&!sysUserId.trim().equals("")){
					// The dictionary is consulted only for rows on the page, so one request makes
					// at most maxRows lookups.
					sysUserName = getDictService().getValueByKeyAsString("V_STRU_ORGAN", sysUserId);
				}
			}
			// A name that is null, blank or "null" in any case is shown as an empty string.
			if(sysUserName==null||sysUserName.trim().toLowerCase().equals("null")||sysUserName.trim().equals("")){
				sysUserName = "";
			}
			tmap.put("sysUserName", sysUserName);
			
			pageList.add(tmap);
		}

		Page p = null;
		// For example, with 57 fetched rows of which 12 match the subject, the total is 57 without
		// a filter and 12 with one.
		if (UtilValidate.isEmpty(proc_subject)) {
			p = new Page(pageList, maxRows, firstRows, count);
		} else {
			p = new Page(pageList, maxRows, firstRows, sb_numb);
		}
		queryHelper.setPage(p);

		return "query.query";
	}

	private Object parseDate(String str)
	{
		// The pattern expects input like the suffixed strings above. A parse failure becomes a
		// RuntimeException that names the input.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
		try {
			return df.parse(str);
		} catch (ParseException e) {
			throw new RuntimeException("Could not convert " + str
					+ " to java.util.Date", e);
		}

	}

	/**
	 * @return Returns the vERInfo.
	 */
	public static String getVERInfo() {
		return "$Date: 2006/03/14 14:45:56 $,$Author: dev_user $,$Revision: 1.3 $";
	}

	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}

}
