/*
 * Builds SQL Server query text over the WF_TASK_LIST task table and runs counts and listings
 * against it, adding the dialect's table hints to what TaskInfoJdbcDao provides. The four
 * column-list getters return the same SELECT prefix and differ only in lock hint or in a
 * started-time range; queryAllUpdateByWhereSql builds on the locking variant. The count and
 * listing methods inline filter values as quoted literals passed through escapeSql. All of them
 * except countEdocTaskInfo keep the date bounds as two ? placeholders. Each hands its text to a
 * query object, compiles it, then calls loadAll or run, and each call builds its own buffer with
 * no shared state.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.privatra.commons.jdbc.object.SqlFunction;

/**
 * Every query names WF_TASK_LIST with a WITH (...) table hint, which is SQL Server syntax.
 */
public class TaskInfoJdbcMSDao extends TaskInfoJdbcDao {
	/**
	 * Returns the unfiltered SELECT of all task columns with NOLOCK, so reads neither wait on nor
	 * block writers and may see uncommitted rows; callers append their own WHERE.
	 */
	public String getDetailSql() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ")
				.append("PROCESS_ID")
				.append(",")
				.append("PRIORITY")
				.append(",")
				.append("RESOURCE_REQ_ID")
				.append(",")
				.append("RESOURCE_REQ_NAME")
				.append(",")
				.append("PROCESS_NAME")
				.append(",")
				.append("PRO_DESCRIPTION")
				.append(",")
				.append("PRO_CURRENT_STATE")
				.append(",")
				.append("PRO_STARTED_TIME")
				.append(",")
				.append("ACTIVITY_ID")
				.append(",")
				.append("ACT_DEFINITION_ID")
				.append(",")
				.append("ACT_CURRENT_STATE")
				.append(",")
				.append("ACTIVITY_NAME")
				.append(",")
				.append("FORM_ID")
				.append(",")
				.append("SOURCE_REFERENCE_ID")
				.append(",")
				.append("PREVIOUS_ACTIVITY")
				.append(",")
				.append("PREVIOUS_ACTIVITY_NAME")
				.append(",")
				.append("PREVIOUS_RESOURCE")
				.append(",")
				.append("PREVIOUS_RESOURCE_NAME")
				.append(",")
				.append("USER_ID")
				.append(",")
				.append("WORK_ORDER")
				.append(",")
				.append("USER_NAME")
				.append(",")
				.append("RESOURCE_TYPE")
				.append(",")
				.append("FROM_DATE")
				.append(",")
				.append("THRU_DATE")
				.append(",")
				.append("STATUS_ID")
				.append(",")
				.append("PROCESS_TYPE")
				.append(",")
				.append("PROCESS_RESERVE_TYPE_ID")
				.append(",")
				.append("MGR_NAME")
				.append(",")
				.append("CREATE_TIME")
				.append(",")
				.append("PRO_DEFINITION_ID")
				.append(",")
				.append("READ_MARK")
				.append(" FROM WF_TASK_LIST WITH (NOLOCK) ");

		return sb.toString();
	}

	/**
	 * Same column list as getDetailSql but with UPDLOCK, HOLDLOCK and ROWLOCK: matched rows take
	 * update locks kept until the enclosing transaction ends, so a caller that reads and then
	 * updates them inside one transaction keeps other writers out in between. Under autocommit the
	 * locks end with the statement.
	 */
	public String getUpdateQuerySql() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ")
				.append("PROCESS_ID")
				.append(",")
				.append("PRIORITY")
				.append(",")
				.append("RESOURCE_REQ_ID")
				.append(",")
				.append("RESOURCE_REQ_NAME")
				.append(",")
				.append("PROCESS_NAME")
				.append(",")
				.append("PRO_DESCRIPTION")
				.append(",")
				.append("PRO_CURRENT_STATE")
				.append(",")
				.append("PRO_STARTED_TIME")
				.append(",")
				.append("ACTIVITY_ID")
				.append(",")
				.append("ACT_DEFINITION_ID")
				.append(",")
				.append("ACT_CURRENT_STATE")
				.append(",")
				.append("ACTIVITY_NAME")
				.append(",")
				.append("FORM_ID")
				.append(",")
				.append("SOURCE_REFERENCE_ID")
				.append(",")
				.append("PREVIOUS_ACTIVITY")
				.append(",")
				.append("PREVIOUS_ACTIVITY_NAME")
				.append(",")
				.append("PREVIOUS_RESOURCE")
				.append(",")
				.append("PREVIOUS_RESOURCE_NAME")
				.append(",")
				.append("USER_ID")
				.append(",")
				.append("WORK_ORDER")
				.append(",")
				.append("USER_NAME")
				.append(",")
				.append("RESOURCE_TYPE")
				.append(",")
				.append("FROM_DATE")
				.append(",")
				.append("THRU_DATE")
				.append(",")
				.append("STATUS_ID")
				.append(",")
				.append("PROCESS_TYPE")
				.append(",")
				.append("PROCESS_RESERVE_TYPE_ID")
				.append(",")
				.append("MGR_NAME")
				.append(",")
				.append("CREATE_TIME")
				.append(",")
				.append("PRO_DEFINITION_ID")
				.append(",")
				.append("READ_MARK")
				.append(" FROM WF_TASK_LIST WITH (UPDLOCK,HOLDLOCK,ROWLOCK) ");

		return sb.toString();
	}

	/**
	 * Dirty-read SELECT of every task column with no WHERE clause; it builds exactly the same
	 * string as getDetailSql.
	 */
	public String getQuerySql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("PROCESS_ID").append(",").append(
				"PRIORITY").append(",").append("RESOURCE_REQ_ID").append(",")
				.append("RESOURCE_REQ_NAME").append(",").append("PROCESS_NAME")
				.append(",").append("PRO_DESCRIPTION").append(",").append(
						"PRO_CURRENT_STATE").append(",").append(
						"PRO_STARTED_TIME").append(",").append("ACTIVITY_ID")
				.append(",").append("ACT_DEFINITION_ID").append(",").append(
						"ACT_CURRENT_STATE").append(",").append(
						"ACTIVITY_NAME").append(",").append("FORM_ID").append(
						",").append("SOURCE_REFERENCE_ID").append(",").append(
						"PREVIOUS_ACTIVITY").append(",").append(
						"PREVIOUS_ACTIVITY_NAME").append(",").append(
						"PREVIOUS_RESOURCE").append(",").append(
						"PREVIOUS_RESOURCE_NAME").append(",").append("USER_ID")
				.append(",").append("WORK_ORDER").append(",").append(
						"USER_NAME").append(",").append("RESOURCE_TYPE")
				.append(",").append("FROM_DATE").append(",").append(
						"THRU_DATE").append(",").append("STATUS_ID").append(
						",").append("PROCESS_TYPE").append(",").append(
						"PROCESS_RESERVE_TYPE_ID").append(",").append(
						"MGR_NAME").append(",").append("CREATE_TIME").append(
						",").append("PRO_DEFINITION_ID").append(",").append(
						"READ_MARK").append(" FROM WF_TASK_LIST WITH (NOLOCK) ");

		return sb.toString();
	}

	/**
	 * Adds an inclusive PRO_STARTED_TIME range with two placeholders, bound in order start then
	 * end.
	 */
	public String getQueryDateSql() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("PROCESS_ID").append(",").append(
				"PRIORITY").append(",").append("RESOURCE_REQ_ID").append(",")
				.append("RESOURCE_REQ_NAME").append(",").append("PROCESS_NAME")
				.append(",").append("PRO_DESCRIPTION").append(",").append(
						"PRO_CURRENT_STATE").append(",").append(
						"PRO_STARTED_TIME").append(",").append("ACTIVITY_ID")
				.append(",").append("ACT_DEFINITION_ID").append(",").append(
						"ACT_CURRENT_STATE").append(",").append(
						"ACTIVITY_NAME").append(",").append("FORM_ID").append(
						",").append("SOURCE_REFERENCE_ID").append(",").append(
						"PREVIOUS_ACTIVITY").append(",").append(
						"PREVIOUS_ACTIVITY_NAME").append(",").append(
						"PREVIOUS_RESOURCE").append(",").append(
						"PREVIOUS_RESOURCE_NAME").append(",").append("USER_ID")
				.append(",").append("WORK_ORDER").append(",").append(
						"USER_NAME").append(",").append("RESOURCE_TYPE")
				.append(",").append("FROM_DATE").append(",").append(
						"THRU_DATE").append(",").append("STATUS_ID").append(
						",").append("PROCESS_TYPE").append(",").append(
						"PROCESS_RESERVE_TYPE_ID").append(",").append(
						"MGR_NAME").append(",").append("CREATE_TIME").append(
						",").append("PRO_DEFINITION_ID").append(",").append(
						"READ_MARK").append(
						" FROM WF_TASK_LIST WITH (NOLOCK) WHERE PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ");

		return sb.toString();
	}

	// doubles single quotes so a value cannot close the SQL string literal
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text null, so a missing id yields a literal like
		// USER_ID= 'null' rather than an exception; O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Checks the ORDER BY column, which cannot be a placeholder: a letter or underscore, then
	 * letters, digits or underscores, so FROM_DATE passes while FROM_DATE DESC fails on the space.
	 */
	private static boolean isColumnName(String name) {
		return name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * Counts a user's open tasks per PROCESS_TYPE: ORGAN_ID is matched against USER_ID with
	 * RESOURCE_TYPE HUMAN, READ_MARK filters only when non-blank, and START_TIME and END_TIME
	 * bound the FROM_DATE range.
	 */
	public List countWithType(Map map) {
		StringBuffer sql = new StringBuffer();
		// Open means the status is not completed, delegated, cancelled or sent, and the activity
		// is in none of the three closed states.
		sql.append(" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WITH (NOLOCK)  WHERE "
				+
				" STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");

		String organId = (String) map.get("ORGAN_ID");
		String readMark = (String) map.get("READ_MARK");
		String startTime = (String) map.get("START_TIME");
		String endTime = (String) map.get("END_TIME");
		// Null or blank strings become null timestamps without being parsed; a value of only
		// spaces trims to empty and is skipped.
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("") ? UtilDateTime
				.toTimestamp(startTime)
				: null;
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("") ? UtilDateTime
				.toTimestamp(endTime) : null;

		// These two markers are the statement's only parameters; loadAll receives start then end
		// in that order, and every other filter is inlined as a literal.
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		sql.append(" AND USER_ID= '").append(escapeSql(organId)).append(
				"' AND RESOURCE_TYPE='HUMAN' ");

		if (readMark != null && !readMark.trim().equals("")) {
			sql.append(" AND READ_MARK= '").append(escapeSql(readMark)).append("' ");
		}

		sql.append(" GROUP BY PROCESS_TYPE ");

		// Names the columns the SELECT yields, the TASK_COUNT alias included, for
		// TaskInfoCountQuery.
		List columns = new ArrayList();
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(), sql
				.toString(), columns);
		// compile precedes loadAll here and in every query method below.
		tc.compile();
		return tc.loadAll(t_startTime, t_endTime);
	}

	/**
	 * Groups the same open human tasks by the sender in PREVIOUS_RESOURCE, with PROCESS_TYPE
	 * filtering only when non-blank.
	 */
	public List countWithSender(Map map) {
		StringBuffer sql = new StringBuffer();
		// PREVIOUS_RESOURCE_NAME goes through MAX because only PREVIOUS_RESOURCE is grouped; it
		// yields one name per sender even if rows differ.
		sql
				.append(
						" SELECT PREVIOUS_RESOURCE,MAX(PREVIOUS_RESOURCE_NAME) AS PREVIOUS_RESOURCE_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		String processType = (String) map.get("PROCESS_TYPE");
		String organId = (String) map.get("ORGAN_ID");
		String readMark = (String) map.get("READ_MARK");
		String startTime = (String) map.get("START_TIME");
		String endTime = (String) map.get("END_TIME");
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("") ? UtilDateTime
				.toTimestamp(startTime)
				: null;
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("") ? UtilDateTime
				.toTimestamp(endTime) : null;

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		if (processType != null && !processType.trim().equals("")) {
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}
		sql.append(" AND USER_ID= '").append(escapeSql(organId)).append(
				"' AND RESOURCE_TYPE='HUMAN' ");

		if (readMark != null && !readMark.trim().equals("")) {
			sql.append(" AND READ_MARK= '").append(escapeSql(readMark)).append("' ");
		}

		sql.append(" GROUP BY PREVIOUS_RESOURCE ");

		List columns = new ArrayList();
		columns.add("PREVIOUS_RESOURCE");
		columns.add("PREVIOUS_RESOURCE_NAME");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(), sql
				.toString(), columns);
		tc.compile();
		return tc.loadAll(t_startTime, t_endTime);
	}

	/**
	 * Same filters as countWithSender, grouped by process definition; MAX(PROCESS_NAME) supplies
	 * one display name per PRO_DEFINITION_ID.
	 */
	public List countWithProcess(Map map) {
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		String processType = (String) map.get("PROCESS_TYPE");
		String organId = (String) map.get("ORGAN_ID");
		String readMark = (String) map.get("READ_MARK");
		String startTime = (String) map.get("START_TIME");
		String endTime = (String) map.get("END_TIME");

		Timestamp t_startTime = startTime != null && !startTime.trim().equals("") ? UtilDateTime
				.toTimestamp(startTime)
				: null;
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("") ? UtilDateTime
				.toTimestamp(endTime) : null;

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		if (processType != null && !processType.trim().equals("")) {
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}
		sql.append(" AND USER_ID= '").append(escapeSql(organId)).append(
				"' AND RESOURCE_TYPE='HUMAN' ");

		if (readMark != null && !readMark.trim().equals("")) {
			sql.append(" AND READ_MARK= '").append(escapeSql(readMark)).append("' ");
		}

		sql.append(" GROUP BY PRO_DEFINITION_ID ");
		List columns = new ArrayList();
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(), sql
				.toString(), columns);
		tc.compile();
		return tc.loadAll(t_startTime, t_endTime);
	}

	/**
	 * Counts tasks with status TASK_SENT and an activity not closed, grouped by PROCESS_TYPE. A
	 * task counts when its USER_ID is in roleIds with RESOURCE_TYPE ROLE, or in orgIds with
	 * ORGANIZATIONAL_UNIT.
	 */
	public List countWithType(List roleIds, List orgIds) {
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		// Seeding with '-1' keeps the IN list non-empty, since IN () is a syntax error; roleIds
		// [R1, R2] give '-1','R1','R2', and a null or empty list leaves just '-1'.
		String roleSql = "'-1'";
		if (roleIds != null && !roleIds.isEmpty()) {
			for (int i = 0; i < roleIds.size(); i++) {
				// escapeSql applies String.valueOf, so list elements need not be strings.
				roleSql += ",'" + escapeSql(roleIds.get(i)) + "'";
			}
		}

		String orgSql = "'-1'";
		if (orgIds != null && !orgIds.isEmpty()) {
			for (int i = 0; i < orgIds.size(); i++) {
				orgSql += ",'" + escapeSql(orgIds.get(i)) + "'";
			}
		}

		sql.append(" AND (");

		// The two branches are ORed inside the parenthesis opened above; the closing ' )' must
		// follow, or the OR would escape the AND chain and loosen the status filter.
		sql.append(" ( USER_ID IN (").append(roleSql).append(
				") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN (").append(
				orgSql).append(") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
		sql.append(" )");

		sql.append(" GROUP BY PROCESS_TYPE ");

		List columns = new ArrayList();
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(), sql
				.toString(), columns);
		tc.compile();
		return tc.loadAll(null, null);
	}

	/**
	 * Like the list-based countWithType but grouped by PRO_DEFINITION_ID, with PROCESS_TYPE added
	 * as a literal filter only when non-blank.
	 */
	public List countWithProcess(String processType, List roleIds, List orgIds) {
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		if (processType != null && !processType.trim().equals("")) {
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}

		String roleSql = "'-1'";
		if (roleIds != null && !roleIds.isEmpty()) {
			for (int i = 0; i < roleIds.size(); i++) {
				roleSql += ",'" + escapeSql(roleIds.get(i)) + "'";
			}
		}

		String orgSql = "'-1'";
		if (orgIds != null && !orgIds.isEmpty()) {
			for (int i = 0; i < orgIds.size(); i++) {
				orgSql += ",'" + escapeSql(orgIds.get(i)) + "'";
			}
		}

		sql.append(" AND (");

		sql.append(" ( USER_ID IN (").append(roleSql).append(
				") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN (").append(
				orgSql).append(") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
		sql.append(" )");

		sql.append(" GROUP BY PRO_DEFINITION_ID ");

		List columns = new ArrayList();
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(), sql
				.toString(), columns);
		tc.compile();
		return tc.loadAll(null, null);
	}

	/**
	 * Lists all columns of the open human tasks of USER_ID, optionally narrowed by PROCESS_TYPE, a
	 * comma-separated PRO_DEFINITION_ID list and READ_MARK, sorts them, then cuts the result to
	 * topSize in memory.
	 */
	public List getTopDaiBanList(int topSize, Map map) {
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT * FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");

		String processType = (String) map.get("PROCESS_TYPE");
		String proDefId = (String) map.get("PRO_DEFINITION_ID");
		String userId = (String) map.get("USER_ID");
		String readMark = (String) map.get("READ_MARK");

		sql.append(" AND USER_ID= '").append(escapeSql(userId)).append(
				"' AND RESOURCE_TYPE='HUMAN' ");

		if (processType != null && !processType.trim().equals("")) {
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}

		if (proDefId != null && !proDefId.trim().equals("")) {
			// StringTokenizer skips empty pieces and does not trim, so 'P1,,P2' gives IN
			// ('-1','P1','P2') while 'P1, P2' keeps the leading space in ' P2'; the '-1' head
			// keeps the list non-empty.
			StringTokenizer procs = new StringTokenizer(proDefId, ",");
			sql.append(" AND PRO_DEFINITION_ID  IN ('-1'");
			while (procs.hasMoreTokens()) {
				sql.append(",'").append(escapeSql(procs.nextToken())).append("'");
			}
			sql.append(") ");
		}

		if (readMark != null && !readMark.trim().equals("")) {
			sql.append(" AND READ_MARK= '").append(escapeSql(readMark)).append("' ");
		}

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

		// The requested sort is used only when sortName passes isColumnName and sortType is ASC or
		// DESC in any case; otherwise, including a missing entry, rows come newest FROM_DATE
		// first, then highest PRIORITY.
		String sortName = (String) map.get("sortName");
		String sortType = (String) map.get("sortType");
		if (sortName != null && isColumnName(sortName.trim()) && sortType != null
				&& (sortType.trim().equalsIgnoreCase("ASC") || sortType.trim()
						.equalsIgnoreCase("DESC"))) {
			sql.append(" ORDER BY ").append(sortName.trim()).append(" ").append(
					sortType.trim());
		} else {
			sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
		}

		TaskInfoQuery tc = new TaskInfoQuery(getDataSource(), sql.toString());
		tc.compile();
		List retList = tc.loadAll(null, null);
		// All matching rows are loaded before truncating. topSize 0 or less, or not smaller than
		// the result, returns the full list; topSize 5 of 12 rows returns a subList view of the
		// first five, backed by the loaded list.
		if (topSize > 0 && topSize < retList.size()) {
			return retList.subList(0, topSize);
		} else {
			return retList;
		}
	}

	// 公文类型使用
	public int countEdocTaskInfo(Map map) {
		// Counts the open human tasks of USER_ID with a single scalar COUNT(1) and no
		// placeholders, run through SqlFunction.
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT COUNT(1) FROM WF_TASK_LIST WITH (NOLOCK) WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");

		String processType = (String) map.get("PROCESS_TYPE");
		String userId = (String) map.get("USER_ID");
		String readMark = (String) map.get("READ_MARK");

		sql.append(" AND USER_ID= '").append(escapeSql(userId)).append(
				"' AND RESOURCE_TYPE='HUMAN' ");

		if (processType != null && !processType.trim().equals("")) {
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}
		if (readMark != null && !readMark.trim().equals("")) {
			sql.append(" AND READ_MARK= '").append(escapeSql(readMark)).append("' ");
		}

		// EDOC_TYPE_LIST must be present, or size() below throws NullPointerException; each
		// element is a map holding a PRO_DEFINITION_ID and EDOC_TYPE pair.
		List edocTypeList = (List) map.get("EDOC_TYPE_LIST");

		StringBuffer edocSql = new StringBuffer("");
		for (int i = 0; i < edocTypeList.size(); i++) {
			Map typeMap = (Map) edocTypeList.get(i);
			String proDefId = (String) typeMap.get("PRO_DEFINITION_ID");
			String edocType = (String) typeMap.get("EDOC_TYPE");

			// Pairs are joined with OR, each pair an AND of definition and
			// PROCESS_RESERVE_TYPE_ID; two entries give (A AND x) OR (B AND y).
			if (i > 0) {
				edocSql.append(" OR ");
			}
			edocSql.append(" (PRO_DEFINITION_ID='").append(escapeSql(proDefId)).append(
					"' AND PROCESS_RESERVE_TYPE_ID='").append(escapeSql(edocType)).append(
					"')");
		}

		// An empty list leaves edocSql blank, so no type restriction is added and every open task
		// of the user is counted.
		if (!edocSql.toString().trim().equals("")) {
			sql.append(" AND (").append(edocSql.toString()).append(") ");
		}

		// The int that run returns is passed back as the count.
		SqlFunction sf = new SqlFunction(getDataSource(), sql.toString());
		sf.compile();
		return sf.run();
	}

	/**
	 * Selects with the locking hints of getUpdateQuerySql over a PRO_STARTED_TIME range; a
	 * non-blank whereSql is appended verbatim after AND, so it must be a complete condition on
	 * WF_TASK_LIST columns.
	 */
	public List queryAllUpdateByWhereSql(String whereSql) {
		String sql = this.getUpdateQuerySql()
				+ " WHERE PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ";
		if (whereSql != null && !whereSql.trim().equals("")) {
			sql += " AND " + whereSql;
		}
		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);
		queryer.compile();
		return queryer.loadAll(null, null);
	}

}
