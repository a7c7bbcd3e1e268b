/*
 * Moves Assignment objects to and from WF_ASSIGNMENT. Get, insert, update and delete use
 * statements built once in initDao; list queries compile a new query through the private query
 * helper, which takes at most one parameter. A separate read-mark statement changes only READ_MARK
 * for the rows that match an activity, process and user.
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
import net.privatra.workflow.instance.Assignment;
import net.privatra.workflow.instance.dao.IAssignmentDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WF_ASSIGNMENT, the assignments of the running activities. A row is keyed by activity id, user
 * id and resource type, the key Assignment and EntityPersistentMgr pass to get and delete.
 */
public class AssignmentJdbcDao extends BaseJdbcDao implements IAssignmentDao {
	private static Log log = LogFactory.getLog(AssignmentJdbcDao.class);

	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();
	private static final String readMarkSql = getReadMarkSql();

	/**
	 * Ends with a space so the list queries can append WHERE directly.
	 */
	public static String getQuerySql() {
		return "SELECT ACTIVITY_ID,PROCESS_ID,USER_ID,USER_NAME,RESOURCE_TYPE,FROM_DATE,THRU_DATE,STATUS_ID,"
				+ "WORK_ORDER,OLD_USER_ID,OLD_RESOURCE_TYPE,READ_MARK FROM WF_ASSIGNMENT ";
	}

	public static String getDetailSql() {
		return getQuerySql() + "WHERE ACTIVITY_ID=? AND USER_ID=? AND RESOURCE_TYPE=?";
	}

	/**
	 * The three key columns come last, in the same order as the update's WHERE clause, so
	 * AssignmentSave binds one array for both.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_ASSIGNMENT (PROCESS_ID,USER_NAME,FROM_DATE,THRU_DATE,STATUS_ID,WORK_ORDER,OLD_USER_ID,"
				+ "OLD_RESOURCE_TYPE,READ_MARK,ACTIVITY_ID,USER_ID,RESOURCE_TYPE) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public static String getUpdateSql() {
		return "UPDATE WF_ASSIGNMENT SET PROCESS_ID=?,USER_NAME=?,FROM_DATE=?,THRU_DATE=?,STATUS_ID=?,WORK_ORDER=?,"
				+ "OLD_USER_ID=?,OLD_RESOURCE_TYPE=?,READ_MARK=? WHERE ACTIVITY_ID=? AND USER_ID=? AND RESOURCE_TYPE=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_ASSIGNMENT WHERE ACTIVITY_ID=? AND USER_ID=? AND RESOURCE_TYPE=?";
	}

	/**
	 * Matches on activity, process and user but not resource type, so it sets READ_MARK on every
	 * resource-type row of that user for the activity.
	 */
	public static String getReadMarkSql() {
		return "UPDATE WF_ASSIGNMENT SET READ_MARK=? WHERE ACTIVITY_ID=? AND PROCESS_ID=? AND USER_ID=?";
	}

	protected static class AssignmentQuery extends MappingSqlQuery {
		protected AssignmentQuery(DataSource ds, String sql, int paramCount) {
			super(ds, sql);
			// Parameters are all VARCHAR: three key values for the detail query, zero or one for
			// the helper's lists.
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Assignment a = new Assignment();
			a.setActivityId(rs.getString("ACTIVITY_ID"));
			a.setProcessId(rs.getString("PROCESS_ID"));
			a.setUserId(rs.getString("USER_ID"));
			a.setResourceUsername(rs.getString("USER_NAME"));
			a.setResourceType(rs.getString("RESOURCE_TYPE"));
			// FROM_DATE and THRU_DATE must hold values, since getTime is called directly on each
			// Timestamp.
			a.setFromDate(rs.getTimestamp("FROM_DATE").getTime());
			a.setThruDate(rs.getTimestamp("THRU_DATE").getTime());
			a.setStatusId(rs.getString("STATUS_ID"));
			// getLong turns a NULL WORK_ORDER or READ_MARK into 0.
			a.setWorkOrder(rs.getLong("WORK_ORDER"));
			// OLD_USER_ID is carried on the object as the old resource key.
			a.setOldResourceKey(rs.getString("OLD_USER_ID"));
			a.setOldResourceType(rs.getString("OLD_RESOURCE_TYPE"));
			a.setReadMark(rs.getLong("READ_MARK"));
			return a;
		}
	}

	protected static class AssignmentSave extends SqlUpdate {
		protected AssignmentSave(DataSource ds, String sql) {
			super(ds, sql);
			// Types in bind order: process id, user name, two TIMESTAMP dates, status id, NUMERIC
			// work order, old user id, old resource type, NUMERIC read mark, then the three
			// VARCHAR key columns.
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/** insert and update take the same values, the key last */
		public int save(Assignment a) {
			return update(new Object[] { a.getProcessId(), a.getResourceUsername(), new Timestamp(a.getFromDate()),
					new Timestamp(a.getThruDate()), a.getStatusId(), Long.valueOf(a.getWorkOrder()),
					a.getOldResourceKey(), a.getOldResourceType(), Long.valueOf(a.getReadMark()),
					a.getActivityId(), a.getUserId(), a.getResourceType() });
		}
	}

	private AssignmentQuery finder = null;
	private AssignmentSave inserter = null;
	private AssignmentSave updater = null;
	/**
	 * The delete and read-mark statements are plain SqlUpdate objects whose parameters initDao
	 * declares inline.
	 */
	private SqlUpdate deleter = null;
	private SqlUpdate readMarker = null;

	/**
	 * Builds each statement once; the single-row methods and updateReadMark fail on null fields
	 * until it has run.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new AssignmentQuery(getDataSource(), detailSql, 3);
			finder.compile();
		}
		if (inserter == null) {
			inserter = new AssignmentSave(getDataSource(), insertSql);
			inserter.compile();
		}
		if (updater == null) {
			updater = new AssignmentSave(getDataSource(), updateSql);
			updater.compile();
		}
		if (deleter == null) {
			deleter = new SqlUpdate(getDataSource(), deleteSql);
			deleter.declareParameter(new SqlParameter(Types.VARCHAR));
			deleter.declareParameter(new SqlParameter(Types.VARCHAR));
			deleter.declareParameter(new SqlParameter(Types.VARCHAR));
			deleter.compile();
		}
		if (readMarker == null) {
			readMarker = new SqlUpdate(getDataSource(), readMarkSql);
			// NUMERIC for READ_MARK first, then VARCHAR for activity, process and user, following
			// readMarkSql's placeholders.
			readMarker.declareParameter(new SqlParameter(Types.NUMERIC));
			readMarker.declareParameter(new SqlParameter(Types.VARCHAR));
			readMarker.declareParameter(new SqlParameter(Types.VARCHAR));
			readMarker.declareParameter(new SqlParameter(Types.VARCHAR));
			readMarker.compile();
		}
	}

	public void deleteAssignment(String activityId, String userId, String resourceType) {
		deleter.update(new Object[] { activityId, userId, resourceType });
	}

	public Assignment insertAssignment(Assignment assignment) {
		inserter.save(assignment);
		return assignment;
	}

	public Assignment updateAssignment(Assignment assignment) {
		updater.save(assignment);
		return assignment;
	}

	/**
	 * A null param means a parameterless query, so the by-column list methods need a non-null
	 * argument to fill their single placeholder.
	 */
	private List query(String sql, String param) {
		AssignmentQuery queryer = new AssignmentQuery(getDataSource(), sql, param == null ? 0 : 1);
		queryer.compile();
		return param == null ? queryer.execute() : queryer.execute(new Object[] { param });
	}

	public List queryAll() {
		return query(querySql, null);
	}

	public Assignment getAssignment(String activityId, String userId, String resourceType) {
		// The array order matches the detail SQL's placeholders: activity, user, then resource
		// type.
		return (Assignment) finder.findObject(new Object[] { activityId, userId, resourceType });
	}

	public List queryAllByUsername(String username) {
		return query(querySql + "WHERE USER_ID=? ORDER BY FROM_DATE", username);
	}

	public List queryAllByActivityId(String activityId) {
		return query(querySql + "WHERE ACTIVITY_ID=? ORDER BY WORK_ORDER", activityId);
	}

	public List queryAllByProcessId(String processId) {
		return query(querySql + "WHERE PROCESS_ID=? ORDER BY WORK_ORDER", processId);
	}

	public List queryAllByWhereSql(String whereSql) {
		String sql = querySql;
		// whereSql is appended as SQL text after "WHERE " and nothing is bound; null or blank
		// returns every row.
		if (whereSql != null && !whereSql.trim().equals("")) {
			sql = sql + "WHERE " + whereSql;
		}
		return query(sql, null);
	}

	/**
	 * The arguments come in the order TaskInfoDealCmd passes them: the activity id first.
	 */
	public void updateReadMark(String activityId, String processId, String userId, byte readMark) {
		// The byte is boxed to Byte and bound as the NUMERIC READ_MARK value.
		readMarker.update(new Object[] { Byte.valueOf(readMark), activityId, processId, userId });
	}
}
