/*
 * Moves ActivityEnd objects to and from WF_ACTIVITY_END with four statement objects that initDao
 * builds and compiles once, plus list queries that build and compile a new query on each call.
 * Insert and update bind the same fifteen values with the id last, so one save method serves both.
 * The single-row methods depend on initDao having run; before that their statement fields are
 * null.
 */
package net.privatra.workflow.instance.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ActivityEnd;
import net.privatra.workflow.instance.dao.IActivityEndDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WF_ACTIVITY_END, the activities of the ended processes.
 */
public class ActivityEndJdbcDao extends BaseJdbcDao implements IActivityEndDao {
	private static Log log = LogFactory.getLog(ActivityEndJdbcDao.class);

	/**
	 * Built once when the class loads, from the public getters that callers can also use to extend
	 * the SQL.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/**
	 * The trailing space after the table name lets callers append a WHERE clause directly, as
	 * getDetailSql and queryAllByProcessId do.
	 */
	public static String getQuerySql() {
		return "SELECT ACTIVITY_ID,DEFINITION_ID,ACTIVITY_SET_DEFINITION_ID,PROCESS_ID,SUBFLOW_PROCESS_ID,"
				+ "BLOCK_ACTIVITY_ID,ACTIVITY_NAME,DESCRIPTION,FORM_ID,SOURCE_REFERENCE_ID,PRIORITY,LAST_STATE_TIME,"
				+ "ACCEPTED_TIME,ACTIVATED_TIME,CREATE_TIME FROM WF_ACTIVITY_END ";
	}

	public static String getDetailSql() {
		return getQuerySql() + "WHERE ACTIVITY_ID=?";
	}

	/**
	 * ACTIVITY_ID is placed last so the insert's placeholders line up with the update's, whose
	 * final placeholder is the WHERE id.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_ACTIVITY_END (DEFINITION_ID,ACTIVITY_SET_DEFINITION_ID,PROCESS_ID,SUBFLOW_PROCESS_ID,"
				+ "BLOCK_ACTIVITY_ID,ACTIVITY_NAME,DESCRIPTION,FORM_ID,SOURCE_REFERENCE_ID,PRIORITY,LAST_STATE_TIME,"
				+ "ACCEPTED_TIME,ACTIVATED_TIME,CREATE_TIME,ACTIVITY_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public static String getUpdateSql() {
		return "UPDATE WF_ACTIVITY_END SET DEFINITION_ID=?,ACTIVITY_SET_DEFINITION_ID=?,PROCESS_ID=?,"
				+ "SUBFLOW_PROCESS_ID=?,BLOCK_ACTIVITY_ID=?,ACTIVITY_NAME=?,DESCRIPTION=?,FORM_ID=?,"
				+ "SOURCE_REFERENCE_ID=?,PRIORITY=?,LAST_STATE_TIME=?,ACCEPTED_TIME=?,ACTIVATED_TIME=?,CREATE_TIME=? "
				+ "WHERE ACTIVITY_ID=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_ACTIVITY_END WHERE ACTIVITY_ID=?";
	}

	/**
	 * Declares paramCount VARCHAR parameters, which must equal the placeholders in sql: 1 for the
	 * detail query and the by-process list, 0 for queryAll.
	 */
	protected static class ActivityEndQuery extends MappingSqlQuery {
		protected ActivityEndQuery(DataSource ds, String sql, int paramCount) {
			super(ds, sql);
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ActivityEnd a = new ActivityEnd();
			a.setId(rs.getString("ACTIVITY_ID"));
			a.setActivityDefinitionId(rs.getString("DEFINITION_ID"));
			a.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEFINITION_ID"));
			a.setProcessId(rs.getString("PROCESS_ID"));
			a.setSubflowProcessId(rs.getString("SUBFLOW_PROCESS_ID"));
			a.setBlockActivityId(rs.getString("BLOCK_ACTIVITY_ID"));
			a.setName(rs.getString("ACTIVITY_NAME"));
			a.setDescription(rs.getString("DESCRIPTION"));
			a.setFormId(rs.getString("FORM_ID"));
			a.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));
			a.setPriority(rs.getInt("PRIORITY"));
			// These four time columns must hold values, since getTime is called directly on each
			// returned Timestamp.
			a.setLastStateTime(rs.getTimestamp("LAST_STATE_TIME").getTime());
			a.setAcceptedTime(rs.getTimestamp("ACCEPTED_TIME").getTime());
			a.setActivatedTime(rs.getTimestamp("ACTIVATED_TIME").getTime());
			a.setCreateTime(rs.getTimestamp("CREATE_TIME").getTime());
			return a;
		}
	}

	/**
	 * Declares the fifteen types in bind order: nine VARCHAR from definition id to source
	 * reference id, NUMERIC priority, four TIMESTAMP times, then the VARCHAR id.
	 */
	protected static class ActivityEndSave extends SqlUpdate {
		protected ActivityEndSave(DataSource ds, String sql) {
			super(ds, sql);
			for (int i = 0; i < 9; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			declareParameter(new SqlParameter(Types.NUMERIC));
			for (int i = 0; i < 4; i++) {
				declareParameter(new SqlParameter(Types.TIMESTAMP));
			}
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/** insert and update take the same values, the id last */
		public int save(ActivityEnd a) {
			// Each long time becomes a Timestamp of the same epoch milliseconds; the array order
			// must match both SQL strings and the declared types.
			return update(new Object[] { a.getActivityDefinitionId(), a.getActivitySetDefinitionId(),
					a.getProcessId(), a.getSubflowProcessId(), a.getBlockActivityId(), a.getName(),
					a.getDescription(), a.getFormId(), a.getSourceReferenceId(), Integer.valueOf(a.getPriority()),
					new Timestamp(a.getLastStateTime()), new Timestamp(a.getAcceptedTime()),
					new Timestamp(a.getActivatedTime()), new Timestamp(a.getCreateTime()), a.getId() });
		}
	}

	protected static class ActivityEndDelete extends SqlUpdate {
		protected ActivityEndDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}
	}

	private ActivityEndQuery finder = null;
	private ActivityEndSave inserter = null;
	private ActivityEndSave updater = null;
	private ActivityEndDelete deleter = null;

	/**
	 * Each null check makes repeated calls build and compile a statement only once.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new ActivityEndQuery(getDataSource(), detailSql, 1);
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ActivityEndSave(getDataSource(), insertSql);
			inserter.compile();
		}
		if (updater == null) {
			updater = new ActivityEndSave(getDataSource(), updateSql);
			updater.compile();
		}
		if (deleter == null) {
			deleter = new ActivityEndDelete(getDataSource());
			deleter.compile();
		}
	}

	public void deleteActivityEnd(String activityId) {
		deleter.update(new Object[] { activityId });
	}

	public ActivityEnd getActivityEnd(String activityId) {
		return (ActivityEnd) finder.findObject(new Object[] { activityId });
	}

	/**
	 * Returns the same object it was given; the int returned by save is not used.
	 */
	public ActivityEnd insertActivityEnd(ActivityEnd actActivityEnd) {
		inserter.save(actActivityEnd);
		return actActivityEnd;
	}

	public ActivityEnd updateActivityEnd(ActivityEnd actActivityEnd) {
		updater.save(actActivityEnd);
		return actActivityEnd;
	}

	/**
	 * Builds and compiles a parameterless query on every call rather than reusing one.
	 */
	public List queryAll() {
		ActivityEndQuery queryer = new ActivityEndQuery(getDataSource(), querySql, 0);
		queryer.compile();
		return queryer.execute();
	}

	/**
	 * The activities of an ended process in the order they were created.
	 */
	public List queryAllByProcessId(String processId) {
		// Relies on querySql ending with a space before the appended WHERE.
		ActivityEndQuery queryer = new ActivityEndQuery(getDataSource(), querySql
				+ "WHERE PROCESS_ID=? ORDER BY CREATE_TIME", 1);
		queryer.compile();
		return queryer.execute(new Object[] { processId });
	}
}
