/*
 * Reads finished-task rows from the WF_END_TASK_LIST table and returns them either as EndTaskInfo
 * objects or as maps of column name to string. Each public method builds its SQL at call time from
 * the base SELECT of getQuerySql or getQueryDateSql, appends optional filters and collects their
 * values in order. It then creates one of the nested query classes with as many declared
 * parameters as placeholders, compiles it and executes it. Where a query has a time window, the
 * two TIMESTAMP values are bound first, and null bounds are replaced by WfContainer.getStartTime
 * and getEndTime.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlFunction;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.instance.EndTaskInfo;
import net.privatra.workflow.instance.dao.IEndTaskInfoDao;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EndTaskInfoJdbcDao extends BaseJdbcDao implements IEndTaskInfoDao {
	private static Log log = LogFactory.getLog(EndTaskInfoJdbcDao.class);
	/**
	 * Base SELECT text, built once when the class loads.
	 */
	private static final String querySql = getQuerySql();

	/**
	 * Selects 23 columns with no WHERE clause, so callers append " WHERE ..." themselves. The
	 * column names must match the names the mapRow methods read; a column added here is only
	 * picked up if mapRow reads it too.
	 */
	public static String getQuerySql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("RESOURCE_REQ_ID");
		sb.append(",");
		sb.append("PROCESS_NAME");
		sb.append(",");
		sb.append("RESOURCE_REQ_NAME");
		sb.append(",");
		sb.append("PROCESS_TYPE");
		sb.append(",");
		sb.append("PROCESS_RESERVE_TYPE_ID");
		sb.append(",");
		sb.append("PRO_DEFINITION_ID");
		sb.append(",");
		sb.append("PRO_DESCRIPTION");
		sb.append(",");
		sb.append("PRO_CURRENT_STATE");
		sb.append(",");
		sb.append("PRO_STARTED_TIME");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append(",");
		sb.append("ACT_DEFINITION_ID");
		sb.append(",");
		sb.append("ACTIVITY_NAME");
		sb.append(",");
		sb.append("FORM_ID");
		sb.append(",");
		sb.append("SOURCE_REFERENCE_ID");
		sb.append(",");
		sb.append("CREATE_TIME");
		sb.append(",");
		sb.append("USER_ID");
		sb.append(",");
		sb.append("USER_NAME");
		sb.append(",");
		sb.append("FROM_DATE");
		sb.append(",");
		sb.append("THRU_DATE");
		sb.append(",");
		sb.append("LAST_STATE_TIME");
		sb.append(",");
		sb.append("ORG_ID");
		sb.append(",");
		sb.append("MGR_NAME");
		sb.append(" FROM WF_END_TASK_LIST");

		return sb.toString();
	}

	/**
	 * Same column list as getQuerySql, but it ends in an inclusive PRO_STARTED_TIME window with
	 * two placeholders, bound start then end. Because WHERE is already present, callers add
	 * further conditions with AND.
	 */
	public static String getQueryDateSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("RESOURCE_REQ_ID");
		sb.append(",");
		sb.append("PROCESS_NAME");
		sb.append(",");
		sb.append("RESOURCE_REQ_NAME");
		sb.append(",");
		sb.append("PROCESS_TYPE");
		sb.append(",");
		sb.append("PROCESS_RESERVE_TYPE_ID");
		sb.append(",");
		sb.append("PRO_DEFINITION_ID");
		sb.append(",");
		sb.append("PRO_DESCRIPTION");
		sb.append(",");
		sb.append("PRO_CURRENT_STATE");
		sb.append(",");
		sb.append("PRO_STARTED_TIME");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append(",");
		sb.append("ACT_DEFINITION_ID");
		sb.append(",");
		sb.append("ACTIVITY_NAME");
		sb.append(",");
		sb.append("FORM_ID");
		sb.append(",");
		sb.append("SOURCE_REFERENCE_ID");
		sb.append(",");
		sb.append("CREATE_TIME");
		sb.append(",");
		sb.append("USER_ID");
		sb.append(",");
		sb.append("USER_NAME");
		sb.append(",");
		sb.append("FROM_DATE");
		sb.append(",");
		sb.append("THRU_DATE");
		sb.append(",");
		sb.append("LAST_STATE_TIME");
		sb.append(",");
		sb.append("ORG_ID");
		sb.append(",");
		sb.append("MGR_NAME");
		sb.append(" FROM WF_END_TASK_LIST WHERE PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ");

		return sb.toString();
	}

	/**
	 * Runs grouped count queries whose first two placeholders are the time window, and maps each
	 * row to a Map keyed by the requested column names.
	 */
	protected static class TaskInfoCountQuery extends MappingSqlQuery {
		/**
		 * Names of the columns copied into each row map. They must match the SELECT aliases
		 * exactly, because mapRow reads them by name.
		 */
		List columns = new ArrayList();

		/**
		 * Declares only the two TIMESTAMP window parameters, for SQL with no further placeholders.
		 */
		protected TaskInfoCountQuery(DataSource ds, String sql, List cols) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			this.columns = cols;
		}

		/**
		 * Declares the two TIMESTAMP parameters and then paramCount VARCHARs. This is the same
		 * order in which loadAll(start, end, params) lays out the values, so paramCount must equal
		 * params.size().
		 */
		protected TaskInfoCountQuery(DataSource ds, String sql, List cols,
				int paramCount) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			this.columns = cols;
		}

		/**
		 * Every column is read with getString, so numeric aggregates such as TASK_COUNT reach
		 * callers as strings, for example "7".
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Map m = new HashMap();
			for (int i = 0; i < this.columns.size(); i++) {
				String colName = (String) this.columns.get(i);
				m.put(colName, rs.getString(colName));
			}
			return m;
		}

		public List loadAll(Timestamp startTime, Timestamp endTime) {
			return execute(new Object[] {
					startTime == null ? WfContainer.getStartTime() : startTime,
					endTime == null ? WfContainer.getEndTime() : endTime });
		}

		/**
		 * Builds the value array as [start, end, params...] to line up with the declared order.
		 * With params ["u1"] and a null start, the call binds WfContainer.getStartTime(), end,
		 * "u1".
		 */
		public List loadAll(Timestamp startTime, Timestamp endTime, List params) {
			List values = new ArrayList();
			values.add(startTime == null ? WfContainer.getStartTime() : startTime);
			values.add(endTime == null ? WfContainer.getEndTime() : endTime);
			values.addAll(params);
			return execute(values.toArray());
		}
	}

	/**
	 * Maps full task rows to EndTaskInfo. The two-argument constructor declares no parameters, so
	 * it only suits SQL without placeholders.
	 */
	protected static class TaskInfoQueryForResource extends MappingSqlQuery {
		protected TaskInfoQueryForResource(DataSource ds, String sql) {
			super(ds, sql);
		}

		protected TaskInfoQueryForResource(DataSource ds, String sql,
				int paramCount) {
			super(ds, sql);
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		/**
		 * String columns are copied as they are. Each timestamp column is turned into epoch
		 * milliseconds through getTime() before it is stored.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EndTaskInfo t = new EndTaskInfo();
			t.setProcessId(rs.getString("PROCESS_ID"));
			t.setResourceReqId(rs
					.getString("RESOURCE_REQ_ID"));
			t.setProcessName(rs.getString("PROCESS_NAME"));
			t.setResourceReqName(rs
					.getString("RESOURCE_REQ_NAME"));
			t.setProcessType(rs.getString("PROCESS_TYPE"));
			t.setProcessReserveTypeId(rs
					.getString("PROCESS_RESERVE_TYPE_ID"));
			t.setProDefinitionId(rs
					.getString("PRO_DEFINITION_ID"));
			t.setProDescription(rs
					.getString("PRO_DESCRIPTION"));
			t.setProCurrentState(rs
					.getString("PRO_CURRENT_STATE"));
			t.setProStartedTime(rs.getTimestamp(
					"PRO_STARTED_TIME").getTime());
			t.setActivityId(rs.getString("ACTIVITY_ID"));
			t.setActDefinitionId(rs
					.getString("ACT_DEFINITION_ID"));
			t.setActivityName(rs.getString("ACTIVITY_NAME"));
			t.setFormId(rs.getString("FORM_ID"));
			t.setSourceReferenceId(rs
					.getString("SOURCE_REFERENCE_ID"));
			t.setCreateTime(rs.getTimestamp("CREATE_TIME")
					.getTime());
			t.setUserId(rs.getString("USER_ID"));
			t.setUserName(rs.getString("USER_NAME"));
			t.setFromDate(rs.getTimestamp("FROM_DATE")
					.getTime());
			t.setThruDate(rs.getTimestamp("THRU_DATE")
					.getTime());
			t.setLastStateTime(rs
					.getTimestamp("LAST_STATE_TIME").getTime());
			t.setOrgId(rs.getString("ORG_ID"));
			t.setMgrName(rs.getString("MGR_NAME"));
			return t;
		}

		public List loadAll() {
			return execute();
		}

		/**
		 * The list's values are bound positionally to the VARCHAR parameters declared by the
		 * three-argument constructor, so its size must match paramCount.
		 */
		public List loadAll(List params) {
			return execute(params.toArray());
		}
	}

	/**
	 * Maps full rows like TaskInfoQueryForResource, but always declares the two TIMESTAMP window
	 * parameters of getQueryDateSql and binds nothing else.
	 */
	protected static class TaskInfoQueryDateForResource extends
			MappingSqlQuery {
		protected TaskInfoQueryDateForResource(DataSource ds, String sql) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EndTaskInfo t = new EndTaskInfo();
			t.setProcessId(rs.getString("PROCESS_ID"));
			t.setResourceReqId(rs
					.getString("RESOURCE_REQ_ID"));
			t.setProcessName(rs.getString("PROCESS_NAME"));
			t.setResourceReqName(rs
					.getString("RESOURCE_REQ_NAME"));
			t.setProcessType(rs.getString("PROCESS_TYPE"));
			t.setProcessReserveTypeId(rs
					.getString("PROCESS_RESERVE_TYPE_ID"));
			t.setProDefinitionId(rs
					.getString("PRO_DEFINITION_ID"));
			t.setProDescription(rs
					.getString("PRO_DESCRIPTION"));
			t.setProCurrentState(rs
					.getString("PRO_CURRENT_STATE"));
			t.setProStartedTime(rs.getTimestamp(
					"PRO_STARTED_TIME").getTime());
			t.setActivityId(rs.getString("ACTIVITY_ID"));
			t.setActDefinitionId(rs
					.getString("ACT_DEFINITION_ID"));
			t.setActivityName(rs.getString("ACTIVITY_NAME"));
			t.setFormId(rs.getString("FORM_ID"));
			t.setSourceReferenceId(rs
					.getString("SOURCE_REFERENCE_ID"));
			t.setCreateTime(rs.getTimestamp("CREATE_TIME")
					.getTime());
			t.setUserId(rs.getString("USER_ID"));
			t.setUserName(rs.getString("USER_NAME"));
			t.setFromDate(rs.getTimestamp("FROM_DATE")
					.getTime());
			t.setThruDate(rs.getTimestamp("THRU_DATE")
					.getTime());
			t.setLastStateTime(rs
					.getTimestamp("LAST_STATE_TIME").getTime());
			t.setOrgId(rs.getString("ORG_ID"));
			t.setMgrName(rs.getString("MGR_NAME"));
			return t;
		}

		/**
		 * A null bound is swapped for the WfContainer default, so a call with both bounds null
		 * uses the container's whole default window.
		 */
		public List loadAll(Timestamp startTime, Timestamp endTime) {
			return execute(new Object[] {
					startTime == null ? WfContainer.getStartTime() : startTime,
					endTime == null ? WfContainer.getEndTime() : endTime });
		}
	}

	/**
	 * Fetches a single EndTaskInfo by key. The two-argument constructor declares exactly one
	 * VARCHAR, for load(String id).
	 */
	protected static class TaskInfoDetailForResource extends MappingSqlQuery {
		protected TaskInfoDetailForResource(DataSource ds, String sql) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		protected TaskInfoDetailForResource(DataSource ds, String sql,
				int paramCount) {
			super(ds, sql);
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EndTaskInfo t = new EndTaskInfo();
			t.setProcessId(rs.getString("PROCESS_ID"));
			t.setResourceReqId(rs
					.getString("RESOURCE_REQ_ID"));
			t.setProcessName(rs.getString("PROCESS_NAME"));
			t.setResourceReqName(rs
					.getString("RESOURCE_REQ_NAME"));
			t.setProcessType(rs.getString("PROCESS_TYPE"));
			t.setProcessReserveTypeId(rs
					.getString("PROCESS_RESERVE_TYPE_ID"));
			t.setProDefinitionId(rs
					.getString("PRO_DEFINITION_ID"));
			t.setProDescription(rs
					.getString("PRO_DESCRIPTION"));
			t.setProCurrentState(rs
					.getString("PRO_CURRENT_STATE"));
			t.setProStartedTime(rs.getTimestamp(
					"PRO_STARTED_TIME").getTime());
			t.setActivityId(rs.getString("ACTIVITY_ID"));
			t.setActDefinitionId(rs
					.getString("ACT_DEFINITION_ID"));
			t.setActivityName(rs.getString("ACTIVITY_NAME"));
			t.setFormId(rs.getString("FORM_ID"));
			t.setSourceReferenceId(rs
					.getString("SOURCE_REFERENCE_ID"));
			t.setCreateTime(rs.getTimestamp("CREATE_TIME")
					.getTime());
			t.setUserId(rs.getString("USER_ID"));
			t.setUserName(rs.getString("USER_NAME"));
			t.setFromDate(rs.getTimestamp("FROM_DATE")
					.getTime());
			t.setThruDate(rs.getTimestamp("THRU_DATE")
					.getTime());
			t.setLastStateTime(rs
					.getTimestamp("LAST_STATE_TIME").getTime());
			t.setOrgId(rs.getString("ORG_ID"));
			t.setMgrName(rs.getString("MGR_NAME"));
			return t;
		}

		/**
		 * Returns only the first row when several match. When nothing matches, it prints a message
		 * containing the id to standard output and returns null.
		 */
		public EndTaskInfoInterface load(String id) {
			List lst = execute(id);
			if (lst.size() > 0) {
				return (EndTaskInfoInterface) lst.get(0);
			}
			System.out
					.println(new StringBuilder().append(
							"对不起，没有找到指定id").append(id).append("的已办结详细信息！")
							.toString());

			return null;
		}

		/**
		 * The key values are bound in the order resKey, id, which must follow the placeholder
		 * order in the caller's SQL.
		 */
		public EndTaskInfoInterface load(String resKey, String id) {
			List lst = execute(new Object[] { resKey, id });
			if (lst.size() > 0) {
				return (EndTaskInfoInterface) lst.get(0);
			}
			System.out
					.println(new StringBuilder().append(
							"对不起，没有找到指定id").append(id).append("的已办结详细信息！")
							.toString());

			return null;
		}
	}

	protected void initDao() {
	}

	/**
	 * Lists rows whose RESOURCE_REQ_ID equals resKey, narrowed by each optional filter that is
	 * supplied. Only null or exactly empty strings skip a filter. For example, processType "A" and
	 * process "P" with an empty processReserveType give "... WHERE RESOURCE_REQ_ID = ? AND
	 * PROCESS_TYPE = ? AND PRO_DEFINITION_ID = ? ORDER BY PRO_STARTED_TIME" with params [resKey,
	 * "A", "P"].
	 */
	public List getCreateFinishedProcesses(String resKey, String resType,
			String processType, String processReserveType, String process) {
		List params = new ArrayList();
		String sql = getQuerySql() + " WHERE RESOURCE_REQ_ID = ?";
		params.add(resKey);
		if ((processType != null) && (!processType.equals(""))) {
			sql = sql + " AND PROCESS_TYPE = ?";
			params.add(processType);
		}
		if ((processReserveType != null) && (!"".equals(processReserveType))) {
			sql = sql + " AND PROCESS_RESERVE_TYPE_ID = ?";
			params.add(processReserveType);
		}
		if ((process != null) && (!"".equals(process))) {
			sql = sql + " AND PRO_DEFINITION_ID = ?";
			params.add(process);
		}
		sql = sql + " ORDER BY PRO_STARTED_TIME";
		// params.size() fixes how many VARCHAR parameters are declared, so the SQL and the value
		// list stay in step.
		TaskInfoQueryForResource taskqueryer = new TaskInfoQueryForResource(
				getDataSource(), sql, params.size());

		taskqueryer.compile();
		return taskqueryer.loadAll(params);
	}

	/**
	 * Looks up one row by requester key and process id. The detail query declares two VARCHARs to
	 * match the two placeholders.
	 */
	public EndTaskInfoInterface getCreateFinishedProcesses(String resKey,
			String processId) {
		String sql = getQuerySql() + " WHERE RESOURCE_REQ_ID = ? AND PROCESS_ID= ?";

		sql = sql + " ORDER BY PRO_STARTED_TIME";
		TaskInfoDetailForResource taskDetail = new TaskInfoDetailForResource(
				getDataSource(), sql, 2);

		taskDetail.compile();
		return taskDetail.load(resKey, processId);
	}

	/**
	 * Same filter building as the requester variant, but matches USER_ID and orders by process
	 * then creation time, so rows of one process stay together.
	 */
	public List getParticipateFinishedProcesses(String resKey, String resType,
			String processType, String processReserveType, String process) {
		List params = new ArrayList();
		String sql = getQuerySql() + " WHERE USER_ID=?";
		params.add(resKey);
		if ((processType != null) && (!"".equals(processType))) {
			sql = sql + " and PROCESS_TYPE=?";
			params.add(processType);
		}
		if ((processReserveType != null) && (!"".equals(processReserveType))) {
			sql = sql + " and PROCESS_RESERVE_TYPE_ID=?";
			params.add(processReserveType);
		}
		if ((process != null) && (!"".equals(process))) {
			sql = sql + " and PRO_DEFINITION_ID=?";
			params.add(process);
		}
		sql = sql + " ORDER BY PROCESS_ID,CREATE_TIME ";

		TaskInfoQueryForResource taskqueryer = new TaskInfoQueryForResource(
				getDataSource(), sql, params.size());

		taskqueryer.compile();
		return taskqueryer.loadAll(params);
	}

	/**
	 * Fetches the single row for a participant and process id; it returns null when none is found.
	 */
	public EndTaskInfoInterface getParticipateFinishedProcesses(String resKey,
			String processId) {
		String sql = getQuerySql() + " WHERE USER_ID = ? AND PROCESS_ID= ?";

		sql = sql + " ORDER BY PRO_STARTED_TIME";
		TaskInfoDetailForResource taskDetail = new TaskInfoDetailForResource(
				getDataSource(), sql, 2);

		taskDetail.compile();
		return taskDetail.load(resKey, processId);
	}

	/**
	 * Runs the base SELECT with the caller's fragment appended verbatim after WHERE. No parameters
	 * are declared, so the fragment cannot use ? placeholders. A null or blank fragment selects
	 * every row.
	 */
	public List getParticipateFinishedProcesses(String whereSql) {
		String sql = getQuerySql();
		if ((whereSql != null) && (!whereSql.trim().equals(""))) {
			sql = sql + " WHERE " + whereSql;
		}
		TaskInfoQueryForResource taskqueryer = new TaskInfoQueryForResource(
				getDataSource(), sql);

		taskqueryer.compile();
		return taskqueryer.loadAll();
	}

	/**
	 * Adds the caller's fragment with AND, because getQueryDateSql already ends in a WHERE clause.
	 * Only the two window timestamps are bound, so the fragment must carry no placeholders.
	 */
	public List getParticipateFinishedProcesses(String whereSql,
			Timestamp startDate, Timestamp endDate) {
		String sql = getQueryDateSql();
		if ((whereSql != null) && (!whereSql.trim().equals(""))) {
			sql = sql + " AND " + whereSql;
		}
		TaskInfoQueryDateForResource taskqueryer = new TaskInfoQueryDateForResource(
				getDataSource(), sql);

		taskqueryer.compile();

		return taskqueryer.loadAll(startDate, endDate);
	}

	/**
	 * Counts distinct processes per PROCESS_TYPE for one user inside a start-time window.
	 * START_TIME and END_TIME come in as strings and are parsed with UtilDateTime.toTimestamp.
	 */
	public List countWithType(Map m) {
		StringBuffer sql = new StringBuffer();
		sql.append(
				" SELECT PROCESS_TYPE,COUNT(distinct PROCESS_ID) AS TASK_COUNT FROM WF_END_TASK_LIST WHERE  1=1 ")
				.append(" AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ");
		String userId = (String) m.get("USER_ID");
		String startTime = (String) m.get("START_TIME");
		String endTime = (String) m.get("END_TIME");

		// A null or blank string becomes a null Timestamp, which loadAll later replaces with the
		// WfContainer default bound.
		Timestamp t_startTime = (startTime == null)
				|| (startTime.trim().equals("")) ? null : UtilDateTime
				.toTimestamp(startTime);

		Timestamp t_endTime = (endTime == null) || (endTime.trim().equals("")) ? null
				: UtilDateTime.toTimestamp(endTime);

		// USER_ID is the only VARCHAR parameter. Its placeholder follows the two window
		// placeholders in the SQL, which matches the order loadAll binds.
		List params = new ArrayList();
		sql.append(" AND USER_ID= ? ");
		params.add(userId);
		sql.append(" GROUP BY PROCESS_TYPE ");

		List columns = new ArrayList();
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		// Each result row becomes a map such as {PROCESS_TYPE=..., TASK_COUNT="3"}.
		EndTaskInfoJdbcDao.TaskInfoCountQuery tc = new EndTaskInfoJdbcDao.TaskInfoCountQuery(
				getDataSource(), sql.toString(), columns, params.size());
		tc.compile();
		return tc.loadAll(t_startTime, t_endTime, params);
	}

	/**
	 * Counts distinct processes per process definition for one user, optionally limited to one
	 * PROCESS_TYPE, inside the same defaultable window.
	 */
	public List countWithProcess(Map m) {
		StringBuffer sql = new StringBuffer();
		// PROCESS_NAME is wrapped in MAX because the query groups only by PRO_DEFINITION_ID, and a
		// column outside GROUP BY needs an aggregate.
		sql.append(
				" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(distinct PROCESS_ID) AS TASK_COUNT FROM WF_END_TASK_LIST WHERE 1=1 ")
				.append(" AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ");

		String processType = (String) m.get("PROCESS_TYPE");
		String userId = (String) m.get("USER_ID");
		String startTime = (String) m.get("START_TIME");
		String endTime = (String) m.get("END_TIME");

		Timestamp t_startTime = (startTime == null)
				|| (startTime.trim().equals("")) ? null : UtilDateTime
				.toTimestamp(startTime);

		Timestamp t_endTime = (endTime == null) || (endTime.trim().equals("")) ? null
				: UtilDateTime.toTimestamp(endTime);

		List params = new ArrayList();
		// The type condition goes before USER_ID, so params hold [type, userId] in the same order
		// as the placeholders.
		if ((processType != null) && (!processType.trim().equals(""))) {
			sql.append(" AND PROCESS_TYPE= ? ");
			params.add(processType);
		}
		sql.append(" AND USER_ID= ? ");
		params.add(userId);
		sql.append(" GROUP BY PRO_DEFINITION_ID ");

		List columns = new ArrayList();
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		// Passing params.size() (1 or 2) declares a matching number of VARCHARs after the two
		// timestamps.
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(),
				sql.toString(), columns, params.size());
		tc.compile();
		return tc.loadAll(t_startTime, t_endTime, params);
	}

	/**
	 * Returns a single count of distinct processes for one user whose state is the literal
	 * 'closed.completed', restricted to the (definition, reserve type) pairs in EDOC_TYPE_LIST.
	 */
	public int countEdocTaskInfo(Map map) {
		String userId = (String) map.get("USER_ID");
		StringBuffer sql = new StringBuffer();
		sql.append(
				" SELECT count(distinct PROCESS_ID) FROM WF_END_TASK_LIST WHERE 1=1 ")
				.append(" AND PRO_CURRENT_STATE = 'closed.completed' ");
		List params = new ArrayList();
		sql.append(" AND USER_ID= ? ");
		params.add(userId);
		List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
		StringBuffer edocSql = new StringBuffer("");
		// Each list entry adds an OR-joined pair condition and two values. Two entries give "AND (
		// (PRO_DEFINITION_ID=? AND PROCESS_RESERVE_TYPE_ID=?) OR (...) )" with params [userId,
		// def1, type1, def2, type2].
		for (int i = 0; i < edocTypeList.size(); i++) {
			Map m = (Map) edocTypeList.get(i);
			String proDefId = (String) m.get("PRO_DEFINITION_ID");
			String edocType = (String) m.get("EDOC_TYPE");
			if (i > 0) {
				edocSql.append(" OR ");
			}
			edocSql.append(" (PRO_DEFINITION_ID=?")
					.append(" AND PROCESS_RESERVE_TYPE_ID=?)");
			params.add(proDefId);
			params.add(edocType);
		}
		// With an empty list no pair condition is added, so the count covers all of the user's
		// completed processes.
		if (!edocSql.toString().trim().equals("")) {
			sql.append(" AND (").append(edocSql.toString()).append(") ");
		}
		// One VARCHAR is declared per collected value, including the user id, before compile and
		// run; the first column of the single result row is returned as an int.
		SqlFunction sf = new SqlFunction(getDataSource(), sql.toString());
		for (int i = 0; i < params.size(); i++) {
			sf.declareParameter(new SqlParameter(Types.VARCHAR));
		}
		sf.compile();
		return sf.run(params.toArray());
	}
}
