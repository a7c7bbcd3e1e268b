/*
 * Runs a monitoring query over workflow tasks and prepares each returned row for display. The
 * query method reads filter parameters from the request and collects them in a criteria map.
 * getTimeBound widens date-only parameters to whole days. getProcCondition and getFormCondition
 * turn that map into column/value/operator/pre/sur maps for TaskInfoQueryService. Each row then
 * gets its warning and limit times, a colored status marker and readable message type names. The
 * decorated page goes to the QueryHelper, and the reserve fields for the process type go on the
 * request.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfClientExtend.WFVariableManager;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.wfclient.taskinfo.query.TaskInfoQueryService;
import net.privatra.workflow.wfclient.utils.ClientUtils;

/**
 * <p>Title: Web 客户端 </p>
 * <p>Description: 工作流Web客户端</p>
 *
 */

public class TaskResQueryCmd extends QueryCommandSupportWithInit
{
	/**
	 * @see net.privatra.waf.mvc.QueryCommandSupportWithInit#query(HttpServletRequest,
	 *      HttpServletResponse, QueryHelper, Map)
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception
	{
		// Runs before GetBspInfo is read for the current employee below.
		ClientUtils.bindEmployee();
		String readMark = req.getParameter("read_Mark"); //任务状态
		String procSub = req.getParameter("process_subject"); //流程主题
		String isEdoc = req.getParameter("isEdoc"); //是否是公文流程
		// Only the exact string "1" selects the document-monitoring title; null or any other value
		// falls to the general task-monitoring title.
		if ("1".equals(isEdoc))
		{
			req.setAttribute("title", "专业公文－查询管理－公文监控");
		}
		else
		{
			req.setAttribute("title", "工作流程－任务管理－监控任务");
		}

		String userId;
		//过滤查询条件
		userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		String processType = req.getParameter("processType");
		String procDefId = req.getParameter("procDefId");
		// A caller may pass null, so a fresh map is made here. The keys stored below are read back
		// by getProcCondition and getFormCondition, so the names must match on both sides.
		if (map == null)
		{
			map = new HashMap();
		}
		map.put("PROCESS_TYPE", processType);
		map.put("PRO_DEFINITION_ID", procDefId);
		map.put("USER_ID", userId);
		map.put("READ_MARK", readMark);
		map.put("SUBJECT", procSub);
		// Adds START_TIME and END_TIME, already widened to whole-day bounds by getTimeBound.
		map.putAll(getTimeBound(req));

		//获取消息类型列表
		List msgTypesList = ClientUtils.getMessageTypeList();
		Map typesMap = new HashMap();
		Map tm = null;
		// Builds a lookup from msgTypeId to msgTypeName. A later entry with the same id overwrites
		// an earlier one.
		for (int i = 0; i < msgTypesList.size(); i++)
		{
			tm = (Map) msgTypesList.get(i);
			typesMap.put(tm.get("msgTypeId"), tm.get("msgTypeName"));
		}
		List procCondition = getProcCondition(map); //流程注册信息查询条件
		List formCondition = getFormCondition(map); //表单信息查询条件
		// The fifth argument is passed as null. Paging comes from the helper's row selection.
		Page p = new TaskInfoQueryService().queryTaskRes(processType,
				procDefId, formCondition, procCondition, null, queryHelper
						.getRowSelection());

		//查询任务超时信息
		List mList = new ArrayList();
		List list = p.getDatas();
		for (int i = 0; i < list.size(); i++)
		{
			Map m = (Map) list.get(i);
			String actId = (String) m.get("ACTIVITY_ID");
			WFTask.LimitInfo li = WFTask.newInstance().getActivityLimitInfo(actId,
					userId);
			// Long.MAX_VALUE marks no limit and is shown as the text 不限 instead of a formatted
			// time.
			m.put("warnTime", li.getWarnTime() == Long.MAX_VALUE ? "不限"
					: UtilDateTime.getTimeStr(li.getWarnTime()));
			m.put("limitTime", li.getLimitTime() == Long.MAX_VALUE ? "不限"
					: UtilDateTime.getTimeStr(li.getLimitTime()));
			long currentTime = System.currentTimeMillis();
			String icon = "";
			// The limit is tested before the warning, so a task past both gets the red marker. For
			// example, with warn at 1000, limit at 2000 and now at 1500, the amber marker is
			// chosen. With both at Long.MAX_VALUE, the blue asterisk is used.
			if (currentTime >= li.getLimitTime())
			{
				icon = "<font color='#FF0000' size='3'> <strong>! </strong> </font>";
			}
			else if (currentTime >= li.getWarnTime())
			{
				icon = "<font color='#FFCC33' size='3'> <strong>! </strong> </font>";
			}
			else
			{
				icon = "<font color='#003399' size='3'> <strong>*</strong> </font>";
			}
			//将活动的消息类型id转换为名称
			ActivityVariablePersistenceInterface ap= 
			WFVariableManager.newInstance().getActivityVar(actId,"DCWORK_ACTIVITY_MSGTYPES");
			// With no stored variable the string stays empty and the tokenizer yields no tokens,
			// so the row gets an empty name list.
			String msgTypes = "";
			if(ap!= null)  msgTypes =(String) ap.getValue();
			StringTokenizer st=new StringTokenizer(msgTypes, ",");
			String tpNames = "";
			String mt_id,mt_name;
			// Maps each comma-separated id through typesMap and joins the names with commas. For
			// example, ids a,b with names X and Y give X,Y.
			while(st.hasMoreTokens()){
				mt_id = st.nextToken();
				mt_name = (String)typesMap.get(mt_id);
				if(!tpNames.equals("")) tpNames += ",";
				tpNames += mt_name;
			}
			m.put("DCWORK_ACTIVITY_MSGTYPES",tpNames);
			
			m.put("icon", icon);
			// The same map object is added before the subject check below, so the substitution
			// still shows in mList.
			mList.add(m);
			//将空主题显示为流程名称
			String subject=(String)m.get("SUBJECT");
			// A blank or whitespace-only subject is replaced by the process name.
			if("".equals(subject.trim())){
				m.put("SUBJECT",m.get("PROCESS_NAME"));
			}
		}
		// Replaces the page's rows with the decorated ones, in the same order.
		p.setDatas(mList);

		queryHelper.setPage(p);
		List reserveList = new ArrayList();
		// Reserve fields are loaded only for a non-blank process type; otherwise the request gets
		// an empty list.
		if (processType != null && !processType.trim().equals(""))
		{
			reserveList = WFClientUtils.getReserveFieldsList(processType, true);
		}
		req.setAttribute("reserveList", reserveList);

		return "query.query";
	}

	/**
	 * 过滤流程注册信息条件
	 * @param map 表单信息
	 * @return List 注册信息过滤条件
	 */
	private List getProcCondition(Map map)
	{
		// Each non-blank string criterion becomes one condition map, whose pre and sur strings
		// wrap the value. The literal text "null", in any case, counts as absent.
		List result = new ArrayList();
		Map m;
		//过滤流程类型
		String PROCESS_TYPE = (String) map.get("PROCESS_TYPE");
		if (PROCESS_TYPE != null && !PROCESS_TYPE.trim().equals("")
				&& !"null".equalsIgnoreCase(PROCESS_TYPE))
		{
			m = new HashMap();
			m.put("column", "PROCESS_TYPE");
			m.put("value", PROCESS_TYPE);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}
		//过滤流程定义id
		String PRO_DEFINITION_ID = (String) map.get("PRO_DEFINITION_ID");
		if (PRO_DEFINITION_ID != null && !PRO_DEFINITION_ID.trim().equals("")
				&& !"null".equalsIgnoreCase(PRO_DEFINITION_ID))
		{
			m = new HashMap();
			m.put("column", "PRO_DEFINITION_ID");
			m.put("value", PRO_DEFINITION_ID);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}
		//过滤阅读状态
		String READ_MARK = (String) map.get("READ_MARK");
		// Empty pre and sur leave READ_MARK unquoted, unlike the quoted string columns.
		if (READ_MARK != null && !READ_MARK.trim().equals("")
				&& !"null".equalsIgnoreCase(READ_MARK))
		{
			m = new HashMap();
			m.put("column", "READ_MARK");
			m.put("value", READ_MARK);
			m.put("operator", "=");
			m.put("pre", "");
			m.put("sur", "");
			result.add(m);
		}
		//过滤用户
		String USER_ID = (String) map.get("USER_ID");
		if (USER_ID != null && !USER_ID.trim().equals("")
				&& !"null".equalsIgnoreCase(USER_ID))
		{
			m = new HashMap();
			m.put("column", "USER_ID");
			m.put("value", USER_ID);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}
		//过滤流程起始时间
		String START_TIME = (String) map.get("START_TIME");
		// Both time entries are added whether or not their value is null. Both compare against
		// PRO_STARTED_TIME, so the range bounds when the process started.
		Timestamp t_startTime = ((START_TIME != null) && !START_TIME.trim()
				.equals("")) ? UtilDateTime.toTimestamp(START_TIME) : null;
		Map s_time = new HashMap();
		s_time.put("column", "PRO_STARTED_TIME");
		s_time.put("value", t_startTime);
		s_time.put("operator", ">=");
		result.add(s_time);

		//过滤流程终止时间
		String END_TIME = (String) map.get("END_TIME");
		Timestamp t_endTime = ((END_TIME != null) && !END_TIME.trim().equals(""))
				? UtilDateTime.toTimestamp(END_TIME)
				: null;
		Map e_time = new HashMap();
		e_time.put("column", "PRO_STARTED_TIME");
		e_time.put("value", t_endTime);
		e_time.put("operator", "<=");
		e_time.put("pre", "'");
		e_time.put("sur", "'");
		result.add(e_time);

		return result;
	}

	/**
	 * 过滤表单
	 * @param map 表单信息
	 * @return List 表单信息过滤条件
	 */
	private List getFormCondition(Map map)
	{
		// A non-blank SUBJECT becomes a like match wrapped in percent signs, so abc matches any
		// subject containing abc. It is keyed by reserveKey rather than column.
		Map m;
		List result = new ArrayList();
		String SUBJECT = (String) map.get("SUBJECT");
		if (SUBJECT != null && !SUBJECT.trim().equals("")
				&& !"null".equalsIgnoreCase(SUBJECT))
		{
			m = new HashMap();
			m.put("reserveKey", "SUBJECT");
			m.put("value", SUBJECT);
			m.put("operator", "like");
			m.put("pre", "'%");
			m.put("sur", "%'");
			result.add(m);
		}
		return result;
	}

	/**
	 * Joins the three keyword strings with commas into one version string.
	 */
	public static String getVERInfo()
	{
		String date = "$Date: 2006/02/23 06:53:22 $";
		String author = "$Author: devuser $";
		String rev = "$Revision: 1.3 $";
		String ver = date + "," + author + "," + rev;
		return ver;
	}

	/**
	 * 获得查询期间
	 * @param request HttpServletRequest
	 * @return Map 查询期间
	 */
	public Map getTimeBound(HttpServletRequest request)
	{
		// Appends 00:00:00 to a non-empty start and 23:59:59 to a non-empty end, so one day D
		// covers D 00:00:00 through D 23:59:59. Null or empty values are stored as they are and
		// later give a null timestamp.
		Map m = new HashMap();
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		if (startTime != null && !startTime.equals(""))
		{
			startTime += " 00:00:00";
		}
		if (endTime != null && !endTime.equals(""))
		{
			endTime += " 23:59:59";
		}
		m.put("START_TIME", startTime);
		m.put("END_TIME", endTime);
		return m;
	}
}
