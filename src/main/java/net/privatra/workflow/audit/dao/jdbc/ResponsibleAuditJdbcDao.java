/*
 * Stores and reads rows of WF_RESPONSIBLES. Each row is keyed by process id, user id and user
 * type, and holds an activity id and a creation timestamp. initDao compiles one reusable statement
 * object per fixed operation: detail lookup, keyed delete, delete by process, update and insert.
 * The public DAO methods hand their work to those objects, while the list queries build and
 * compile a fresh query on each call. The inner statement classes are non-static and fetch their
 * SQL through the instance getters when they are built, so a subclass that overrides the getters
 * changes every statement this class runs.
 */
package net.privatra.workflow.audit.dao.jdbc;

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
import net.privatra.workflow.audit.ResponsibleAudit;
import net.privatra.workflow.audit.dao.IResponsibleAuditDao;

public class ResponsibleAuditJdbcDao extends BaseJdbcDao implements
		IResponsibleAuditDao {

	/**
	 * Each statement is created and compiled only while its field is still null, so calling
	 * initDao again keeps the existing objects. The DAO methods below use these fields without
	 * null checks, so initDao has to run before any of them.
	 */
	@Override
	protected void initDao() {
		if (finder == null) {
			finder = new ResponsibleAuditDetail(getDataSource());
			finder.compile();
		}
		if (deleter == null) {
			deleter = new ResponsibleAuditDelete(getDataSource());
			deleter.compile();
		}
		if (deleterprocessid == null) {
			deleterprocessid = new ResponsibleAuditDeleteProcessId(
					getDataSource());
			deleterprocessid.compile();
		}

		if (updater == null) {
			updater = new ResponsibleAuditUpdate(getDataSource());
			updater.compile();
		}
		if (inserter == null) {
			inserter = new ResponsibleAuditInsert(getDataSource());
			inserter.compile();
		}

	}

	@Override
	public void deleteResponsibleAudit(String processId, String actorid,
			String actortype) {
		// The statement's count of deleted rows is dropped here, so deleting a key that has no row
		// looks the same to the caller as a real delete.
		deleter.delete(processId, actorid, actortype);
	}

	@Override
	public void deleteResponsibleAudit(String processId) {
		// Removes every responsible row of the process, whatever its user id and user type.
		deleterprocessid.deleteprocessid(processId);

	}

	@Override
	public ResponsibleAudit getResponsibleAudit(String processId,
			String actorid, String actortype) {
		return finder.load(processId, actorid, actortype);
	}

	@Override
	public ResponsibleAudit insertResponsibleAudit(
			ResponsibleAudit EventAudit) {
		// The caller's object is returned as it is. Nothing is read back from the database, and
		// the insert's row count is discarded.
		inserter.insert(EventAudit);
		return EventAudit;
	}

	@Override
	public ResponsibleAudit updateResponsibleAudit(
			ResponsibleAudit EventAudit) {
		// An update that matches no row leaves the table unchanged and still returns the argument.
		updater.update(EventAudit);
		return EventAudit;
	}

	@Override
	public List queryAllResponsibleAudit() {
		// A new query is built and compiled on each call rather than kept in a field, just as
		// queryAllByWhereSql must do because its SQL changes per call.
		ResponsibleAuditQuery queryer = new ResponsibleAuditQuery(
				getDataSource(), getQuerySql());
		queryer.compile();
		return queryer.loadAll();
	}

	@Override
	public List queryAllByWhereSql(String wheresql) {
		// The caller's text is appended verbatim after WHERE, so it must be a complete SQL
		// condition on WF_RESPONSIBLES columns. For example, "USER_TYPE='1'" gives the base select
		// followed by " WHERE USER_TYPE='1'". The query declares no parameters, so any values must
		// be written into the text itself.
		ResponsibleAuditQuery queryer = new ResponsibleAuditQuery(
				getDataSource(), getQuerySql() + " WHERE " + wheresql);
		queryer.compile();
		return queryer.loadAll();
	}

	/**
	 * initDao fills each of these five statement fields once, and every later call on this DAO
	 * reuses them.
	 */
	private ResponsibleAuditDetail finder = null;

	private ResponsibleAuditDelete deleter = null;

	private ResponsibleAuditUpdate updater = null;

	private ResponsibleAuditInsert inserter = null;

	private ResponsibleAuditDeleteProcessId deleterprocessid = null;

	/**
	 * The placeholder order here fixes the argument order in ResponsibleAuditInsert.insert:
	 * process, user, type, activity, date.
	 */
	public String getInsertSql() {
		return "INSERT INTO WF_RESPONSIBLES ( PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE ) VALUES (?,?,?,?,?)";
	}

	/**
	 * The two SET columns come before the three key columns, which is why ResponsibleAuditUpdate
	 * passes the activity id and timestamp first.
	 */
	public String getUpdateSql() {
		return "UPDATE WF_RESPONSIBLES SET ACTIVITY_ID=?,CREATE_DATE=? WHERE PROCESS_ID=? AND USER_ID=? AND USER_TYPE=? ";
	}

	public String getDeleteSql() {
		return "DELETE FROM WF_RESPONSIBLES WHERE PROCESS_ID=? AND USER_ID=? AND USER_TYPE=? ";
	}

	public String getDeleteProcessidSql() {
		return "DELETE FROM WF_RESPONSIBLES WHERE PROCESS_ID=? ";
	}

	/**
	 * Both list queries share this unfiltered select, and queryAllByWhereSql extends it with a
	 * WHERE clause.
	 */
	public String getQuerySql() {
		return "SELECT PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE FROM WF_RESPONSIBLES ";
	}

	public String getDetailSql() {
		return "SELECT PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE FROM WF_RESPONSIBLES WHERE PROCESS_ID=?  AND USER_ID=? AND USER_TYPE=? ";
	}

	/**
	 * Looks up the row for one process, user and type. Its three VARCHAR parameters bind to the
	 * WHERE placeholders in that order.
	 */
	protected class ResponsibleAuditDetail extends MappingSqlQuery {
		protected ResponsibleAuditDetail(DataSource ds) {
			super(ds, getDetailSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResponsibleAudit ea = new ResponsibleAudit();
			ea.setProcessId(rs.getString("PROCESS_ID"));
			ea.setUserId(rs.getString("USER_ID"));
			ea.setUserType(rs.getString("USER_TYPE"));
			ea.setActivityId(rs.getString("ACTIVITY_ID"));
			// CREATE_DATE is converted to epoch milliseconds. JDBC getTimestamp returns null for a
			// SQL NULL, so a row without a date makes this line throw a NullPointerException.
			ea.setCreateTime(rs.getTimestamp("CREATE_DATE").getTime());
			return ea;
		}

		public ResponsibleAudit load(String processId, String actorid,
				String actortype) {
			return (ResponsibleAudit) findObject(new Object[] { processId,
					actorid, actortype });
		}
	}

	/**
	 * Maps rows for both list queries. It declares no parameters, so the SQL it receives must
	 * contain no placeholders.
	 */
	protected class ResponsibleAuditQuery extends MappingSqlQuery {
		protected ResponsibleAuditQuery(DataSource ds, String sql) {
			super(ds, sql);
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResponsibleAudit ea = new ResponsibleAudit();
			ea.setProcessId(rs.getString("PROCESS_ID"));
			ea.setUserId(rs.getString("USER_ID"));
			ea.setUserType(rs.getString("USER_TYPE"));
			ea.setActivityId(rs.getString("ACTIVITY_ID"));

			// Uses the same mapping as the detail query, and likewise needs a non-null CREATE_DATE
			// in every row returned.
			ea.setCreateTime(rs.getTimestamp("CREATE_DATE").getTime());
			return ea;
		}

		public List loadAll() {
			return execute();
		}
	}

	protected class ResponsibleAuditDelete extends SqlUpdate {
		protected ResponsibleAuditDelete(DataSource ds) {
			super(ds, getDeleteSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * Returns the driver's affected-row count. The three values bind to PROCESS_ID, USER_ID
		 * and USER_TYPE in that order.
		 */
		public int delete(String processId, String actorid, String actortype) {
			return update(new Object[] { processId, actorid, actortype });
		}
	}

	protected class ResponsibleAuditDeleteProcessId extends SqlUpdate {
		protected ResponsibleAuditDeleteProcessId(DataSource ds) {
			super(ds, getDeleteProcessidSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		public int deleteprocessid(String processId) {
			return update(new Object[] { processId });
		}
	}

	protected class ResponsibleAuditInsert extends SqlUpdate {
		protected ResponsibleAuditInsert(DataSource ds) {
			super(ds, getInsertSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
		}

		/**
		 * The long from getCreateTime is wrapped in a Timestamp to match the fifth parameter,
		 * declared as TIMESTAMP. For example, a value of 1000 stores one second after the epoch.
		 */
		public int insert(ResponsibleAudit ea) {
			return update(new Object[] { ea.getProcessId(), ea.getUserId(),
					ea.getUserType(), ea.getActivityId(),

					new Timestamp(ea.getCreateTime()) });
		}
	}

	protected class ResponsibleAuditUpdate extends SqlUpdate {
		protected ResponsibleAuditUpdate(DataSource ds) {
			super(ds, getUpdateSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.TIMESTAMP));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * This one-argument overload builds the array and calls the inherited update(Object[]),
		 * which does not recurse because the parameter types differ. The values go in
		 * SET-then-WHERE order: activity, timestamp, process, user, type.
		 */
		public int update(ResponsibleAudit ea) {
			return update(new Object[] {

			ea.getActivityId(),

			new Timestamp(ea.getCreateTime()), ea.getProcessId(),
					ea.getUserId(), ea.getUserType() });
		}
	}
}
