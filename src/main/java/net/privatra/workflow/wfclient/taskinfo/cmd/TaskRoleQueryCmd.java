/*
 * Runs a task query filtered by the current employee's roles and organizations. The employee's
 * organ id is used to fetch the organization and role lists through GenericUserGroupMgr. Those
 * lists are stored with the process type and definition id in the criteria map. getProcCondition
 * renders each list as a quoted, comma-joined IN condition, and getFormCondition adds a subject
 * like match when SUBJECT is present. The page from TaskInfoQueryService.queryTaskRole is set on
 * the QueryHelper as returned, and reserve fields for a given process type go on the request.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.user.GenericUserGroupMgr;
import net.privatra.workflow.wfclient.taskinfo.query.TaskInfoQueryService;
import net.privatra.workflow.wfclient.utils.ClientUtils;

/**
 * <p>Title: Web 客户端 </p>
 * <p>Description: 工作流Web客户端</p>
 *
 */

public class TaskRoleQueryCmd extends QueryCommandSupportWithInit
{

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * net.privatra.waf.mvc.QueryCommandSupportWithInit#query(javax.servlet.http
	 * .HttpServletRequest, javax.servlet.http.HttpServletResponse,
	 * net.privatra.waf.mvc.QueryHelper, java.util.Map)
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception
	{
		// Runs before GetBspInfo is read for the current employee below.
		ClientUtils.bindEmployee();
		String userId;
		//过滤查询条件
		userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		String processType = req.getParameter("processType");
		String procDefId = req.getParameter("procDefId");
		// The organ id stands as the user id for both list lookups.
		UserGroupManager um = new GenericUserGroupMgr();
		List orgIds = um.getUserOrgList(userId);
		List roleIds = um.getUserRoleList(userId);
		// A caller may pass null, so a fresh map is made. Keys must match those read by
		// getProcCondition and getFormCondition.
		if (map == null)
		{
			map = new HashMap();
		}
		map.put("PROCESS_TYPE", processType);
		map.put("PRO_DEFINITION_ID", procDefId);
		map.put("ROLE_IDS", roleIds);
		map.put("ORG_IDS", orgIds);

		//调用查询服务
		List procCondition = getProcCondition(map); //流程注册信息查询条件
		List formCondition = getFormCondition(map); //表单信息查询条件
		// The fifth argument is passed as null. Paging comes from the helper's row selection, and
		// the rows are used without per-row changes.
		Page p = new TaskInfoQueryService().queryTaskRole(processType,
				procDefId, formCondition, procCondition, null, queryHelper
						.getRowSelection());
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
		// Each non-blank string criterion becomes one condition map. The literal text "null", in
		// any case, counts as absent.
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
		// READ_MARK is read only if the incoming map already held it. Empty pre and sur leave it
		// unquoted.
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
		//过滤角色
		List ROLE_IDS = (List) map.get("ROLE_IDS");
		// A null list adds no condition. Otherwise each id is quoted and comma-joined, with no
		// comma before the first because the buffer is still empty. For example, r1 and r2 give
		// 'r1','r2', which pre and sur wrap in parentheses for IN.
		if (ROLE_IDS != null)
		{
			m = new HashMap();
			m.put("column", "ROLE_ID");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ROLE_IDS.size(); i++)
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append("'").append(ROLE_IDS.get(i)).append("'");
			}
			m.put("value", sb.toString());
			m.put("operator", "IN");
			m.put("pre", "(");
			m.put("sur", ")");
			result.add(m);
		}

		//过滤组织(岗位)
		List ORG_IDS = (List) map.get("ORG_IDS");
		// Builds the same quoted IN list as for roles, here against ORG_ID.
		if (ORG_IDS != null)
		{
			m = new HashMap();
			m.put("column", "ORG_ID");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ORG_IDS.size(); i++)
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append("'").append(ORG_IDS.get(i)).append("'");
			}
			m.put("value", sb.toString());
			m.put("operator", "IN");
			m.put("pre", "(");
			m.put("sur", ")");
			result.add(m);
		}

		//过滤流程起始时间
		String START_TIME = (String) map.get("START_TIME");
		// Both time entries are added whether or not their value is null, and both compare against
		// PRO_STARTED_TIME.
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
		Map m;
		List result = new ArrayList();
		// A non-blank SUBJECT from the incoming map becomes a like match wrapped in percent signs,
		// keyed by reserveKey.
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

}
