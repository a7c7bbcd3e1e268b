/*
 * Moves Activity objects to and from WF_ACTIVITY and backs the store, reload and remove calls that
 * Activity makes after casting its DAO to IActivityDao. Single-row get, insert, update and delete
 * use statements built once in initDao; every list query goes through the private query helper,
 * which compiles a new query and binds one VARCHAR parameter per list element. Insert and update
 * share one 23-value layout with the id last.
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
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.Activity;
import net.privatra.workflow.instance.dao.IActivityDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WF_ACTIVITY, the activities of the running processes. IS_ACCEPTED holds 'Y' or 'N'.
 */
public class ActivityJdbcDao extends BaseJdbcDao implements IActivityDao {
	private static Log log = LogFactory.getLog(ActivityJdbcDao.class);

	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/**
	 * Ends with a space so callers can append WHERE directly; it is also the base of the detail
	 * and list queries.
	 */
	public static String getQuerySql() {
		return "SELECT ACTIVITY_ID,DEFINITION_ID,ACTIVITY_SET_DEFINITION_ID,PROCESS_ID,SUBFLOW_PROCESS_ID,CURRENT_STATE,"
				+ "BLOCK_ACTIVITY_ID,ACTIVITY_NAME,DESCRIPTION,PRIORITY,LAST_STATE_TIME,ACCEPTED_TIME,ACTIVATED_TIME,"
				+ "FORM_ID,PREVIOUS_ACTIVITY,PREVIOUS_ACTIVITY_NAME,PREVIOUS_RESOURCE,PREVIOUS_RESOURCE_NAME,"
				+ "SOURCE_REFERENCE_ID,CREATE_TIME,IS_ACCEPTED,LIMIT_TIME,WARN_TIME FROM WF_ACTIVITY ";
	}

	public static String getDetailSql() {
		return getQuerySql() + "WHERE ACTIVITY_ID=?";
	}

	/**
	 * ACTIVITY_ID comes last so the 23 placeholders match the update's order, whose last
	 * placeholder is the WHERE id.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_ACTIVITY (DEFINITION_ID,ACTIVITY_SET_DEFINITION_ID,PROCESS_ID,SUBFLOW_PROCESS_ID,"
				+ "CURRENT_STATE,BLOCK_ACTIVITY_ID,ACTIVITY_NAME,DESCRIPTION,PRIORITY,LAST_STATE_TIME,ACCEPTED_TIME,"
				+ "ACTIVATED_TIME,FORM_ID,PREVIOUS_ACTIVITY,PREVIOUS_ACTIVITY_NAME,PREVIOUS_RESOURCE,"
				+ "PREVIOUS_RESOURCE_NAME,SOURCE_REFERENCE_ID,CREATE_TIME,IS_ACCEPTED,LIMIT_TIME,WARN_TIME,ACTIVITY_ID) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public static String getUpdateSql() {
		return "UPDATE WF_ACTIVITY SET DEFINITION_ID=?,ACTIVITY_SET_DEFINITION_ID=?,PROCESS_ID=?,SUBFLOW_PROCESS_ID=?,"
				+ "CURRENT_STATE=?,BLOCK_ACTIVITY_ID=?,ACTIVITY_NAME=?,DESCRIPTION=?,PRIORITY=?,LAST_STATE_TIME=?,"
				+ "ACCEPTED_TIME=?,ACTIVATED_TIME=?,FORM_ID=?,PREVIOUS_ACTIVITY=?,PREVIOUS_ACTIVITY_NAME=?,"
				+ "PREVIOUS_RESOURCE=?,PREVIOUS_RESOURCE_NAME=?,SOURCE_REFERENCE_ID=?,CREATE_TIME=?,IS_ACCEPTED=?,LIMIT_TIME=?,WARN_TIME=? "
				+ "WHERE ACTIVITY_ID=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_ACTIVITY WHERE ACTIVITY_ID=?";
	}

	protected static class ActivityQuery extends MappingSqlQuery {
		protected ActivityQuery(DataSource ds, String sql, int paramCount) {
			super(ds, sql);
			// All parameters are bound as VARCHAR, including the state values of
			// queryAllByProcessIdAndState.
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Activity a = new Activity();
			a.setId(rs.getString("ACTIVITY_ID"));
			a.setActivityDefinitionId(rs.getString("DEFINITION_ID"));
			a.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEFINITION_ID"));
			a.setProcessId(rs.getString("PROCESS_ID"));
			a.setSubflowProcessId(rs.getString("SUBFLOW_PROCESS_ID"));
			a.setState(rs.getString("CURRENT_STATE"));
			a.setBlockActivityId(rs.getString("BLOCK_ACTIVITY_ID"));
			a.setName(rs.getString("ACTIVITY_NAME"));
			a.setDescription(rs.getString("DESCRIPTION"));
			// A NULL PRIORITY reads as 0, as getInt returns 0 for SQL NULL.
			a.setPriority(rs.getInt("PRIORITY"));
			// LAST_STATE_TIME, ACCEPTED_TIME, ACTIVATED_TIME and CREATE_TIME must hold values,
			// since getTime is called directly on each Timestamp.
			a.setLastStateTime(rs.getTimestamp("LAST_STATE_TIME").getTime());
			a.setAcceptedTime(rs.getTimestamp("ACCEPTED_TIME").getTime());
			a.setActivatedTime(rs.getTimestamp("ACTIVATED_TIME").getTime());
			a.setFormId(rs.getString("FORM_ID"));
			a.setPreviousActivity(rs.getString("PREVIOUS_ACTIVITY"));
			a.setPreviousActivityName(rs.getString("PREVIOUS_ACTIVITY_NAME"));
			a.setPreviousResource(rs.getString("PREVIOUS_RESOURCE"));
			a.setPreviousResourceName(rs.getString("PREVIOUS_RESOURCE_NAME"));
			a.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));
			a.setCreateTime(rs.getTimestamp("CREATE_TIME").getTime());
			// True only for exactly 'Y'; NULL, 'N' or a lowercase 'y' all give false.
			a.setIsAccepted("Y".equals(rs.getString("IS_ACCEPTED")));
			// getLong turns a NULL LIMIT_TIME or WARN_TIME into 0.
			a.setLimitTime(rs.getLong("LIMIT_TIME"));
			a.setWarnTime(rs.getLong("WARN_TIME"));
			return a;
		}
	}

	/**
	 * Types in bind order: eight VARCHAR from definition id to description, NUMERIC priority,
	 * three TIMESTAMP times, six VARCHAR from form id to source reference id, TIMESTAMP create
	 * time, CHAR accepted flag, two NUMERIC for limit and warn time, then the VARCHAR id: 23 in
	 * all.
	 */
	protected static class ActivitySave extends SqlUpdate {
		protected ActivitySave(DataSource ds, String sql) {
			super(ds, sql);
			for (int i = 0; i < 8; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			for (int i = 0; i < 6; i++) {
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.CHAR));
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.NUMERIC));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/** insert and update take the same values, the id last */
		public int save(Activity a) {
			// The accepted flag is written as 'Y' or 'N', the form mapRow reads back, so a stored
			// flag round-trips. Changing the value order here needs the same change in both SQL
			// strings and the declared types.
			return update(new Object[] { a.getActivityDefinitionId(), a.getActivitySetDefinitionId(),
					a.getProcessId(), a.getSubflowProcessId(), a.getState(), a.getBlockActivityId(), a.getName(),
					a.getDescription(), Integer.valueOf(a.getPriority()), new Timestamp(a.getLastStateTime()),
					new Timestamp(a.getAcceptedTime()), new Timestamp(a.getActivatedTime()), a.getFormId(),
					a.getPreviousActivity(), a.getPreviousActivityName(), a.getPreviousResource(),
					a.getPreviousResourceName(), a.getSourceReferenceId(), new Timestamp(a.getCreateTime()),
					a.getIsAccepted() ? "Y" : "N", Long.valueOf(a.getLimitTime()), Long.valueOf(a.getWarnTime()), a.getId() });
		}
	}

	protected static class ActivityDelete extends SqlUpdate {
		protected ActivityDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}
	}

	private ActivityQuery finder = null;
	private ActivitySave inserter = null;
	private ActivitySave updater = null;
	private ActivityDelete deleter = null;

	/**
	 * Builds each statement once; until this runs, the single-row methods below hit null fields.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new ActivityQuery(getDataSource(), detailSql, 1);
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ActivitySave(getDataSource(), insertSql);
			inserter.compile();
		}
		if (updater == null) {
			updater = new ActivitySave(getDataSource(), updateSql);
			updater.compile();
		}
		if (deleter == null) {
			deleter = new ActivityDelete(getDataSource());
			deleter.compile();
		}
	}

	public void deleteActivity(String activityId) {
		deleter.update(new Object[] { activityId });
	}

	public Activity getActivity(String activityId) {
		return (Activity) finder.findObject(new Object[] { activityId });
	}

	/**
	 * Returns the same object; the int returned by save is not used.
	 */
	public Activity insertActivity(Activity activity) {
		inserter.save(activity);
		return activity;
	}

	public Activity updateActivity(Activity activity) {
		updater.save(activity);
		return activity;
	}

	/**
	 * Declares one VARCHAR parameter per element of params and binds them in list order, so the
	 * placeholders in sql must match the list one to one.
	 */
	private List query(String sql, List params) {
		ActivityQuery queryer = new ActivityQuery(getDataSource(), sql, params.size());
		queryer.compile();
		return queryer.execute(params.toArray());
	}

	public List queryAll() {
		// An empty list means no parameters, so every row is returned.
		return query(querySql, new ArrayList());
	}

	/**
	 * The activities of a process in the order they were created.
	 */
	public List queryAllByProcessId(String processId) {
		List params = new ArrayList();
		params.add(processId);
		return query(querySql + "WHERE PROCESS_ID=? ORDER BY CREATE_TIME", params);
	}

	/**
	 * The activities of a process in one of the states, ordered by the given column list.
	 */
	public List queryAllByProcessIdAndState(String processId, List stateList, String orderBy) {
		// Example: processId p1 with stateList [s1, s2] gives WHERE PROCESS_ID=? AND CURRENT_STATE
		// IN (?,?) with params [p1, s1, s2].
		List params = new ArrayList();
		params.add(processId);
		StringBuilder sql = new StringBuilder(querySql).append("WHERE PROCESS_ID=? AND CURRENT_STATE IN (");
		for (int i = 0; i < stateList.size(); i++) {
			sql.append(i > 0 ? ",?" : "?");
			params.add(stateList.get(i));
		}
		sql.append(")");
		// orderBy is appended as SQL text, not bound; null or blank adds no ORDER BY clause.
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return query(sql.toString(), params);
	}
}
