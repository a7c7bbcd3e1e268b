/*
 * Stores and reads WF_DATA_EVENT_AUDIT records like the plain JDBC DAO, but with SQL Server table
 * hints: ROWLOCK on insert, update and delete, and NOLOCK on the selects. Static builders make the
 * SQL, and inner operation classes bind it to the data source. initDao builds and compiles one of
 * each into the fields the public methods delegate to, so it must run first. Null old or new data
 * is stored as an empty byte array, sent as a BLOB stream.
 */
package net.privatra.workflow.audit.dao.jdbc;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.workflow.audit.DataEventAudit;
import net.privatra.workflow.audit.dao.IDataEventAuditDao;

public class DataEventAuditJdbcMSDao extends EventAuditJdbcMSDao implements IDataEventAuditDao {
	/**
	 * Placeholders in the order id, old data, new data; the insert's declarations and value array
	 * follow that order.
	 */
	public static String getInsertSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("INSERT INTO WF_DATA_EVENT_AUDIT WITH(ROWLOCK) (");
		sbSql.append(" EVENT_AUDIT_ID,");
		sbSql.append("OLD_DATA,");
		sbSql.append("NEW_DATA");
		sbSql.append(") VALUES (?,?,?)");
		return sbSql.toString();
	}

	/**
	 * Id last; DataEventAuditUpdate declares BLOB, BLOB, VARCHAR to match.
	 */
	public static String getUpdateSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("UPDATE WF_DATA_EVENT_AUDIT  WITH(ROWLOCK) SET ");
		sbSql.append("OLD_DATA=?,");
		sbSql.append("NEW_DATA=?");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	public static String getDeleteSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("DELETE FROM WF_DATA_EVENT_AUDIT  WITH(ROWLOCK) WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * NOLOCK reads without shared locks, so rows from transactions not yet committed may be
	 * returned.
	 */
	public static String getQuerySql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT EVENT_AUDIT_ID,OLD_DATA,NEW_DATA ");
		sbSql.append(" FROM WF_DATA_EVENT_AUDIT  WITH(NOLOCK)");
		return sbSql.toString();
	}

	public static String getDetailSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT EVENT_AUDIT_ID,OLD_DATA,NEW_DATA ");
		sbSql.append(" FROM WF_DATA_EVENT_AUDIT  WITH(NOLOCK)");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * Inner rather than static nested, so only a DAO instance can create it, as initDao does.
	 */
	protected class DataEventAuditDetail extends MappingSqlQuery {
		protected DataEventAuditDetail(DataSource ds) {
			super(ds, getDetailSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			DataEventAudit ea = new DataEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setOldData(rs.getBytes("OLD_DATA"));
			ea.setNewData(rs.getBytes("NEW_DATA"));
			return ea;
		}

		public DataEventAudit load(String eventAuditId) {
			return (DataEventAudit) this.findObject(new Object[] { eventAuditId });
		}
	}

	protected class DataEventAuditQuery extends MappingSqlQuery {
		protected DataEventAuditQuery(DataSource ds) {
			super(ds, getQuerySql());
		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			DataEventAudit ea = new DataEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setOldData(rs.getBytes("OLD_DATA"));
			ea.setNewData(rs.getBytes("NEW_DATA"));
			return ea;
		}

		@SuppressWarnings("unchecked")
		public List loadAll() {
			return this.execute();
		}

	}

	protected class DataEventAuditDelete extends SqlUpdate {
		protected DataEventAuditDelete(DataSource ds) {
			super(ds, getDeleteSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		public int delete(String eventAuditId) {
			return this.update(new Object[] { eventAuditId });
		}
	}

	protected class DataEventAuditInsert extends SqlUpdate {
		protected DataEventAuditInsert(DataSource ds) {
			super(ds, getInsertSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));

		}

		/**
		 * Replacing null with an empty array is needed because ByteArrayInputStream throws
		 * NullPointerException on null; the replacement stays on the caller's object.
		 */
		public int insert(DataEventAudit ea) {
			if (ea.getByteOldData() == null) {
				ea.setOldData(new byte[0]);
			}

			if (ea.getByteNewData() == null) {
				ea.setNewData(new byte[0]);
			}
			return this.update(new Object[] {
				ea.getEventAuditId(), new ByteArrayInputStream(ea.getByteOldData()),
					new ByteArrayInputStream(ea.getByteNewData()) });
		}

	}

	protected class DataEventAuditUpdate extends SqlUpdate {
		protected DataEventAuditUpdate(DataSource ds) {
			super(ds, getUpdateSql());
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		/**
		 * Value order is old stream, new stream, id, matching OLD_DATA=?, NEW_DATA=? and the WHERE
		 * placeholder; zero affected rows means the id was not found, and updateDataEventAudit
		 * drops that count.
		 */
		public int update(DataEventAudit ea) {
			if (ea.getByteOldData() == null) {
				ea.setOldData(new byte[0]);
			}

			if (ea.getByteNewData() == null) {
				ea.setNewData(new byte[0]);
			}
			return this.update(new Object[] { new ByteArrayInputStream(ea.getByteOldData()),
				new ByteArrayInputStream(ea.getByteNewData()), ea.getEventAuditId() });

		}

	}

	/**
	 * Created once by initDao and reused; each stays null until then.
	 */
	private DataEventAuditDetail finder = null;
	private DataEventAuditDelete deleter = null;
	private DataEventAuditUpdate updater = null;
	private DataEventAuditInsert inserter = null;
	private DataEventAuditQuery queryer = null;

	@Override
	protected void initDao() {
		super.initDao();
		if (this.finder == null) {
			this.finder = new DataEventAuditDetail(this.getDataSource());
			this.finder.compile();
		}
		if (this.deleter == null) {
			this.deleter = new DataEventAuditDelete(this.getDataSource());
			this.deleter.compile();
		}
		if (this.updater == null) {
			this.updater = new DataEventAuditUpdate(this.getDataSource());
			this.updater.compile();
		}
		if (this.inserter == null) {
			this.inserter = new DataEventAuditInsert(this.getDataSource());
			this.inserter.compile();
		}

		if (this.queryer == null) {
			this.queryer = new DataEventAuditQuery(this.getDataSource());
			this.queryer.compile();
		}

	}

	/**
	 * Throws NullPointerException if called before initDao; the deleted-row count is dropped.
	 */
	public void deleteDataEventAudit(String id) {
		this.deleter.delete(id);
	}

	public DataEventAudit getDataEventAudit(String id) {
		return this.finder.load(id);
	}

	public DataEventAudit insertDataEventAudit(DataEventAudit EventAudit) {
		this.inserter.insert(EventAudit);
		return EventAudit;
	}

	public DataEventAudit updateDataEventAudit(DataEventAudit EventAudit) {
		this.updater.update(EventAudit);
		return EventAudit;
	}

	/**
	 * Returns every row of the table as DataEventAudit objects built by
	 * DataEventAuditQuery.mapRow.
	 */
	public List queryAllDataEventAudit() {
		return this.queryer.loadAll();
	}

}
