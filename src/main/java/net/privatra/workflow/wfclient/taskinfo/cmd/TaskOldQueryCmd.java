/*
 * Serves paged task lists for the current organ in two ways and stores the page on the
 * QueryHelper. query builds SQL text over WF_ACT_LIST, filtered to USER_TYPE 'history' and open
 * states. When a ReseverInfo bean is registered under the procDefId, query joins WF_ACT_LIST with
 * that bean's reserve-field table and adds its columns, search filters and subject column.
 * queryold instead turns the request into condition maps through getProcCondition and
 * getFormCondition and hands them to TaskInfoQueryService.queryTaskYiBan. Both set the reserveList
 * attribute and return "query.query". escapeSql protects values placed inside quoted SQL literals.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.Page;
import net.privatra.util.StringUtils;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.wfclient.taskinfo.query.TaskInfoQueryService;
import net.privatra.workflow.wfclient.tasklist.ReseverInfo;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.ld.dao.QuickDao;

public class TaskOldQueryCmd extends TaskInfoCommonQueryCmd {

	private static UtilDebugImpl log = new UtilDebugImpl();

	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
		ClientUtils.bindEmployee();

		// getOrganId is inherited. Its result is exposed as ORGAN_ID and used as the P.USER_ID
		// filter.
		String userId = getOrganId(req);
		req.setAttribute("ORGAN_ID", userId);

		String processType = req.getParameter("processType");

		String procDefId = req.getParameter("procDefId");
		String proc_subject = req.getParameter("process_subject");

		Object resverinfo = null;
		try {
			// Any RuntimeException from the bean lookup is swallowed, which leaves resverinfo null
			// so the single-table query is used.
			resverinfo = ComponentFactory.getBean(procDefId);
		} catch (RuntimeException rt) {// 不做任何处理
		}

		String ftable = null;// 预留字段表名
		String SOURCE_REFERENCE_ID = null;
		String columsSql = null;
		String SUBJECT = null;
		String searchsql = null;

		// Only a ReseverInfo bean turns on the join. A bean of another type, like no bean, falls
		// through to the plain query.
		if (resverinfo != null && resverinfo instanceof ReseverInfo) {
			ReseverInfo info = (ReseverInfo) resverinfo;
			ftable = info.getTable();
			SOURCE_REFERENCE_ID = info.getSOURCE_REFERENCE_ID();
			SUBJECT = info.getSUBJECT();// 预留字段表中的主题字段名
			Map searchColums = info.getSearchColums();// 查询条件的数据
			req.setAttribute("searchColums", searchColums);// 查询条件的数据

			// Each search-column key is used both as a request parameter name and as a column of
			// F. A non-empty value adds a LIKE clause with its quotes doubled. For example, key
			// TITLE with value O'Neil adds " AND F.TITLE like '%O''Neil%'".
			Iterator<String> its = searchColums.keySet().iterator();
			StringBuffer scsql = new StringBuffer();
			while (its.hasNext()) {// 得到查询条件
				String fieldid = (String) its.next();
				String value = req.getParameter(fieldid);
				if (!StringUtils.isEmpty(value)) {
					scsql.append(" AND F.").append(fieldid).append(" like '%")
							.append(escapeSql(value)).append("%'");
				}
			}
			// process_subject filters only when the bean names a SUBJECT column. Without a reserve
			// table, the subject parameter is not used in this query.
			if (!StringUtils.isEmpty(proc_subject) && SUBJECT != null) {
				scsql.append(" AND F.").append(SUBJECT).append(" like '%")
						.append(escapeSql(proc_subject)).append("%'");
			}
			searchsql = scsql.toString();

			Map reserveM = info.getColums();
			req.setAttribute("reserveM", reserveM);// 预留字段数据

			// Each reserve column is written as " F.col,", and the SUBJECT alias closes the list
			// so no comma dangles. For example, keys A and B with subject column T give " F.A,
			// F.B,F.T SUBJECT ".
			StringBuffer csql = new StringBuffer();
			Iterator<String> it = reserveM.keySet().iterator();
			while (it.hasNext()) {
				String fieldid = (String) it.next();
				csql.append(" F.").append(fieldid).append(",");
			}
			if (SUBJECT == null) {
				csql.append("P.PROCESS_NAME SUBJECT ");// 将流程名称做为主题赋值给SUBJECT
			} else {
				csql.append("F.").append(SUBJECT).append(" SUBJECT ");// 将预留字段表的主题字段赋值给SUBJECT
			}
			columsSql = csql.toString();
		}

		StringBuffer sql = new StringBuffer(200);

		// F is joined on P.SOURCE_REFERENCE_ID against the bean's own reference column. searchsql
		// is appended after the USER_ID clause, so each of its clauses starts with " AND".
		if (ftable != null) {
			sql.append("SELECT P.*, ")
					.append(columsSql)
					.append(" from WF_ACT_LIST P ,")
					.append(ftable)
					.append(" F where P.SOURCE_REFERENCE_ID=F.")
					.append(SOURCE_REFERENCE_ID)
					.append(" AND P.PRO_CURRENT_STATE NOT IN ('closed.completed','closed.terminated','closed.aborted')  AND P.USER_TYPE = 'history' ")
					.append("AND P.PRO_DEFINITION_ID='")
					.append(escapeSql(procDefId))
					.append("' AND P.PROCESS_TYPE = '")
					.append(escapeSql(processType)).append("' AND P.USER_ID = '")
					.append(userId).append("' ");
			sql.append(searchsql);
		} else {
			// Without a reserve table, the process name is aliased as SUBJECT so the view still
			// has that column.
			sql.append(
					"SELECT P.*,P.PROCESS_NAME SUBJECT from WF_ACT_LIST P where P.PRO_CURRENT_STATE NOT IN ('closed.completed','closed.terminated','closed.aborted')  AND P.USER_TYPE = 'history' ")
					.append("AND P.PRO_DEFINITION_ID='")
					.append(escapeSql(procDefId))
					.append("'  AND P.PROCESS_TYPE = '")
					.append(escapeSql(processType)).append("' AND P.USER_ID = '")
					.append(userId).append("' ");
		}

		/* 客户端查询代码 */
		String sortName = (String) map.get("sortName");
		String sortType = (String) map.get("sortType");
		// When either sort key is missing from the map, rows are listed newest first by start
		// time.
		if (sortType == null || sortName == null) {
			sql.append(" ORDER BY PRO_STARTED_TIME DESC ");
		} else {
			// 排序字段和方向只接受列名与 ASC/DESC
			if (sortName.matches("[A-Za-z0-9_.]+"))
				sql.append(" ORDER BY ").append(sortName + " ");
			if (sortType.trim().matches("(?i)ASC|DESC"))
				sql.append(sortType);
		}
		// QuickDao runs the text query for the rows selected in queryHelper's RowSelection and
		// returns that Page.
		Page p = QuickDao.excuteQueryPageSql(sql.toString(),
				queryHelper.getRowSelection());
		queryHelper.setPage(p);

		/* 客户端查询代码end */

		List reserveList = new ArrayList();
		// This handler always publishes an empty reserveList, whereas queryold loads reserve
		// fields.
		req.setAttribute("reserveList", reserveList);

		return "query.query";
	}

	public String queryold(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
		ClientUtils.bindEmployee();

		String userId = getOrganId(req);
		req.setAttribute("ORGAN_ID", userId);

		String processType = req.getParameter("processType");

		String procDefId = req.getParameter("procDefId");
		String proc_subject = req.getParameter("process_subject");

		// A caller's map is changed in place. A null map is replaced by a fresh one.
		if (map == null) {
			map = new HashMap();
		}
		map.put("PROCESS_TYPE", processType);
		map.put("PRO_DEFINITION_ID", procDefId);
		map.put("USER_ID", userId);
		// getProcCondition reads START_TIME and END_TIME from this merged map.
		map.putAll(getTimeBound(req));
		map.put("SUBJECT", proc_subject);

		List procCondition = getProcCondition(map);
		List formCondition = getFormCondition(map);
		Page p = new TaskInfoQueryService().queryTaskYiBan(processType,
				procDefId, formCondition, procCondition, null,
				queryHelper.getRowSelection());
		List mlist = new ArrayList();
		List list = p.getDatas();
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String subject = (String) m.get("SUBJECT");
			// Only an exactly empty SUBJECT falls back to PROCESS_NAME. A null SUBJECT is left as
			// it is.
			if ("".equals(subject)) {
				m.put("SUBJECT", m.get("PROCESS_NAME"));
			}
			mlist.add(m);
		}
		p.setDatas(mlist);
		queryHelper.setPage(p);

		List reserveList = new ArrayList();
		// Reserve fields are loaded only for a non-blank processType; otherwise the list stays
		// empty.
		if (processType != null && !processType.trim().equals("")) {
			reserveList = WFClientUtils.getReserveFieldsList(processType, true);
		}
		req.setAttribute("reserveList", reserveList);
		return "query.query";
	}

	/**
	 * Builds condition maps with column, value and operator keys, plus pre/sur strings that wrap
	 * the value. PROCESS_TYPE, PRO_DEFINITION_ID, READ_MARK and USER_ID are each added only when
	 * non-blank and not "null" in any case. READ_MARK gets empty wrappers, so it is compared
	 * unquoted. The two PRO_STARTED_TIME bounds are always appended, even when their value is
	 * null.
	 */
	private List getProcCondition(Map map) {
		List result = new ArrayList();

		// 流程种类
		String PROCESS_TYPE = (String) map.get("PROCESS_TYPE");
		if (!(PROCESS_TYPE == null || PROCESS_TYPE.trim().equals("") || "null"
				.equalsIgnoreCase(PROCESS_TYPE))) {
			Map m = new HashMap();
			m.put("column", "PROCESS_TYPE");
			m.put("value", PROCESS_TYPE);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}

		// 流程id
		String PRO_DEFINITION_ID = (String) map.get("PRO_DEFINITION_ID");
		if (!(PRO_DEFINITION_ID == null || PRO_DEFINITION_ID.trim().equals("")
				|| "null".equalsIgnoreCase(PRO_DEFINITION_ID))) {
			Map m = new HashMap();
			m.put("column", "PRO_DEFINITION_ID");
			m.put("value", PRO_DEFINITION_ID);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}

		// 阅读标记
		String READ_MARK = (String) map.get("READ_MARK");
		if (!(READ_MARK == null || READ_MARK.trim().equals("") || "null"
				.equalsIgnoreCase(READ_MARK))) {
			Map m = new HashMap();
			m.put("column", "READ_MARK");
			m.put("value", READ_MARK);
			m.put("operator", "=");
			m.put("pre", "");
			m.put("sur", "");
			result.add(m);
		}

		// 用户信息
		String USER_ID = (String) map.get("USER_ID");
		if (!(USER_ID == null || USER_ID.trim().equals("") || "null"
				.equalsIgnoreCase(USER_ID))) {
			Map m = new HashMap();
			m.put("column", "USER_ID");
			m.put("value", USER_ID);
			m.put("operator", "=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}

		String START_TIME = (String) map.get("START_TIME");
		
		// A blank or missing START_TIME yields a null Timestamp, but the condition map is still
		// added.
		Timestamp t_startTime = (START_TIME == null || START_TIME.trim()
				.equals("")) ? null : UtilDateTime.toTimestamp(START_TIME);
		Map s_time = new HashMap();
		s_time.put("column", "PRO_STARTED_TIME");
		s_time.put("value", t_startTime);
		s_time.put("operator", ">=");

		result.add(s_time);

		String END_TIME = (String) map.get("END_TIME");
		Timestamp t_endTime = (END_TIME == null || END_TIME.trim().equals("")) ? null
				: UtilDateTime.toTimestamp(END_TIME);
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
	 * Returns at most one condition: a LIKE on reserve key SUBJECT wrapped as '%value%'. It is
	 * added only when the subject is non-blank and not "null"; otherwise the list is empty.
	 */
	private List getFormCondition(Map map) {
		List result = new ArrayList();

		// SUBJECT 主题
		String SUBJECT = (String) map.get("SUBJECT");
		if (SUBJECT == null)
			SUBJECT = "";
		if (!(SUBJECT == null || SUBJECT.trim().equals("") || "null"
				.equalsIgnoreCase(SUBJECT))) {
			Map m = new HashMap();
			m.put("reserveKey", "SUBJECT");
			m.put("value", SUBJECT);
			m.put("operator", "like");
			m.put("pre", "'%");
			m.put("sur", "%'");
			result.add(m);
		}

		return result;
	}

	// 在单引号包围的 SQL 字面量中转义单引号
	private static String escapeSql(String value) {
		// For example, a'b becomes a''b. A null input stays null, and StringBuffer.append writes
		// it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * @return Returns the vERInfo.
	 */
	public static String getVERInfo() {
		return "$Date: 2006/03/14 14:45:56 $,$Author: dev_user $,$Revision: 1.4 $";
	}
}
