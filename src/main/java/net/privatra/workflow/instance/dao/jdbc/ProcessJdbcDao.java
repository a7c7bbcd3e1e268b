/*
 * Stores and reads rows of WF_PROCESS, the running processes, as Process objects through
 * MappingSqlQuery, SqlUpdate and SqlFunction statement objects. The SELECT, INSERT and UPDATE
 * strings list sixteen columns in orders that mapProcess and ProcessSave.save must keep. initDao
 * builds the fixed find, insert, update and delete statements once and keeps them in fields. Each
 * list query instead builds, compiles and runs a fresh statement with one declared parameter per
 * bound value. The time-window query falls back to WfContainer's start and end times for any
 * missing bound.
 */
package net.privatra.workflow.instance.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlFunction;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.Process;
import net.privatra.workflow.instance.dao.IProcessDao;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WF_PROCESS, the running processes. The where-SQL of queryAllByWhereSql and the condition of
 * queryCountByCondition come from the callers as written.
 */
public class ProcessJdbcDao extends BaseJdbcDao implements IProcessDao {
	private static Log log = LogFactory.getLog(ProcessJdbcDao.class);

	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/**
	 * Ends in a space so that WHERE or ORDER BY can be appended directly.
	 */
	public static String getQuerySql() {
		return "SELECT PROCESS_ID,MGR_NAME,ACTIVITY_REQ_ID,ACTIVITY_REQ_PROCESS_ID,RESOURCE_REQ_ID,CURRENT_STATE,"
				+ "PROCESS_NAME,DESCRIPTION,PRIORITY,STARTED_TIME,LAST_STATE_TIME,RESOURCE_REQ_NAME,PROCESS_TYPE,"
				+ "PROCESS_RESERVE_TYPE_ID,DEFINITION_ID,RESOURCE_REQ_ORG FROM WF_PROCESS ";
	}

	public static String getDetailSql() {
		return getQuerySql() + "WHERE PROCESS_ID=?";
	}

	/**
	 * PROCESS_ID comes last in the column list, so insert and update bind identical value arrays
	 * through one ProcessSave class.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_PROCESS (MGR_NAME,ACTIVITY_REQ_ID,ACTIVITY_REQ_PROCESS_ID,RESOURCE_REQ_ID,CURRENT_STATE,"
				+ "PROCESS_NAME,DESCRIPTION,PRIORITY,STARTED_TIME,LAST_STATE_TIME,RESOURCE_REQ_NAME,PROCESS_TYPE,"
				+ "PROCESS_RESERVE_TYPE_ID,DEFINITION_ID,RESOURCE_REQ_ORG,PROCESS_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public static String getUpdateSql() {
		return "UPDATE WF_PROCESS SET MGR_NAME=?,ACTIVITY_REQ_ID=?,ACTIVITY_REQ_PROCESS_ID=?,RESOURCE_REQ_ID=?,"
				+ "CURRENT_STATE=?,PROCESS_NAME=?,DESCRIPTION=?,PRIORITY=?,STARTED_TIME=?,LAST_STATE_TIME=?,"
				+ "RESOURCE_REQ_NAME=?,PROCESS_TYPE=?,PROCESS_RESERVE_TYPE_ID=?,DEFINITION_ID=?,RESOURCE_REQ_ORG=? "
				+ "WHERE PROCESS_ID=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_PROCESS WHERE PROCESS_ID=?";
	}

	/**
	 * Reads each column by name, so any SELECT built on getQuerySql fits. Both times become epoch
	 * milliseconds.
	 */
	protected static Process mapProcess(ResultSet rs) throws SQLException {
		Process p = new Process();
		p.setId(rs.getString("PROCESS_ID"));
		p.setProcessMgrName(rs.getString("MGR_NAME"));
		p.setActivityRequesterId(rs.getString("ACTIVITY_REQ_ID"));
		p.setActivityRequestersProcessId(rs.getString("ACTIVITY_REQ_PROCESS_ID"));
		p.setResourceRequesterId(rs.getString("RESOURCE_REQ_ID"));
		p.setState(rs.getString("CURRENT_STATE"));
		p.setName(rs.getString("PROCESS_NAME"));
		p.setDescription(rs.getString("DESCRIPTION"));
		p.setPriority(rs.getInt("PRIORITY"));
		p.setStartedTime(rs.getTimestamp("STARTED_TIME").getTime());
		p.setLastStateTime(rs.getTimestamp("LAST_STATE_TIME").getTime());
		p.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));
		p.setProcessType(rs.getString("PROCESS_TYPE"));
		p.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));
		p.setProDefinitionId(rs.getString("DEFINITION_ID"));
		p.setResourceReqOrg(rs.getString("RESOURCE_REQ_ORG"));
		return p;
	}

	protected static class ProcessQuery extends MappingSqlQuery {
		/** one VARCHAR parameter per value, then the given TIMESTAMP parameters */
		protected ProcessQuery(DataSource ds, String sql, int paramCount, int timeCount) {
			super(ds, sql);
			// String parameters are declared before time ones, so callers must pass their values
			// in that order.
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			for (int i = 0; i < timeCount; i++) {
				declareParameter(new SqlParameter(Types.TIMESTAMP));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return mapProcess(rs);
		}
	}

	/**
	 * The types follow save's order: seven VARCHARs (CURRENT_STATE is the fifth), PRIORITY as
	 * NUMERIC, the two times as TIMESTAMP, then six VARCHARs ending with PROCESS_ID.
	 */
	protected static class ProcessSave extends SqlUpdate {
		protected ProcessSave(DataSource ds, String sql) {
			super(ds, sql);
			declareParameter(new SqlParameter(Types.VARCHAR));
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
		}

		/** insert and update take the same values, the id last */
		public int save(Process p) {
			// Priority is boxed and the millisecond times are wrapped in Timestamp to fit the
			// NUMERIC and TIMESTAMP slots.
			return update(new Object[] { p.getProcessMgrName(), p.getActivityRequesterId(),
					p.getActivityRequestersProcessId(), p.getResourceRequesterId(), p.getState(), p.getName(),
					p.getDescription(), Integer.valueOf(p.getPriority()), new Timestamp(p.getStartedTime()),
					new Timestamp(p.getLastStateTime()), p.getResourceReqName(), p.getProcessType(),
					p.getProcessReserveTypeId(), p.getProDefinitionId(), p.getResourceReqOrg(), p.getId() });
		}
	}

	protected static class ProcessDelete extends SqlUpdate {
		protected ProcessDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}
	}

	/**
	 * These stay null until initDao runs, and the single-row methods below use them without a
	 * check.
	 */
	private ProcessQuery finder = null;
	private ProcessSave inserter = null;
	private ProcessSave updater = null;
	private ProcessDelete deleter = null;

	/**
	 * Creates and compiles each statement only while its field is still null, so a repeated call
	 * keeps the existing ones.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new ProcessQuery(getDataSource(), detailSql, 1, 0);
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ProcessSave(getDataSource(), insertSql);
			inserter.compile();
		}
		if (updater == null) {
			updater = new ProcessSave(getDataSource(), updateSql);
			updater.compile();
		}
		if (deleter == null) {
			deleter = new ProcessDelete(getDataSource());
			deleter.compile();
		}
	}

	public void deleteProcess(String processId) {
		deleter.update(new Object[] { processId });
	}

	public Process getProcess(String processId) {
		return (Process) finder.findObject(new Object[] { processId });
	}

	/**
	 * Returns the given object unchanged; nothing is read back.
	 */
	public Process insertProcess(Process process) {
		inserter.save(process);
		return process;
	}

	public Process updateProcess(Process process) {
		updater.save(process);
		return process;
	}

	/**
	 * Builds a new statement on every call. Every value is declared VARCHAR, and an empty list
	 * means no parameters at all.
	 */
	private List query(String sql, List params) {
		ProcessQuery queryer = new ProcessQuery(getDataSource(), sql, params.size(), 0);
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

	public List queryAllByMgrName(String mgrName) {
		return query(querySql + "WHERE MGR_NAME=?", mgrName);
	}

	/**
	 * The processes in one of the states, ordered by the given column list.
	 */
	public List queryAllByCurrentState(List stateList, String orderBy) {
		// Example: two states give "WHERE CURRENT_STATE IN (?,?)", and the list is bound as the
		// two values.
		StringBuilder sql = new StringBuilder(querySql).append("WHERE CURRENT_STATE IN (");
		for (int i = 0; i < stateList.size(); i++) {
			sql.append(i > 0 ? ",?" : "?");
		}
		sql.append(")");
		// A null or blank orderBy adds no ORDER BY; any other text is appended as given.
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return query(sql.toString(), stateList);
	}

	public List queryAllByWhereSql(String whereSql) {
		String sql = querySql;
		// Without a where-SQL, every row is returned. No parameters are bound, so the condition
		// carries its values inline.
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
		// Only the two TIMESTAMP bounds are declared; a null bound is replaced by WfContainer's
		// start or end time.
		ProcessQuery queryer = new ProcessQuery(getDataSource(), sql, 0, 2);
		queryer.compile();
		return queryer.execute(new Object[] { fromDate == null ? WfContainer.getStartTime() : fromDate,
				thruDate == null ? WfContainer.getEndTime() : thruDate });
	}

	public List queryAllByResRequesterId(String resRequesterId) {
		return query(querySql + "WHERE RESOURCE_REQ_ID=?", resRequesterId);
	}

	/**
	 * The condition is appended to "WHERE 1=1", so it starts with AND.
	 */
	public int queryCountByCondition(String whereSql) {
		// A null condition counts every running process. A non-null one must begin with AND to
		// follow "WHERE 1=1".
		SqlFunction sf = new SqlFunction(getDataSource(), "SELECT COUNT(*) FROM WF_PROCESS WHERE 1=1 "
				+ (whereSql == null ? "" : whereSql));
		sf.compile();
		return sf.run();
	}
}
