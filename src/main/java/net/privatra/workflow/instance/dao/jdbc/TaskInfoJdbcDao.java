/*
 * Reads workflow task rows from the WF_TASK_LIST table and returns them as TaskInfo objects, as
 * pages of them, as maps, or as counts. Each public query method builds its SQL text on every
 * call: a fixed column list plus filters made from its arguments. It then wraps the text in a
 * fresh MappingSqlQuery subclass, compiles it and runs it. Almost every statement ends up with
 * exactly two TIMESTAMP placeholders for a date window. The inner query classes bind the caller's
 * start and end values to them, or WfContainer's start and end times when a value is null. The one
 * cached query object, the detail finder, exists only after initDao has run.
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
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.instance.TaskInfo;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A DAO over the data source inherited from BaseJdbcDao. Only the detail finder is kept between
 * calls; every other query object is built, compiled and dropped inside the method that uses it,
 * so calls share no query state.
 */
public class TaskInfoJdbcDao extends BaseJdbcDao implements ITaskInfoDao {

	/**
	 * Used only by getDaiBanList, to write the finished SQL text at debug level.
	 */
	private static Log log = LogFactory.getLog(TaskInfoJdbcDao.class);

	/**
	 * Built once per instance while the field initialisers run, and read by the TaskInfoDetail
	 * constructor.
	 */
	private final String detailSql = getDetailSql();

	private final String querySql = getQuerySql();

	/**
	 * Returns the full task column list with no WHERE clause and a trailing space. Every mapRow
	 * method below reads these same columns by name, so the select list and the mappers must
	 * change together.
	 */
	public String getDetailSql() {

		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("PROCESS_ID").append(",").append(
				"PRIORITY").append(",").append("RESOURCE_REQ_ID").append(",")
				.append("RESOURCE_REQ_NAME").append(",").append(
						"PROCESS_NAME").append(",").append("PRO_DESCRIPTION")
				.append(",").append("PRO_CURRENT_STATE").append(",").append(
						"PRO_STARTED_TIME").append(",").append("ACTIVITY_ID")
				.append(",").append("ACT_DEFINITION_ID").append(",").append(
						"ACT_CURRENT_STATE").append(",").append(
						"ACTIVITY_NAME").append(",").append("FORM_ID").append(
						",").append("SOURCE_REFERENCE_ID").append(",").append(
						"PREVIOUS_ACTIVITY").append(",").append(
						"PREVIOUS_ACTIVITY_NAME").append(",").append(
						"PREVIOUS_RESOURCE").append(",").append(
						"PREVIOUS_RESOURCE_NAME").append(",").append("USER_ID")
				.append(",").append("WORK_ORDER").append(",").append("USER_NAME")
				.append(",").append("RESOURCE_TYPE").append(",").append(
						"FROM_DATE").append(",").append("THRU_DATE").append(
						",").append("STATUS_ID").append(",").append(
						"PROCESS_TYPE").append(",").append(
						"PROCESS_RESERVE_TYPE_ID").append(",").append("MGR_NAME")
				.append(",").append("CREATE_TIME").append(",").append(
				"PRO_DEFINITION_ID").append(",").append("READ_MARK")
				.append(" FROM WF_TASK_LIST ");

		return sb.toString();

	}

	/**
	 * Same columns as getDetailSql, but with no trailing space after the table name. Callers must
	 * start whatever they append with a space, for example " WHERE ...", or the table name runs
	 * into the next keyword.
	 */
	public String getQuerySql() {

		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("PROCESS_ID").append(",").append(
				"PRIORITY").append(",").append("RESOURCE_REQ_ID").append(",")
				.append("RESOURCE_REQ_NAME").append(",").append(
						"PROCESS_NAME").append(",").append("PRO_DESCRIPTION")
				.append(",").append("PRO_CURRENT_STATE").append(",").append(
						"PRO_STARTED_TIME").append(",").append("ACTIVITY_ID")
				.append(",").append("ACT_DEFINITION_ID").append(",").append(
						"ACT_CURRENT_STATE").append(",").append(
						"ACTIVITY_NAME").append(",").append("FORM_ID").append(
						",").append("SOURCE_REFERENCE_ID").append(",").append(
						"PREVIOUS_ACTIVITY").append(",").append(
						"PREVIOUS_ACTIVITY_NAME").append(",").append(
						"PREVIOUS_RESOURCE").append(",").append(
						"PREVIOUS_RESOURCE_NAME").append(",").append("USER_ID")
				.append(",").append("WORK_ORDER").append(",").append("USER_NAME")
				.append(",").append("RESOURCE_TYPE").append(",").append(
						"FROM_DATE").append(",").append("THRU_DATE").append(
						",").append("STATUS_ID").append(",").append(
						"PROCESS_TYPE").append(",").append(
						"PROCESS_RESERVE_TYPE_ID").append(",").append("MGR_NAME")
				.append(",").append("CREATE_TIME").append(",").append(
				"PRO_DEFINITION_ID").append(",").append("READ_MARK")
				.append(" FROM WF_TASK_LIST");

		return sb.toString();

	}

	/**
	 * Already ends in a WHERE clause whose two placeholders bound PRO_STARTED_TIME. Any filter
	 * appended to it must therefore start with " AND", and the start and end values are bound in
	 * that order.
	 */
	public String getQueryDateSql() {

		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("PROCESS_ID").append(",").append(
				"PRIORITY").append(",").append("RESOURCE_REQ_ID").append(",")
				.append("RESOURCE_REQ_NAME").append(",").append(
						"PROCESS_NAME").append(",").append("PRO_DESCRIPTION")
				.append(",").append("PRO_CURRENT_STATE").append(",").append(
						"PRO_STARTED_TIME").append(",").append("ACTIVITY_ID")
				.append(",").append("ACT_DEFINITION_ID").append(",").append(
						"ACT_CURRENT_STATE").append(",").append(
						"ACTIVITY_NAME").append(",").append("FORM_ID").append(
						",").append("SOURCE_REFERENCE_ID").append(",").append(
						"PREVIOUS_ACTIVITY").append(",").append(
						"PREVIOUS_ACTIVITY_NAME").append(",").append(
						"PREVIOUS_RESOURCE").append(",").append(
						"PREVIOUS_RESOURCE_NAME").append(",").append("USER_ID")
				.append(",").append("WORK_ORDER").append(",").append("USER_NAME")
				.append(",").append("RESOURCE_TYPE").append(",").append(
						"FROM_DATE").append(",").append("THRU_DATE").append(
						",").append("STATUS_ID").append(",").append(
						"PROCESS_TYPE").append(",").append(
						"PROCESS_RESERVE_TYPE_ID").append(",").append("MGR_NAME")
				.append(",").append("CREATE_TIME").append(",").append(
				"PRO_DEFINITION_ID").append(",").append("READ_MARK")
				.append(" FROM WF_TASK_LIST WHERE PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ");

		return sb.toString();

	}

	/**
	 * A query over the bare detail SQL with no declared parameters, so it runs against the whole
	 * table with no filter.
	 */
	protected class TaskInfoDetail extends MappingSqlQuery {

		protected TaskInfoDetail(DataSource ds) {

			super(ds, TaskInfoJdbcDao.this.detailSql);

		}

		/**
		 * Copies one row into a new TaskInfo. Under JDBC, getLong returns 0 for a NULL PRIORITY,
		 * WORK_ORDER or READ_MARK. The four timestamp columns are dereferenced directly, so those
		 * columns must be non-NULL in every row read.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {

			TaskInfo t = new TaskInfo();

			t.setProcessId(rs.getString("PROCESS_ID"));

			t.setPriority(rs.getLong("PRIORITY"));

			t.setResourceReqId(rs.getString("RESOURCE_REQ_ID"));

			t.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));

			t.setProcessName(rs.getString("PROCESS_NAME"));

			t.setProDescription(rs.getString("PRO_DESCRIPTION"));

			t.setProCurrentState(rs.getString("PRO_CURRENT_STATE"));

			// Timestamps are stored on TaskInfo as epoch milliseconds taken from
			// Timestamp.getTime().
			t.setProStartedTime(rs.getTimestamp("PRO_STARTED_TIME").getTime());

			t.setActivityId(rs.getString("ACTIVITY_ID"));

			t.setActDefinitionId(rs.getString("ACT_DEFINITION_ID"));

			t.setActCurrentState(rs.getString("ACT_CURRENT_STATE"));

			t.setActivityName(rs.getString("ACTIVITY_NAME"));

			t.setFormId(rs.getString("FORM_ID"));

			t.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));

			t.setPreviousActivity(rs.getString("PREVIOUS_ACTIVITY"));

			t.setPreviousActivityName(rs.getString("PREVIOUS_ACTIVITY_NAME"));

			t.setPreviousResource(rs.getString("PREVIOUS_RESOURCE"));

			t.setPreviousResourceName(rs.getString("PREVIOUS_RESOURCE_NAME"));

			t.setUserId(rs.getString("USER_ID"));

			t.setWorkOrder(rs.getLong("WORK_ORDER"));

			t.setUserName(rs.getString("USER_NAME"));

			t.setResourceType(rs.getString("RESOURCE_TYPE"));

			t.setFromDate(rs.getTimestamp("FROM_DATE").getTime());

			t.setThruDate(rs.getTimestamp("THRU_DATE").getTime());

			t.setStatusId(rs.getString("STATUS_ID"));

			t.setProcessType(rs.getString("PROCESS_TYPE"));

			t.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));

			t.setMgrName(rs.getString("MGR_NAME"));

			t.setActCreateTime(rs.getTimestamp("CREATE_TIME").getTime());

			t.setProDefinitionId(rs.getString("PRO_DEFINITION_ID"));

			t.setReadMark(rs.getLong("READ_MARK"));

			return t;

		}

		/**
		 * Calls findObject with an empty argument array, which matches the zero declared
		 * parameters, and casts the single mapped result to TaskInfo.
		 */
		public TaskInfo load() {

			return (TaskInfo) findObject(new Object[] {});

		}

	}

	/**
	 * A generic row-to-map query for the GROUP BY count statements. Its SQL must hold exactly the
	 * two TIMESTAMP placeholders declared here, and the column names passed in must be the names
	 * or aliases in its select list.
	 */
	protected class TaskInfoCountQuery extends MappingSqlQuery{

		/**
		 * The replacement list from the constructor decides which columns each row map holds, in
		 * that order.
		 */
		List columns = new ArrayList();
		
		protected TaskInfoCountQuery(DataSource ds, String sql ,List cols) {

			super(ds, sql);

			// Two TIMESTAMP parameters, bound positionally: the first ? gets the start value and
			// the second gets the end value.
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			
			declareParameter(new SqlParameter(Types.TIMESTAMP));

			columns = cols;
			
		}

		/**
		 * Reads every listed column as a String, counts included. For example, columns
		 * [PROCESS_TYPE, TASK_COUNT] turn a row with values x and 3 into the map
		 * {PROCESS_TYPE="x", TASK_COUNT="3"}.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {

			Map m = new HashMap();

			for(int i = 0 ; i < columns.size() ; i++){
				
				String colName = (String) columns.get(i);
				
				m.put(colName, rs.getString(colName));
				
			}
			
			return m;

		}

		/**
		 * A null start is replaced by WfContainer.getStartTime() and a null end by
		 * WfContainer.getEndTime(), so callers can pass null for an unbounded side.
		 */
		public List loadAll(Timestamp start , Timestamp end){
			
			return execute(new Object[]{ start == null? WfContainer.getStartTime():start , end == null? WfContainer.getEndTime():end });
			
		}
		
	}
	
	/**
	 * The main TaskInfo query. Its SQL must contain exactly two timestamp placeholders, which the
	 * methods here always make the lower and upper bound of a date column. It can run as a plain
	 * list or, once made pageable, as a Page.
	 */
	protected class TaskInfoQuery extends MappingSqlQuery {

		protected TaskInfoQuery(DataSource ds, String sql) {

			super(ds, sql);

			declareParameter(new SqlParameter(Types.TIMESTAMP));
			
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			
		}

		/**
		 * Same mapping as TaskInfoDetail.mapRow, with the same non-NULL rule for the four
		 * timestamp columns.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {

			TaskInfo t = new TaskInfo();

			t.setProcessId(rs.getString("PROCESS_ID"));

			t.setPriority(rs.getLong("PRIORITY"));

			t.setResourceReqId(rs.getString("RESOURCE_REQ_ID"));

			t.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));

			t.setProcessName(rs.getString("PROCESS_NAME"));

			t.setProDescription(rs.getString("PRO_DESCRIPTION"));

			t.setProCurrentState(rs.getString("PRO_CURRENT_STATE"));

			t.setProStartedTime(rs.getTimestamp("PRO_STARTED_TIME").getTime());

			t.setActivityId(rs.getString("ACTIVITY_ID"));

			t.setActDefinitionId(rs.getString("ACT_DEFINITION_ID"));

			t.setActCurrentState(rs.getString("ACT_CURRENT_STATE"));

			t.setActivityName(rs.getString("ACTIVITY_NAME"));

			t.setFormId(rs.getString("FORM_ID"));

			t.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));

			t.setPreviousActivity(rs.getString("PREVIOUS_ACTIVITY"));

			t.setPreviousActivityName(rs.getString("PREVIOUS_ACTIVITY_NAME"));

			t.setPreviousResource(rs.getString("PREVIOUS_RESOURCE"));

			t.setPreviousResourceName(rs.getString("PREVIOUS_RESOURCE_NAME"));

			t.setUserId(rs.getString("USER_ID"));

			t.setWorkOrder(rs.getLong("WORK_ORDER"));

			t.setUserName(rs.getString("USER_NAME"));

			t.setResourceType(rs.getString("RESOURCE_TYPE"));

			t.setFromDate(rs.getTimestamp("FROM_DATE").getTime());

			t.setThruDate(rs.getTimestamp("THRU_DATE").getTime());

			t.setStatusId(rs.getString("STATUS_ID"));

			t.setProcessType(rs.getString("PROCESS_TYPE"));

			t.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));

			t.setMgrName(rs.getString("MGR_NAME"));

			t.setActCreateTime(rs.getTimestamp("CREATE_TIME").getTime());

			t.setProDefinitionId(rs.getString("PRO_DEFINITION_ID"));

			t.setReadMark(rs.getLong("READ_MARK"));

			return t;

		}

		/**
		 * Runs unpaged, with the same null-to-WfContainer default for each bound.
		 */
		public List loadAll(java.sql.Timestamp start , java.sql.Timestamp end){
			
			return execute(new Object[] {start == null? WfContainer.getStartTime():start , end == null? WfContainer.getEndTime():end });
			
		}
		
		/**
		 * Paged form: the RowSelection goes to executePage together with the two bound values,
		 * defaulted the same way. The callers here switch paging on with setPageAble(true) before
		 * compiling.
		 */
		public Page execute(RowSelection selection , java.sql.Timestamp start , java.sql.Timestamp end) {

	        return executePage(selection, new Object[] { start == null? WfContainer.getStartTime():start , end == null? WfContainer.getEndTime():end });

	    }
		
	}

	/**
	 * A copy of TaskInfoQuery without the paged execute, used only by the queryAllByWhereSql
	 * overload that takes explicit start and end times.
	 */
	protected class TaskInfoDateQuery extends MappingSqlQuery{
		
		protected TaskInfoDateQuery(DataSource ds , String sql) {
			
			super(ds, sql);
			
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			
		}
		
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			
			TaskInfo t = new TaskInfo();

			t.setProcessId(rs.getString("PROCESS_ID"));

			t.setPriority(rs.getLong("PRIORITY"));

			t.setResourceReqId(rs.getString("RESOURCE_REQ_ID"));

			t.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));

			t.setProcessName(rs.getString("PROCESS_NAME"));

			t.setProDescription(rs.getString("PRO_DESCRIPTION"));

			t.setProCurrentState(rs.getString("PRO_CURRENT_STATE"));

			t.setProStartedTime(rs.getTimestamp("PRO_STARTED_TIME").getTime());

			t.setActivityId(rs.getString("ACTIVITY_ID"));

			t.setActDefinitionId(rs.getString("ACT_DEFINITION_ID"));

			t.setActCurrentState(rs.getString("ACT_CURRENT_STATE"));

			t.setActivityName(rs.getString("ACTIVITY_NAME"));

			t.setFormId(rs.getString("FORM_ID"));

			t.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));

			t.setPreviousActivity(rs.getString("PREVIOUS_ACTIVITY"));

			t.setPreviousActivityName(rs.getString("PREVIOUS_ACTIVITY_NAME"));

			t.setPreviousResource(rs.getString("PREVIOUS_RESOURCE"));

			t.setPreviousResourceName(rs.getString("PREVIOUS_RESOURCE_NAME"));

			t.setUserId(rs.getString("USER_ID"));

			t.setWorkOrder(rs.getLong("WORK_ORDER"));

			t.setUserName(rs.getString("USER_NAME"));

			t.setResourceType(rs.getString("RESOURCE_TYPE"));

			t.setFromDate(rs.getTimestamp("FROM_DATE").getTime());

			t.setThruDate(rs.getTimestamp("THRU_DATE").getTime());

			t.setStatusId(rs.getString("STATUS_ID"));

			t.setProcessType(rs.getString("PROCESS_TYPE"));

			t.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));

			t.setMgrName(rs.getString("MGR_NAME"));

			t.setActCreateTime(rs.getTimestamp("CREATE_TIME").getTime());

			t.setProDefinitionId(rs.getString("PRO_DEFINITION_ID"));

			t.setReadMark(rs.getLong("READ_MARK"));

			return t;
			
		}
		
		public List loadAll(java.sql.Timestamp start , java.sql.Timestamp end){
			
			return execute(new Object[] {start == null? WfContainer.getStartTime():start , end == null? WfContainer.getEndTime():end });
			
		}
		
	}
	
	/**
	 * Stays null until initDao runs, so getTaskInfo fails if it is called earlier.
	 */
	private TaskInfoDetail finder = null;

	/**
	 * Creates and compiles the detail finder only once. Repeated calls keep the same instance.
	 */
	protected void initDao() {

		if (finder == null) {

			finder = new TaskInfoDetail(getDataSource());

			finder.compile();

		}

	}

	/**
	 * Delegates to the cached finder, whose query has no filter.
	 */
	public TaskInfo getTaskInfo() {

		return finder.load();

	}

	/**
	 * Uses only the date window on PRO_STARTED_TIME, with both bounds taken from WfContainer
	 * because null is passed for each.
	 */
	public List queryAllForResource(String userId, String resourceType) {

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(),
				new StringBuilder(getQuerySql()).append(
						" WHERE PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ")
						.toString());

		queryer.compile();

		return queryer.loadAll(null, null);

	}

	public List queryForRoleResource(String userId, String resourceType,
			String states) {

		// userId is placed inside IN (...) as written, so the caller must pass a ready list such
		// as 'u1','u2'. states is pasted in as a complete SQL predicate.
		String sql = new StringBuilder(getQuerySql()).append(" WHERE ").append(
				"RESOURCE_TYPE='").append(resourceType).append("'").append(
				" AND USER_ID IN (").append(userId).append(") ").append("AND ")
				.append(states).append(
						" AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=?")
				.toString();

		TaskInfoQuery taskqueryer = new TaskInfoQuery(getDataSource(), sql);

		taskqueryer.compile();

		return taskqueryer.loadAll(null, null);

	}

	/**
	 * Lists the tasks for one resource request, ordered by process and then by creation time.
	 */
	public List qyeryForCreate(String resourceReqId, String states) {

		// No space follows the "' AND" text, so states must begin with a space or a parenthesis to
		// form valid SQL.
		String sql = new StringBuilder(getQuerySql()).append(" WHERE ").append(
				"RESOURCE_REQ_ID='").append(resourceReqId).append("' AND")
				.append(states)
				.append(" AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ")
				.append(" ORDER BY PROCESS_ID,CREATE_TIME ").toString();

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);

		queryer.compile();

		return queryer.loadAll(null, null);

	}

	public List queryForResource(String resKey, String resType,
			String processType, String processReserveType, String process,
			String states) {

		// The base filter is USER_ID = resKey. The optional filters below are added only for
		// non-null, non-empty values, each as a quoted string literal.
		String sql = new StringBuilder(getQuerySql()).append(" WHERE ")
				.append("USER_ID='").append(resKey).append("'").toString();
		if (processType != null && !"".equals(processType)) {
			sql += (" and PROCESS_TYPE='" + processType + "'");
		}
		if (processReserveType != null && !"".equals(processReserveType)) {
			sql += (" and PROCESS_RESERVE_TYPE_ID='" + processReserveType + "'");
		}
		if (process != null && !"".equals(process)) {
			sql += (" and PRO_DEFINITION_ID='" + process + "'");
		}
		// The date window is added after the optional filters but before states, so the two
		// placeholders are still the only ones in the statement.
		sql += " AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ";
		sql += " AND" + states + " )" + " ORDER BY CREATE_TIME ";

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);
		
		queryer.compile();

		return queryer.loadAll(null, null);

	}

	public List queryOldTaskInfo(String resKey, String resType,
			String processType, String processReserveType, String process,
			String states) {
		// Like queryForResource but limited to rows with USER_TYPE='history', and ordered by
		// PROCESS_ID and then CREATE_TIME.
		String sql = new StringBuilder(getQuerySql()).append(" WHERE ")
				.append("USER_ID='").append(resKey).append("'").append(
						" and USER_TYPE='").append("history").append("'")
						.toString();
		if (processType != null && !"".equals(processType)) {
			sql += (" and PROCESS_TYPE='" + processType + "'");
		}
		if (processReserveType != null && !"".equals(processReserveType)) {
			sql += (" and PROCESS_RESERVE_TYPE_ID='" + processReserveType + "'");
		}
		if (process != null && !"".equals(process)) {
			sql += (" and PRO_DEFINITION_ID='" + process + "'");
		}
		sql += " AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ";

		sql += " AND" + states + " ORDER BY PROCESS_ID,CREATE_TIME ";

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);

		queryer.compile();

		return queryer.loadAll(null, null);

	}

	/**
	 * Builds the same statement as queryOldTaskInfo, history filter included.
	 */
	public List queryResTaskInfo(String resKey, String resType,
			String processType, String processReserveType, String process,
			String states) {

		String sql = new StringBuilder(getQuerySql()).append(" WHERE ")
				.append("USER_ID='").append(resKey).append("'").append(
						" and USER_TYPE='").append("history").append("'")
						.toString();
		if (processType != null && !"".equals(processType)) {
			sql += (" and PROCESS_TYPE='" + processType + "'");
		}
		if (processReserveType != null && !"".equals(processReserveType)) {
			sql += (" and PROCESS_RESERVE_TYPE_ID='" + processReserveType + "'");
		}
		if (process != null && !"".equals(process)) {
			sql += (" and PRO_DEFINITION_ID='" + process + "'");
		}
		sql += " AND PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ";

		sql += " AND" + states + " ORDER BY PROCESS_ID,CREATE_TIME ";

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);

		queryer.compile();

		return queryer.loadAll(null, null);

	}

	/**
	 * Forwards to queryAllByWhereSql(String) without any change.
	 */
	public List queryAllUpdateByWhereSql(String whereSql) {

		return queryAllByWhereSql(whereSql);

	}

	/**
	 * Filters on the PRO_STARTED_TIME window, with WfContainer defaults, plus an optional raw
	 * condition.
	 */
	public List<TaskInfo> queryAllByWhereSql(String whereSql) {

		String sql = new StringBuilder(getQuerySql()).append(" WHERE ").append(
				"PRO_STARTED_TIME>=? AND PRO_STARTED_TIME<=? ").toString();

		// A null or blank whereSql adds nothing. Otherwise it is joined with AND, so it must be a
		// complete boolean expression without a leading AND.
		if (whereSql != null && !whereSql.trim().equals("")) {

			sql += (" AND " + whereSql);

		}

		TaskInfoQuery queryer = new TaskInfoQuery(getDataSource(), sql);

		queryer.compile();

		return queryer.loadAll(null, null);

	}

	/**
	 * Same filtering as the one-argument form, but the caller chooses the window. A null start or
	 * end still falls back to WfContainer's value.
	 */
	public List queryAllByWhereSql(String whereSql , Timestamp start , Timestamp end){
		
		String sql = getQueryDateSql();
		
		if (whereSql != null && !whereSql.trim().equals("")) {

			sql += (" AND " + whereSql);

		}

		TaskInfoDateQuery queryer = new TaskInfoDateQuery(getDataSource(), sql);
		
		queryer.compile();
		
		return queryer.loadAll(start, end);
		
	}
	
	/**
	 * Counts open personal tasks per PROCESS_TYPE for ORGAN_ID. Map keys read: ORGAN_ID,
	 * READ_MARK, START_TIME, END_TIME. Returns one map per group, holding the keys PROCESS_TYPE
	 * and TASK_COUNT.
	 */
	public List countWithType(Map m) {
		
		StringBuffer sql = new StringBuffer();
		
		// "Open" means the status is outside the four listed task statuses and the activity is not
		// in any of the three closed states. The same pair of filters recurs in most methods
		// below.
		sql.append(" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String organId = (String) m.get("ORGAN_ID");
		
		String readMark = (String) m.get("READ_MARK");

		String startTime = (String) m.get("START_TIME");
		
		String endTime = (String) m.get("END_TIME");
	
		// A blank or missing time string becomes null, and loadAll then substitutes WfContainer's
		// start or end time.
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("")? UtilDateTime.toTimestamp(startTime):null;
		
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("")? UtilDateTime.toTimestamp(endTime):null;
		
		// The window is applied to FROM_DATE here, whereas the list queries above filter on
		// PRO_STARTED_TIME.
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		// A missing ORGAN_ID is appended as the text null inside quotes, so it matches a literal
		// 'null' user id rather than being skipped.
		sql.append(" AND USER_ID= '").append(organId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		// READ_MARK is appended without quotes, so it must be a numeric literal such as 0 or 1.
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		sql.append(" GROUP BY PROCESS_TYPE ");
		
		// These names must match the select list and its aliases, or getString fails for the
		// missing column.
		List columns = new ArrayList();
		
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource() , sql.toString() , columns);
		
		tc.compile();
		
		return tc.loadAll(t_startTime, t_endTime);
		
	}

	/**
	 * Groups open personal tasks by sender (PREVIOUS_RESOURCE). An optional PROCESS_TYPE narrows
	 * the rows. MAX picks one display name per sender, so the name can be selected next to the
	 * group key.
	 */
	public List countWithSender(Map m) {

		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT PREVIOUS_RESOURCE,MAX(PREVIOUS_RESOURCE_NAME) AS PREVIOUS_RESOURCE_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) m.get("PROCESS_TYPE");
		
		String organId = (String) m.get("ORGAN_ID");
		
		String readMark = (String) m.get("READ_MARK");

		String startTime = (String) m.get("START_TIME");
		
		String endTime = (String) m.get("END_TIME");
	
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("")? UtilDateTime.toTimestamp(startTime):null;
		
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("")? UtilDateTime.toTimestamp(endTime):null;

		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		sql.append(" AND USER_ID= '").append(organId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		sql.append(" GROUP BY PREVIOUS_RESOURCE ");

		List columns = new ArrayList();
		
		columns.add("PREVIOUS_RESOURCE");
		columns.add("PREVIOUS_RESOURCE_NAME");
		columns.add("TASK_COUNT");
		
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource() , sql.toString() , columns);
		
		tc.compile();
		
		return tc.loadAll(t_startTime, t_endTime);
		
	}

	/**
	 * Groups open personal tasks by process definition. MAX(PROCESS_NAME) supplies one name per
	 * PRO_DEFINITION_ID group, and the filters are the same as in countWithSender.
	 */
	public List countWithProcess(Map m) {

		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) m.get("PROCESS_TYPE");
		
		String organId = (String) m.get("ORGAN_ID");
		
		String readMark = (String) m.get("READ_MARK");

		String startTime = (String) m.get("START_TIME");
		
		String endTime = (String) m.get("END_TIME");
	
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("")? UtilDateTime.toTimestamp(startTime):null;
		
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("")? UtilDateTime.toTimestamp(endTime):null;
		
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		sql.append(" AND USER_ID= '").append(organId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		sql.append(" GROUP BY PRO_DEFINITION_ID ");
		
		List columns = new ArrayList();
		
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource() , sql.toString() , columns);
		
		tc.compile();
		
		return tc.loadAll(t_startTime, t_endTime);
		
	}

	/**
	 * Counts tasks still waiting to be claimed (STATUS_ID = 'TASK_SENT', activity not closed) per
	 * PROCESS_TYPE. It covers tasks offered to any of the given roles or organisational units,
	 * with the FROM_DATE window fully defaulted from WfContainer.
	 */
	public List countWithType(List roleIds,List orgIds) {
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		// The list starts with '-1', so IN (...) never ends up empty. For example, roleIds [r1,
		// r2] give 'r1' and 'r2' after '-1', and a null or empty list leaves only '-1'.
		String roleSql = "'-1'";
		if(roleIds != null && !roleIds.isEmpty()){
			for (int i = 0; i < roleIds.size(); i++) {
				roleSql = roleSql +",'"+roleIds.get(i)+"'";
			}
		} 
		
		String orgSql = "'-1'";
		if(orgIds != null && !orgIds.isEmpty()){
			for (int i = 0; i < orgIds.size(); i++) {
				orgSql = orgSql +",'"+orgIds.get(i)+"'";
			}
		}
		
		
		sql.append(" AND (");
		
		// A role id matches only on ROLE rows and an org id only on ORGANIZATIONAL_UNIT rows. The
		// outer parentheses keep the OR from escaping the preceding AND filters.
		sql.append(" ( USER_ID IN ("+roleSql+") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN ("+orgSql+") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
		
		sql.append(" )");
		
		sql.append(" GROUP BY PROCESS_TYPE ");
		
		List columns = new ArrayList();
		
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource() , sql.toString() , columns);
		
		tc.compile();
		
		// Both bounds are null, so the window always comes from WfContainer.
		return tc.loadAll(null, null);
		
	}

	/**
	 * Same as countWithType(List, List), but grouped by process definition and narrowed by an
	 * optional process type.
	 */
	public List countWithProcess(String processType, List roleIds,List orgIds) {
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_TASK_LIST WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		String roleSql = "'-1'";
		if(roleIds != null && !roleIds.isEmpty()){
			for (int i = 0; i < roleIds.size(); i++) {
				roleSql = roleSql +",'"+roleIds.get(i)+"'";
			}
		} 
		
		String orgSql = "'-1'";
		if(orgIds != null && !orgIds.isEmpty()){
			for (int i = 0; i < orgIds.size(); i++) {
				orgSql = orgSql +",'"+orgIds.get(i)+"'";
			}
		}
		sql.append(" AND (");
		
		sql.append(" ( USER_ID IN ("+roleSql+") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN ("+orgSql+") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
		
		sql.append(" )");
		
		sql.append(" GROUP BY PRO_DEFINITION_ID ");
		
		List columns = new ArrayList();
		
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource() , sql.toString() , columns);
		
		tc.compile();
		
		return tc.loadAll(null, null);
		
	}

	
	/**
	 * Returns one Page of open personal tasks for USER_ID. Map keys read: PROCESS_TYPE,
	 * PRO_DEFINITION_ID, USER_ID, READ_MARK, START_TIME, END_TIME, sortName and sortType.
	 */
	public Page getDaiBanList(RowSelection rowSelection, Map map) {
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(getQuerySql()).append(" WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) map.get("PROCESS_TYPE");
		
		String proDefId = (String) map.get("PRO_DEFINITION_ID");
		
		String userId = (String) map.get("USER_ID");
		
		String readMark = (String) map.get("READ_MARK");

		String startTime = (String) map.get("START_TIME");
		
		String endTime = (String) map.get("END_TIME");
	
		Timestamp t_startTime = startTime != null && !startTime.trim().equals("")? UtilDateTime.toTimestamp(startTime):null;
		
		Timestamp t_endTime = endTime != null && !endTime.trim().equals("")? UtilDateTime.toTimestamp(endTime):null;
		
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		sql.append(" AND USER_ID= '").append(userId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		// PRO_DEFINITION_ID may hold several ids separated by commas. For example, "a,b" gives IN
		// ('-1','a','b'). StringTokenizer skips empty tokens, so "a,,b" gives the same result.
		if(proDefId != null && !proDefId.trim().equals("")){
			
			StringTokenizer procs = new StringTokenizer(proDefId,",");
			
			sql.append(" AND PRO_DEFINITION_ID  IN ('-1'" );
			
			while(procs.hasMoreTokens()){
				sql.append(",'").append(procs.nextToken()).append("'");
			}
			
			sql.append(") ");
			
		}
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		String sortName = (String) map.get("sortName");
		
		String sortType = (String) map.get("sortType");
		
		// The caller's ordering is used only when sortName and sortType are both non-blank. Both
		// are pasted in as given, such as CREATE_TIME and ASC.
		if(sortName != null && !sortName.trim().equals("") && sortType != null &&  !sortType.trim().equals("")){
			
			sql.append(" ORDER BY ").append(sortName).append(" ").append(sortType);
			
		}else{//排序
			sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
		}
		
		log.debug("getDaiBanList().sql--"+sql.toString());
		TaskInfoQuery tc = new TaskInfoQuery(getDataSource() , sql.toString());
		
		// Turns on paging for this query object, so the RowSelection passed to execute can limit
		// the rows returned.
		tc.setPageAble(true);
		
		tc.compile();
		
		// The parsed START_TIME and END_TIME fill the two FROM_DATE placeholders, with null
		// falling back to WfContainer.
		return tc.execute(rowSelection, t_startTime, t_endTime);
		
	}

	/**
	 * Unpaged version of getDaiBanList. Its time window always comes from WfContainer, and the
	 * list is trimmed in memory to topSize.
	 */
	public List getTopDaiBanList(int topSize, Map map) {
		
		StringBuffer sql = new StringBuffer();
		
		// SELECT * works here because the mapper reads columns by name, and the table must contain
		// all of them.
		sql.append(" SELECT * FROM WF_TASK_LIST WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) map.get("PROCESS_TYPE");
		
		String proDefId = (String) map.get("PRO_DEFINITION_ID");
		
		String userId = (String) map.get("USER_ID");
		
		String readMark = (String) map.get("READ_MARK");
		
		sql.append(" AND USER_ID= '").append(userId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		if(proDefId != null && !proDefId.trim().equals("")){
			
			StringTokenizer procs = new StringTokenizer(proDefId,",");
			
			sql.append(" AND PRO_DEFINITION_ID  IN ('-1'" );
			
			while(procs.hasMoreTokens()){
				sql.append(",'").append(procs.nextToken()).append("'");
			}
			
			sql.append(") ");
			
		}
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		// The window clause follows every filter that holds no placeholder, so its two ? remain
		// the only ones.
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		String sortName = (String) map.get("sortName");
		String sortType = (String) map.get("sortType");
		if(sortName != null && !sortName.trim().equals("") && sortType != null &&  !sortType.trim().equals("")){
			sql.append(" ORDER BY ").append(sortName).append(" ").append(sortType);
		}else{//排序
			sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
		}
		
		TaskInfoQuery tc = new TaskInfoQuery(getDataSource() , sql.toString());
		
		tc.compile();
		
		List retList = tc.loadAll(null, null);
		
		// The list is trimmed only when 0 < topSize < size. For example, topSize 5 with 12 rows
		// returns a subList view of the first 5, while topSize 0, or 20 with 12 rows, returns
		// every row.
		if(topSize > 0 && topSize < retList.size())
			return retList.subList(0, topSize);
		else
			return retList;
		
	}
	//角色待办查询
	public Page getRoleList(RowSelection rowSelection, Map map){
		
		// Builds one Page of claimable tasks that are offered to the roles in ROLE_IDS or the org
		// units in ORG_IDS. Both are Lists in the map, and PROCESS_TYPE and PRO_DEFINITION_ID
		// filter as in getDaiBanList.
		StringBuffer sql = new StringBuffer();
		
		sql.append(getQuerySql()).append(" WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) map.get("PROCESS_TYPE");
		
		String proDefId = (String) map.get("PRO_DEFINITION_ID");
		
		List roleIds = (List)map.get("ROLE_IDS");
		
		List orgIds = (List)map.get("ORG_IDS");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		if(proDefId != null && !proDefId.trim().equals("")){
			
			StringTokenizer procs = new StringTokenizer(proDefId,",");
			
			sql.append(" AND PRO_DEFINITION_ID  IN ('-1'" );
			
			while(procs.hasMoreTokens()){
				sql.append(",'").append(procs.nextToken()).append("'");
			}
			
			sql.append(") ");
			
		}
		
		String roleSql = "'-1'";
		if(roleIds != null && !roleIds.isEmpty()){
			for (int i = 0; i < roleIds.size(); i++) {
				roleSql = roleSql +",'"+roleIds.get(i)+"'";
			}
		} 
		
		String orgSql = "'-1'";
		if(orgIds != null && !orgIds.isEmpty()){
			for (int i = 0; i < orgIds.size(); i++) {
				orgSql = orgSql +",'"+orgIds.get(i)+"'";
			}
		}
		sql.append(" AND (");
		
		sql.append(" ( USER_ID IN ("+roleSql+") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN ("+orgSql+") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
		
		sql.append(" )");
		
		// The FROM_DATE window goes last, after the role and org block, so the two placeholders
		// keep their start-then-end order.
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		String sortName = (String) map.get("sortName");
		
		String sortType = (String) map.get("sortType");
		
		if(sortName != null && !sortName.trim().equals("") && sortType != null &&  !sortType.trim().equals("")){
			
			sql.append(" ORDER BY ").append(sortName).append(" ").append(sortType);
			
		}else{//排序
			sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
		}
		
		TaskInfoQuery tc = new TaskInfoQuery(getDataSource() , sql.toString());
		
		tc.setPageAble(true);
		
		tc.compile();
		
		// Passing null for both bounds means the window always comes from WfContainer.
		return tc.execute(rowSelection, null, null);
		
	}
	//角色待办查询
		public List getRoleTaskList(int topSize,Map map){
			
			// The SQL is built the same way as in getRoleList, but the result is an unpaged list
			// cut to at most topSize entries.
			StringBuffer sql = new StringBuffer();
			
			sql.append(getQuerySql()).append(" WHERE  STATUS_ID = 'TASK_SENT' and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
			
			String processType = (String) map.get("PROCESS_TYPE");
			
			String proDefId = (String) map.get("PRO_DEFINITION_ID");
			
			List roleIds = (List)map.get("ROLE_IDS");
			
			List orgIds = (List)map.get("ORG_IDS");
			
			if(processType != null && !processType.trim().equals(""))
				sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
			
			if(proDefId != null && !proDefId.trim().equals("")){
				
				StringTokenizer procs = new StringTokenizer(proDefId,",");
				
				sql.append(" AND PRO_DEFINITION_ID  IN ('-1'" );
				
				while(procs.hasMoreTokens()){
					sql.append(",'").append(procs.nextToken()).append("'");
				}
				
				sql.append(") ");
				
			}
			
			String roleSql = "'-1'";
			if(roleIds != null && !roleIds.isEmpty()){
				for (int i = 0; i < roleIds.size(); i++) {
					roleSql = roleSql +",'"+roleIds.get(i)+"'";
				}
			} 
			
			String orgSql = "'-1'";
			if(orgIds != null && !orgIds.isEmpty()){
				for (int i = 0; i < orgIds.size(); i++) {
					orgSql = orgSql +",'"+orgIds.get(i)+"'";
				}
			}
			sql.append(" AND (");
			
			sql.append(" ( USER_ID IN ("+roleSql+") AND RESOURCE_TYPE ='ROLE') OR ( USER_ID IN ("+orgSql+") AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ");
			
			sql.append(" )");
			
			sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
			
			String sortName = (String) map.get("sortName");
			
			String sortType = (String) map.get("sortType");
			
			if(sortName != null && !sortName.trim().equals("") && sortType != null &&  !sortType.trim().equals("")){
				
				sql.append(" ORDER BY ").append(sortName).append(" ").append(sortType);
				
			}else{//排序
				sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
			}
			
			TaskInfoQuery tc = new TaskInfoQuery(getDataSource() , sql.toString());
			
			tc.setPageAble(false);
			
			tc.compile();
			
			List resultList = tc.execute();
			// The same rule as in getTopDaiBanList: trimming applies only when topSize is positive
			// and smaller than the result size.
			if(topSize>0 && topSize <resultList.size())
				return resultList.subList(0, topSize);
			else
				return resultList;
			
		}
	//公文待办查询
	public int countEdocTaskInfo(Map map){
		
		// Counts open personal tasks for USER_ID whose process definition and reserve type pair
		// matches one entry of EDOC_TYPE_LIST. The map must contain that list, because its size is
		// read without a null check.
		StringBuffer sql = new StringBuffer();
		
		// There is no date window here, so the statement has no placeholders and SqlFunction needs
		// no bound parameters.
		sql.append(" SELECT COUNT(1) FROM WF_TASK_LIST WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) map.get("PROCESS_TYPE");
		
		String userId = (String) map.get("USER_ID");
		
		String readMark = (String) map.get("READ_MARK");
		
		sql.append(" AND USER_ID= '").append(userId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
		
		StringBuffer edocSql = new StringBuffer("");
		
		// Each entry is a map holding PRO_DEFINITION_ID and EDOC_TYPE, and the entries are joined
		// with OR. For example, two entries give (PRO_DEFINITION_ID='p1' AND
		// PROCESS_RESERVE_TYPE_ID='t1') OR (PRO_DEFINITION_ID='p2' AND
		// PROCESS_RESERVE_TYPE_ID='t2').
		for (int i = 0; i < edocTypeList.size(); i++) {
			
			Map m = (Map) edocTypeList.get(i);
			
			String proDefId = (String) m.get("PRO_DEFINITION_ID");
			
			String edocType = (String) m.get("EDOC_TYPE");
			
			if(i > 0)
				edocSql.append(" OR ");
			
			edocSql.append(" (PRO_DEFINITION_ID='").append(proDefId).append("' AND PROCESS_RESERVE_TYPE_ID='").append(edocType).append("')");
			
		}
		
		// An empty EDOC_TYPE_LIST adds no clause at all, so every open task of the user is counted
		// rather than none.
		if(!edocSql.toString().trim().equals("")){
			sql.append(" AND (").append(edocSql.toString()).append(") ");
		}
		
		SqlFunction sf = new SqlFunction(getDataSource() , sql.toString());
		
		sf.compile();
		
		// run() returns the single value of the COUNT(1) row as an int.
		return sf.run();
		
	}

	/**
	 * Lists the same open, type-matched tasks as countEdocTaskInfo, within the WfContainer date
	 * window. Each TaskInfo is then converted into a map for the client.
	 */
	public List getEdocDaiBanList(Map map) {
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(getQuerySql()).append(" WHERE  STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		
		String processType = (String) map.get("PROCESS_TYPE");
		
		String userId = (String) map.get("USER_ID");
		
		String readMark = (String) map.get("READ_MARK");
		
		sql.append(" AND USER_ID= '").append(userId).append("' AND RESOURCE_TYPE='HUMAN' ");
		
		if(processType != null && !processType.trim().equals(""))
			sql.append(" AND PROCESS_TYPE= '").append(processType).append("' ");
		
		if(readMark != null && !readMark.trim().equals(""))
			sql.append(" AND READ_MARK= ").append(readMark).append(" ");
		
		List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
		
		StringBuffer edocSql = new StringBuffer("");
		
		for (int i = 0; i < edocTypeList.size(); i++) {
			
			Map m = (Map) edocTypeList.get(i);
			
			String proDefId = (String) m.get("PRO_DEFINITION_ID");
			
			String edocType = (String) m.get("EDOC_TYPE");
			
			if(i > 0)
				edocSql.append(" OR ");
			
			edocSql.append(" (PRO_DEFINITION_ID='").append(proDefId).append("' AND PROCESS_RESERVE_TYPE_ID='").append(edocType).append("')");
			
		}
		
		if(!edocSql.toString().trim().equals("")){
			sql.append(" AND (").append(edocSql.toString()).append(") ");
		}
		
		// The window is appended after the type block and before ORDER BY, so its two placeholders
		// are the only ones in the statement.
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		
		String sortName = (String) map.get("sortName");
		
		String sortType = (String) map.get("sortType");
		
		if(sortName != null && !sortName.trim().equals("") && sortType != null &&  !sortType.trim().equals("")){
			
			sql.append(" ORDER BY ").append(sortName).append(" ").append(sortType);
			
		}else{//排序
			sql.append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ");
		}
		
		
		TaskInfoQuery tc = new TaskInfoQuery(getDataSource() , sql.toString());
		
		tc.compile();
		
		// The ordering is either the caller's sortName and sortType or the default by FROM_DATE
		// and PRIORITY, both descending.
		List list = tc.loadAll(null, null);
		
		
		List mList = new ArrayList();
		
		for (int i = 0; i < list.size(); i++) {
			
			TaskInfoInterface ti = (TaskInfoInterface) list.get(i);
			
			// The rows come from TaskInfoQuery.mapRow as TaskInfo objects, and they are handled
			// through TaskInfoInterface here.
			Map mapRow = WFClientUtils.TaskInfoToMap(ti);
			
			//添加额外字段
			WFClientUtils.getReserveData(ti.getFormId() , ti.getSourceReferenceId() , ti.getProcessType(), mapRow);
			
			String subject = (String)mapRow.get("SUBJECT");
			
			// A null or blank SUBJECT is replaced with the row's sysProcessName value, so each map
			// carries some subject text when that value is present.
			if( subject == null || subject.trim().equals("") ){
				
				mapRow.put("SUBJECT", mapRow.get("sysProcessName"));
				
			}
			
			mList.add(mapRow);
			
		}
		
		
		return mList;
	}

}
