/*
 * Stores and reads rows of WF_PROCESS_END, the ended processes, as ProcessEnd objects through
 * MappingSqlQuery, SqlUpdate and SqlFunction statement objects. The static SQL strings fix the
 * column order, and mapProcessEnd and ProcessEndSave.save must keep to that same order. initDao
 * builds the four fixed statements (find by id, insert, update, delete) once and keeps them in
 * fields. Each list query instead builds, compiles and runs a new statement on every call,
 * declaring one parameter per value it binds. The end lists filter on a started-time window whose
 * missing bounds fall back to WfContainer's start and end times.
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
import java.util.StringTokenizer;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlFunction;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WF_PROCESS_END, the ended processes. The where-SQL of queryAllByWhereSql and the condition of
 * queryCountByCondition come from the callers as written.
 */
public class ProcessEndJdbcDao extends BaseJdbcDao implements IProcessEndDao {
	private static Log log = LogFactory.getLog(ProcessEndJdbcDao.class);

	/**
	 * Built once at class initialisation from the static getters below, so every instance shares
	 * the same SQL text.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/**
	 * Base SELECT of all eighteen columns. It ends in a space so callers can append "WHERE ..." or
	 * "ORDER BY ..." directly.
	 */
	public static String getQuerySql() {
		return "SELECT PROCESS_ID,MGR_NAME,ACTIVITY_REQ_ID,ACTIVITY_REQ_PROCESS_ID,RESOURCE_REQ_ID,PROCESS_NAME,"
				+ "DESCRIPTION,PRIORITY,STARTED_TIME,LAST_STATE_TIME,CURRENT_STATE,RESOURCE_REQ_NAME,PROCESS_TYPE,"
				+ "PROCESS_RESERVE_TYPE_ID,DEFINITION_ID,SOURCE_REFERENCE_ID,FORM_ID,ORG_ID FROM WF_PROCESS_END ";
	}

	public static String getDetailSql() {
		return getQuerySql() + "WHERE PROCESS_ID=?";
	}

	/**
	 * PROCESS_ID is placed last in the column list. That way insert and update bind the same 18
	 * values in the same order, and one ProcessEndSave class serves both.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_PROCESS_END (MGR_NAME,ACTIVITY_REQ_ID,ACTIVITY_REQ_PROCESS_ID,RESOURCE_REQ_ID,"
				+ "PROCESS_NAME,DESCRIPTION,PRIORITY,STARTED_TIME,LAST_STATE_TIME,CURRENT_STATE,RESOURCE_REQ_NAME,"
				+ "PROCESS_TYPE,PROCESS_RESERVE_TYPE_ID,DEFINITION_ID,SOURCE_REFERENCE_ID,FORM_ID,ORG_ID,PROCESS_ID) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * Sets the other 17 columns in the insert's order and takes the id as the final placeholder,
	 * matching the insert's last value.
	 */
	public static String getUpdateSql() {
		return "UPDATE WF_PROCESS_END SET MGR_NAME=?,ACTIVITY_REQ_ID=?,ACTIVITY_REQ_PROCESS_ID=?,RESOURCE_REQ_ID=?,"
				+ "PROCESS_NAME=?,DESCRIPTION=?,PRIORITY=?,STARTED_TIME=?,LAST_STATE_TIME=?,CURRENT_STATE=?,"
				+ "RESOURCE_REQ_NAME=?,PROCESS_TYPE=?,PROCESS_RESERVE_TYPE_ID=?,DEFINITION_ID=?,SOURCE_REFERENCE_ID=?,"
				+ "FORM_ID=?,ORG_ID=? WHERE PROCESS_ID=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_PROCESS_END WHERE PROCESS_ID=?";
	}

	/**
	 * Reads each column by name, so it works with any SELECT built on getQuerySql. Both times are
	 * turned into epoch milliseconds for the entity, and PRIORITY is read with getInt.
	 */
	protected static ProcessEnd mapProcessEnd(ResultSet rs) throws SQLException {
		ProcessEnd p = new ProcessEnd();
		p.setId(rs.getString("PROCESS_ID"));
		p.setProcessMgrName(rs.getString("MGR_NAME"));
		p.setActivityRequesterId(rs.getString("ACTIVITY_REQ_ID"));
		p.setActivityRequestersProcessId(rs.getString("ACTIVITY_REQ_PROCESS_ID"));
		p.setResourceRequesterId(rs.getString("RESOURCE_REQ_ID"));
		p.setName(rs.getString("PROCESS_NAME"));
		p.setDescription(rs.getString("DESCRIPTION"));
		p.setPriority(rs.getInt("PRIORITY"));
		p.setStartedTime(rs.getTimestamp("STARTED_TIME").getTime());
		p.setLastStateTime(rs.getTimestamp("LAST_STATE_TIME").getTime());
		p.setState(rs.getString("CURRENT_STATE"));
		p.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));
		p.setProcessType(rs.getString("PROCESS_TYPE"));
		p.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));
		p.setProDefinitionId(rs.getString("DEFINITION_ID"));
		p.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));
		p.setFormId(rs.getString("FORM_ID"));
		p.setOrgId(rs.getString("ORG_ID"));
		return p;
	}

	protected static class ProcessEndQuery extends MappingSqlQuery {
		/** one VARCHAR parameter per value, then the given TIMESTAMP parameters */
		protected ProcessEndQuery(DataSource ds, String sql, int paramCount, int timeCount) {
			super(ds, sql);
			// VARCHAR parameters are declared before TIMESTAMP ones, so callers must pass their
			// string values first and the times after them.
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			for (int i = 0; i < timeCount; i++) {
				declareParameter(new SqlParameter(Types.TIMESTAMP));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return mapProcessEnd(rs);
		}
	}

	/**
	 * The rows of the administration list, as maps of strings (times as yyyy-MM-dd HH:mm:ss.f).
	 */
	protected static class ProcessEndAdminQuery extends ProcessEndQuery {
		protected ProcessEndAdminQuery(DataSource ds, String sql, int paramCount) {
			super(ds, sql, paramCount, 0);
		}

		/**
		 * Returns a map with eight keys instead of a ProcessEnd. The two times come from
		 * Timestamp.toString, and the other values are the raw column strings.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Map m = new HashMap();
			m.put("id", rs.getString("PROCESS_ID"));
			m.put("name", rs.getString("PROCESS_NAME"));
			m.put("state", rs.getString("CURRENT_STATE"));
			m.put("startedTime", rs.getTimestamp("STARTED_TIME").toString());
			m.put("processType", rs.getString("PROCESS_TYPE"));
			m.put("orgId", rs.getString("ORG_ID"));
			m.put("description", rs.getString("DESCRIPTION"));
			m.put("lastStateTime", rs.getTimestamp("LAST_STATE_TIME").toString());
			return m;
		}
	}

	/**
	 * The declared types follow the value order of save: six VARCHARs, then PRIORITY as NUMERIC,
	 * STARTED_TIME and LAST_STATE_TIME as TIMESTAMP, then nine VARCHARs ending with PROCESS_ID.
	 */
	protected static class ProcessEndSave extends SqlUpdate {
		protected ProcessEndSave(DataSource ds, String sql) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/** insert and update take the same values, the id last */
		public int save(ProcessEnd p) {
			// Priority is boxed and the millisecond times are wrapped in Timestamp to fit the
			// NUMERIC and TIMESTAMP slots declared above.
			return update(new Object[] { p.getProcessMgrName(), p.getActivityRequesterId(),
					p.getActivityRequestersProcessId(), p.getResourceRequesterId(), p.getName(), p.getDescription(),
					Integer.valueOf(p.getPriority()), new Timestamp(p.getStartedTime()),
					new Timestamp(p.getLastStateTime()), p.getState(), p.getResourceReqName(), p.getProcessType(),
					p.getProcessReserveTypeId(), p.getProDefinitionId(), p.getSourceReferenceId(), p.getFormId(),
					p.getOrgId(), p.getId() });
		}
	}

	protected static class ProcessEndDelete extends SqlUpdate {
		protected ProcessEndDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}
	}

	/**
	 * Fixed statements reused across calls. They stay null until initDao runs, and the single-row
	 * methods below use them without a check, so initDao must have run first.
	 */
	private ProcessEndQuery finder = null;
	private ProcessEndSave inserter = null;
	private ProcessEndSave updater = null;
	private ProcessEndDelete deleter = null;

	/**
	 * Each statement is created and compiled only while its field is still null, so a repeated
	 * call keeps the existing statements.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new ProcessEndQuery(getDataSource(), detailSql, 1, 0);
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ProcessEndSave(getDataSource(), insertSql);
			inserter.compile();
		}
		if (updater == null) {
			updater = new ProcessEndSave(getDataSource(), updateSql);
			updater.compile();
		}
		if (deleter == null) {
			deleter = new ProcessEndDelete(getDataSource());
			deleter.compile();
		}
	}

	public void deleteProcessEnd(String processId) {
		deleter.update(new Object[] { processId });
	}

	public ProcessEnd getProcessEnd(String processId) {
		return (ProcessEnd) finder.findObject(new Object[] { processId });
	}

	/**
	 * Returns the same object it was given; nothing is read back from the database.
	 */
	public ProcessEnd insertProcessEnd(ProcessEnd actProcessEnd) {
		inserter.save(actProcessEnd);
		return actProcessEnd;
	}

	public ProcessEnd updateProcessEnd(ProcessEnd actProcessEnd) {
		updater.save(actProcessEnd);
		return actProcessEnd;
	}

	/**
	 * Builds and compiles a new statement on each call, with one VARCHAR parameter per list
	 * element. Every value is therefore declared as VARCHAR, whatever its Java type, and an empty
	 * list gives a statement with no parameters.
	 */
	private List query(String sql, List params) {
		ProcessEndQuery queryer = new ProcessEndQuery(getDataSource(), sql, params.size(), 0);
		queryer.compile();
		return queryer.execute(params.toArray());
	}

	private List query(String sql, String param) {
		List params = new ArrayList();
		params.add(param);
		return query(sql, params);
	}

	public List queryAll() {
		return query(querySql, new ArrayList());
	}

	public List queryAllByProcessId(String processId) {
		return query(querySql + "WHERE PROCESS_ID=?", processId);
	}

	public List queryAllByMgrName(String mgrName) {
		return query(querySql + "WHERE MGR_NAME=?", mgrName);
	}

	/**
	 * The processes in one of the states, ordered by the given column list.
	 */
	public List queryAllByCurrentState(List stateList, String orderBy) {
		// Example: three states give "WHERE CURRENT_STATE IN (?,?,?)", and the list itself
		// supplies the three bound values through query.
		StringBuilder sql = new StringBuilder(querySql).append("WHERE CURRENT_STATE IN (");
		for (int i = 0; i < stateList.size(); i++) {
			sql.append(i > 0 ? ",?" : "?");
		}
		sql.append(")");
		// A null or blank orderBy adds no ORDER BY clause; any other text is appended as given.
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return query(sql.toString(), stateList);
	}

	public List queryAllByResRequesterId(String resRequesterId) {
		return query(querySql + "WHERE RESOURCE_REQ_ID=?", resRequesterId);
	}

	public List queryAllByWhereSql(String whereSql) {
		String sql = querySql;
		// Without a where-SQL, every row is returned. The statement binds no parameters, so any
		// condition has to carry its values in its own text.
		if (whereSql != null && !whereSql.trim().equals("")) {
			sql = sql + "WHERE " + whereSql;
		}
		return query(sql, new ArrayList());
	}

	/**
	 * Processes started between the two times (WfContainer's bounds where a time is null) that also
	 * meet the where-SQL.
	 */
	public List queryAllByWhereSql(String whereSql, Timestamp fromDate, Timestamp thruDate) {
		String sql = querySql + "WHERE STARTED_TIME>=? AND STARTED_TIME<=? ";
		if (whereSql != null && !whereSql.trim().equals("")) {
			sql = sql + "AND " + whereSql;
		}
		// No VARCHAR and two TIMESTAMP parameters: only the two bounds are bound, so whereSql must
		// hold its values inline.
		ProcessEndQuery queryer = new ProcessEndQuery(getDataSource(), sql, 0, 2);
		queryer.compile();
		return queryer.execute(new Object[] { fromDate == null ? WfContainer.getStartTime() : fromDate,
				thruDate == null ? WfContainer.getEndTime() : thruDate });
	}

	/**
	 * The ended processes a user took part in (USER_ID), optionally of one process type
	 * (PROCESS_TYPE) and of the listed definitions (PRO_DEFINITION_ID, comma separated), started
	 * between START_TIME and END_TIME (WfContainer's bounds where blank); the latest ended first.
	 * The values go into params in the order of the placeholders.
	 */
	private ProcessEndQuery endListQuery(Map values, List params) {
		// The two times are added to params before any other value, because the statement declares
		// its two TIMESTAMP parameters first. A blank or missing time falls back to WfContainer's
		// bound, and any other value is parsed by UtilDateTime.toTimestamp.
		String startTime = (String) values.get("START_TIME");
		String endTime = (String) values.get("END_TIME");
		params.add(startTime == null || startTime.trim().equals("") ? WfContainer.getStartTime() : UtilDateTime
				.toTimestamp(startTime));
		params.add(endTime == null || endTime.trim().equals("") ? WfContainer.getEndTime() : UtilDateTime
				.toTimestamp(endTime));
		StringBuilder sql = new StringBuilder(querySql).append("WHERE STARTED_TIME>=? AND STARTED_TIME<=? ");
		String userId = (String) values.get("USER_ID");
		if (userId != null && !userId.trim().equals("")) {
			// Keeps only the processes that have a row for this user in WF_ASSIGNMENT_END.
			sql.append("AND PROCESS_ID IN (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END WHERE USER_ID=?) ");
			params.add(userId);
		}
		String processType = (String) values.get("PROCESS_TYPE");
		if (processType != null && !processType.trim().equals("")) {
			sql.append("AND PROCESS_TYPE=? ");
			params.add(processType);
		}
		String proDefId = (String) values.get("PRO_DEFINITION_ID");
		if (proDefId != null && !proDefId.trim().equals("")) {
			// The literal '-1' keeps the IN list non-empty. A value such as ",," is not blank yet
			// yields no tokens and gives "IN ('-1')". A value of "A,B" gives "IN ('-1',?,?)" and
			// appends A and B to params.
			sql.append("AND DEFINITION_ID IN ('-1'");
			StringTokenizer procs = new StringTokenizer(proDefId, ",");
			while (procs.hasMoreTokens()) {
				sql.append(",?");
				params.add(procs.nextToken());
			}
			sql.append(") ");
		}
		sql.append("ORDER BY LAST_STATE_TIME DESC");
		ProcessEndQuery queryer = new ProcessEndQuery(getDataSource(), sql.toString(), 0, 2);
		// Declares one VARCHAR, before compile, for every value after the two times. Example:
		// USER_ID and PROCESS_TYPE set plus two definitions make six params, so four VARCHARs are
		// declared here.
		for (int i = 2; i < params.size(); i++) {
			queryer.declareParameter(new SqlParameter(Types.VARCHAR));
		}
		queryer.compile();
		return queryer;
	}

	public Page getEndList(RowSelection rowSelection, Map values) {
		List params = new ArrayList();
		// endListQuery fills params in placeholder order, and that same list is then passed to
		// executePage.
		ProcessEndQuery queryer = endListQuery(values, params);
		queryer.setPageAble(true);
		return queryer.executePage(rowSelection, params.toArray());
	}

	/**
	 * The first pageSize rows of the list above; all of them when pageSize is not positive.
	 */
	public List getEndList(int pageSize, Map values) {
		List params = new ArrayList();
		List list = endListQuery(values, params).execute(params.toArray());
		// Example: a pageSize of 10 with 25 rows returns a subList view of the first 10. A
		// pageSize of 0, or 10 with 7 rows, returns the whole list. The full result is fetched
		// either way.
		if (pageSize > 0 && pageSize < list.size()) {
			return list.subList(0, pageSize);
		}
		return list;
	}

	/**
	 * The ended processes of one process manager (PROCESS_MGR_NAME), the latest ended first.
	 */
	public Page getEndAdminList(RowSelection rowSelection, Map values) {
		String mgrName = (String) values.get("PROCESS_MGR_NAME");
		String sql = querySql;
		List params = new ArrayList();
		// With no manager name, no WHERE is added and every ended process is listed. Both forms of
		// sql end in a space, so ORDER BY can follow directly.
		if (mgrName != null && !mgrName.trim().equals("")) {
			sql = sql + "WHERE MGR_NAME=? ";
			params.add(mgrName);
		}
		ProcessEndAdminQuery queryer = new ProcessEndAdminQuery(getDataSource(), sql
				+ "ORDER BY LAST_STATE_TIME DESC", params.size());
		queryer.setPageAble(true);
		queryer.compile();
		return queryer.executePage(rowSelection, params.toArray());
	}

	/**
	 * The completed processes a user took part in (USER_ID) whose definition and reserve type pair
	 * is one of EDOC_TYPE_LIST (maps of PRO_DEFINITION_ID and EDOC_TYPE); the latest ended first.
	 */
	public List getEdocEndList(Map values) {
		List params = new ArrayList();
		// Only the state 'closed.completed' is matched. USER_ID is added to params even when it is
		// missing from values.
		StringBuilder sql = new StringBuilder(querySql).append(
				"WHERE CURRENT_STATE='closed.completed' AND PROCESS_ID IN "
						+ "(SELECT PROCESS_ID FROM WF_ASSIGNMENT_END WHERE USER_ID=?) ");
		params.add(values.get("USER_ID"));
		List edocTypeList = (List) values.get("EDOC_TYPE_LIST");
		// A null or empty EDOC_TYPE_LIST drops the type filter, so all of the user's completed
		// processes are returned.
		if (edocTypeList != null && !edocTypeList.isEmpty()) {
			sql.append("AND (");
			// Each map adds one bracketed pair, joined by OR, and two values. Example: two maps
			// give "((DEFINITION_ID=? AND PROCESS_RESERVE_TYPE_ID=?) OR (DEFINITION_ID=? AND
			// PROCESS_RESERVE_TYPE_ID=?))" with params [user, def1, type1, def2, type2].
			for (int i = 0; i < edocTypeList.size(); i++) {
				Map m = (Map) edocTypeList.get(i);
				sql.append(i > 0 ? " OR " : "").append("(DEFINITION_ID=? AND PROCESS_RESERVE_TYPE_ID=?)");
				params.add(m.get("PRO_DEFINITION_ID"));
				params.add(m.get("EDOC_TYPE"));
			}
			sql.append(") ");
		}
		sql.append("ORDER BY LAST_STATE_TIME DESC");
		// query declares every value as VARCHAR, including the values taken from the maps.
		return query(sql.toString(), params);
	}

	/**
	 * The condition is appended to "WHERE 1=1", so it starts with AND.
	 */
	public int queryCountByCondition(String whereSql) {
		// A null condition counts every row of the table. The count comes back from
		// SqlFunction.run as an int.
		SqlFunction sf = new SqlFunction(getDataSource(), "SELECT COUNT(*) FROM WF_PROCESS_END WHERE 1=1 "
				+ (whereSql == null ? "" : whereSql));
		sf.compile();
		return sf.run();
	}
}
