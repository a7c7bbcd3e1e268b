/*
 * Persists data-change audit records in WF_DATA_EVENT_AUDIT, each holding an id plus old and new
 * values as binary data, using plain SQL without vendor table hints. Static methods build the SQL,
 * and static nested operation classes bind it with typed positional parameters. initDao creates
 * and compiles one instance of each into the fields that the public DAO methods call. Writes turn
 * null byte arrays into empty ones and send both values as streams bound as BLOB; reads pull them
 * back with getBytes.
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

public class DataEventAuditJdbcDao extends EventAuditJdbcDao implements IDataEventAuditDao {
	/**
	 * Three placeholders in the order id, old data, new data, matching the parameter declarations
	 * in DataEventAuditInsert.
	 */
	public static String getInsertSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("INSERT INTO WF_DATA_EVENT_AUDIT (");
		sbSql.append(" EVENT_AUDIT_ID,");
		sbSql.append("OLD_DATA,");
		sbSql.append("NEW_DATA");
		sbSql.append(") VALUES (?,?,?)");
		return sbSql.toString();
	}

	/**
	 * The id comes last here, so DataEventAuditUpdate declares BLOB, BLOB, VARCHAR in that order.
	 */
	public static String getUpdateSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("UPDATE WF_DATA_EVENT_AUDIT SET ");
		sbSql.append("OLD_DATA=?,");
		sbSql.append("NEW_DATA=?");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	public static String getDeleteSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("DELETE FROM WF_DATA_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * No filter: every audit row, with both binary columns, is loaded.
	 */
	public static String getQuerySql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT EVENT_AUDIT_ID,OLD_DATA,NEW_DATA ");
		sbSql.append(" FROM WF_DATA_EVENT_AUDIT");
		return sbSql.toString();
	}

	public static String getDetailSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT EVENT_AUDIT_ID,OLD_DATA,NEW_DATA ");
		sbSql.append(" FROM WF_DATA_EVENT_AUDIT");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * Static nested, so it needs no DAO instance; it calls only the static SQL builder.
	 */
	protected static class DataEventAuditDetail extends MappingSqlQuery {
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

	protected static class DataEventAuditQuery extends MappingSqlQuery {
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

	protected static class DataEventAuditDelete extends SqlUpdate {
		protected DataEventAuditDelete(DataSource ds) {
			super(ds, getDeleteSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		public int delete(String eventAuditId) {
			return this.update(new Object[] { eventAuditId });
		}
	}

	protected static class DataEventAuditInsert extends SqlUpdate {
		protected DataEventAuditInsert(DataSource ds) {
			super(ds, getInsertSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));

		}

		/**
		 * Null arrays become empty ones first, because ByteArrayInputStream throws
		 * NullPointerException on a null array. This changes the caller's object: after the call
		 * getByteOldData returns an empty array rather than null.
		 */
		public int insert(DataEventAudit ea) {
			if (ea.getByteOldData() == null) {
				ea.setOldData(new byte[0]);
			}

			if (ea.getByteNewData() == null) {
				ea.setNewData(new byte[0]);
			}
			// Each array is sent as a fresh ByteArrayInputStream for a BLOB parameter; a 5-byte
			// old value becomes a 5-byte stream.
			return this.update(new Object[] {
				ea.getEventAuditId(), new ByteArrayInputStream(ea.getByteOldData()),
					new ByteArrayInputStream(ea.getByteNewData()) });
		}

	}

	protected static class DataEventAuditUpdate extends SqlUpdate {
		protected DataEventAuditUpdate(DataSource ds) {
			super(ds, getUpdateSql());
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.BLOB));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		/**
		 * Same null handling as insert; the two streams come first and the id third, matching the
		 * SET and WHERE order.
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
	 * Set once by initDao; the public methods use them without a null check.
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

	public void deleteDataEventAudit(String id) {
		this.deleter.delete(id);
	}

	public DataEventAudit getDataEventAudit(String id) {
		return this.finder.load(id);
	}

	/**
	 * Returns the passed object, which insert may have changed by replacing null data with empty
	 * arrays.
	 */
	public DataEventAudit insertDataEventAudit(DataEventAudit EventAudit) {
		this.inserter.insert(EventAudit);
		return EventAudit;
	}

	public DataEventAudit updateDataEventAudit(DataEventAudit EventAudit) {
		this.updater.update(EventAudit);
		return EventAudit;
	}

	/**
	 * Returns every row as DataEventAudit objects, built by DataEventAuditQuery.mapRow.
	 */
	public List queryAllDataEventAudit() {
		return this.queryer.loadAll();
	}

}
