/*
 * Stores and reads rows of WF_CREATE_PROCESS_EVENT_AUDIT on SQL Server, one create-process audit
 * record per EVENT_AUDIT_ID. Static builders produce the SQL text, and five inner operation
 * classes bind that text to the data source with positional VARCHAR parameters. initDao creates
 * and compiles one of each into the private fields. The public DAO methods only delegate to those
 * fields, so initDao has to run before any of them. Writes carry the ROWLOCK hint and reads carry
 * NOLOCK.
 */
package net.privatra.workflow.audit.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.workflow.audit.CreateProcessEventAudit;
import net.privatra.workflow.audit.dao.ICreateProcessEventAuditDao;

public class CreateProcessEventAuditJdbcMSDao extends EventAuditJdbcMSDao implements ICreateProcessEventAuditDao {
	/**
	 * Ten columns and ten placeholders; this column order fixes the order of the value array in
	 * CreateProcessEventAuditInsert.insert, where EVENT_AUDIT_ID comes first. WITH(ROWLOCK) is a
	 * SQL Server table hint asking for row-level locks.
	 */
	public static String getInsertSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("INSERT INTO WF_CREATE_PROCESS_EVENT_AUDIT WITH(ROWLOCK) (");
		sbSql.append(" EVENT_AUDIT_ID,");
		sbSql.append("P_ACTIVITY_ID,");
		sbSql.append("P_ACTIVITY_DEF_ID,");
		sbSql.append("P_PROCESS_ID,");
		sbSql.append("P_PROCESS_NAME,");
		sbSql.append("P_PROCESS_DEF_ID,");
		sbSql.append("P_PROCESS_DEF_NAME,");
		sbSql.append("P_PROCESS_DEF_VER,");
		sbSql.append("P_PACKAGE_ID,");
		sbSql.append("P_ACTIVITY_SET_DEFINITION_ID)");
		sbSql.append(" VALUES (?,?,?,?,?,?,?,?,?,?)");
		return sbSql.toString();
	}

	/**
	 * The key is the last placeholder, so the update's value array puts the id tenth, after the
	 * nine data columns: for id "A1" the array ends with "A1", which binds to WHERE
	 * EVENT_AUDIT_ID.
	 */
	public static String getUpdateSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("UPDATE WF_CREATE_PROCESS_EVENT_AUDIT WITH(ROWLOCK)  SET ");
		sbSql.append("P_ACTIVITY_ID=?,");
		sbSql.append("P_ACTIVITY_DEF_ID=?,");
		sbSql.append("P_PROCESS_ID=?,");
		sbSql.append("P_PROCESS_NAME=?,");
		sbSql.append("P_PROCESS_DEF_ID=?,");
		sbSql.append("P_PROCESS_DEF_NAME=?,");
		sbSql.append("P_PROCESS_DEF_VER=?,");
		sbSql.append("P_PACKAGE_ID=?,");
		sbSql.append("P_ACTIVITY_SET_DEFINITION_ID=?");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * Deletes the rows whose EVENT_AUDIT_ID equals the single bound value; an unknown id changes
	 * nothing.
	 */
	public static String getDeleteSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("DELETE FROM WF_CREATE_PROCESS_EVENT_AUDIT WITH(ROWLOCK)  WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * No WHERE clause, so the whole table is read. WITH(NOLOCK) reads without taking shared locks,
	 * so rows from transactions not yet committed can appear.
	 */
	public static String getQuerySql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT  EVENT_AUDIT_ID,");
		sbSql.append("P_ACTIVITY_ID,");
		sbSql.append("P_ACTIVITY_DEF_ID,");
		sbSql.append("P_PROCESS_ID,");
		sbSql.append("P_PROCESS_NAME,");
		sbSql.append("P_PROCESS_DEF_ID,");
		sbSql.append("P_PROCESS_DEF_NAME,");
		sbSql.append("P_PROCESS_DEF_VER,");
		sbSql.append("P_PACKAGE_ID,");
		sbSql.append("P_ACTIVITY_SET_DEFINITION_ID");
		sbSql.append(" FROM WF_CREATE_PROCESS_EVENT_AUDIT WITH(NOLOCK) ");
		return sbSql.toString();
	}

	/**
	 * Same column list as getQuerySql plus a key filter; these column names must match the names
	 * read by mapRow in both query classes.
	 */
	public static String getDetailSql() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append("EVENT_AUDIT_ID,");
		sbSql.append("P_ACTIVITY_ID,");
		sbSql.append("P_ACTIVITY_DEF_ID,");
		sbSql.append("P_PROCESS_ID,");
		sbSql.append("P_PROCESS_NAME,");
		sbSql.append("P_PROCESS_DEF_ID,");
		sbSql.append("P_PROCESS_DEF_NAME,");
		sbSql.append("P_PROCESS_DEF_VER,");
		sbSql.append("P_PACKAGE_ID,");
		sbSql.append("P_ACTIVITY_SET_DEFINITION_ID ");
		sbSql.append(" FROM WF_CREATE_PROCESS_EVENT_AUDIT WITH(NOLOCK) ");
		sbSql.append(" WHERE EVENT_AUDIT_ID=?");
		return sbSql.toString();
	}

	/**
	 * Looks up one audit record by id through the detail SQL; as an inner class it can only be
	 * built from a DAO instance, as initDao does.
	 */
	protected class CreateProcessEventAuditDetail extends MappingSqlQuery {
		protected CreateProcessEventAuditDetail(DataSource ds) {
			super(ds, getDetailSql());
			// One VARCHAR parameter for the single placeholder in WHERE EVENT_AUDIT_ID=?.
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			CreateProcessEventAudit ea = new CreateProcessEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setPActivityId(rs.getString("P_ACTIVITY_ID"));
			ea.setPActivityDefinitionId(rs.getString("P_ACTIVITY_DEF_ID"));
			ea.setPProcessId(rs.getString("P_PROCESS_ID"));
			ea.setPProcessName(rs.getString("P_PROCESS_NAME"));
			ea.setPProcessDefinitionId(rs.getString("P_PROCESS_DEF_ID"));
			ea.setPProcessDefinitionName(rs.getString("P_PROCESS_DEF_NAME"));
			ea.setPProcessDefinitionVersion(rs.getString("P_PROCESS_DEF_VER"));
			ea.setPPackageId(rs.getString("P_PACKAGE_ID"));
			ea.setPActivitySetDefinitionId(rs.getString("P_ACTIVITY_SET_DEFINITION_ID"));
			return ea;
		}

		/**
		 * Wraps the id in a one-element array to fill the declared parameter and casts the found
		 * object back to the audit type.
		 */
		public CreateProcessEventAudit load(String eventAuditId) {
			return (CreateProcessEventAudit) this.findObject(new Object[] { eventAuditId });
		}
	}

	/**
	 * Reads every row of the table; it declares no parameters because the query SQL has no
	 * placeholder.
	 */
	protected class CreateProcessEventAuditQuery extends MappingSqlQuery {
		protected CreateProcessEventAuditQuery(DataSource ds) {
			super(ds, getQuerySql());
		}

		@Override
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			CreateProcessEventAudit ea = new CreateProcessEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setPActivityId(rs.getString("P_ACTIVITY_ID"));
			ea.setPActivityDefinitionId(rs.getString("P_ACTIVITY_DEF_ID"));
			ea.setPProcessId(rs.getString("P_PROCESS_ID"));
			ea.setPProcessName(rs.getString("P_PROCESS_NAME"));
			ea.setPProcessDefinitionId(rs.getString("P_PROCESS_DEF_ID"));
			ea.setPProcessDefinitionName(rs.getString("P_PROCESS_DEF_NAME"));
			ea.setPProcessDefinitionVersion(rs.getString("P_PROCESS_DEF_VER"));
			ea.setPPackageId(rs.getString("P_PACKAGE_ID"));
			ea.setPActivitySetDefinitionId(rs.getString("P_ACTIVITY_SET_DEFINITION_ID"));
			return ea;
		}

		@SuppressWarnings("unchecked")
		public List loadAll() {
			return this.execute();
		}

	}

	protected class CreateProcessEventAuditDelete extends SqlUpdate {
		protected CreateProcessEventAuditDelete(DataSource ds) {
			super(ds, getDeleteSql());
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));

		}

		/**
		 * Returns the affected-row count, which deleteCreateProcessEventAudit does not pass on.
		 */
		public int delete(String eventAuditId) {
			return this.update(new Object[] { eventAuditId });
		}
	}

	protected class CreateProcessEventAuditInsert extends SqlUpdate {
		protected CreateProcessEventAuditInsert(DataSource ds) {
			super(ds, getInsertSql());
			// Ten VARCHAR declarations, one per placeholder in the insert SQL; the count must stay
			// equal to the number of placeholders.
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
		}

		/**
		 * Values follow the column order of getInsertSql: id, activity id, activity definition id,
		 * process id, process name, process definition id, name and version, package id, activity
		 * set definition id.
		 */
		public int insert(CreateProcessEventAudit ea) {
			return this.update(new Object[] {

				ea.getEventAuditId(), ea.getPActivityId(), ea.getPActivityDefinitionId(), ea.getPProcessId(),
					ea.getPProcessName(), ea.getPProcessDefinitionId(), ea.getPProcessDefinitionName(),
					ea.getPProcessDefinitionVersion(), ea.getPPackageId(), ea.getPActivitySetDefinitionId() });
		}

	}

	protected class CreateProcessEventAuditUpdate extends SqlUpdate {
		protected CreateProcessEventAuditUpdate(DataSource ds) {
			super(ds, getUpdateSql());
			// Ten VARCHAR parameters: the nine SET values, then the key.
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			this.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
		}

		/**
		 * Takes the audit object and calls the inherited update(Object[]) with the id moved to the
		 * end to match the WHERE placeholder; a count of zero means no row had that id.
		 */
		public int update(CreateProcessEventAudit ea) {
			return this.update(new Object[] {

				ea.getPActivityId(), ea.getPActivityDefinitionId(), ea.getPProcessId(), ea.getPProcessName(),
					ea.getPProcessDefinitionId(), ea.getPProcessDefinitionName(), ea.getPProcessDefinitionVersion(),
					ea.getPPackageId(), ea.getPActivitySetDefinitionId(), ea.getEventAuditId() });

		}

	}

	/**
	 * Each operation is created once in initDao and reused for every call; all five stay null
	 * until then.
	 */
	private CreateProcessEventAuditDetail finder = null;
	private CreateProcessEventAuditDelete deleter = null;
	private CreateProcessEventAuditUpdate updater = null;
	private CreateProcessEventAuditInsert inserter = null;
	private CreateProcessEventAuditQuery queryer = null;

	@Override
	protected void initDao() {
		super.initDao();
		if (this.finder == null) {
			this.finder = new CreateProcessEventAuditDetail(this.getDataSource());
			this.finder.compile();
		}
		if (this.deleter == null) {
			this.deleter = new CreateProcessEventAuditDelete(this.getDataSource());
			this.deleter.compile();
		}
		if (this.updater == null) {
			this.updater = new CreateProcessEventAuditUpdate(this.getDataSource());
			this.updater.compile();
		}
		if (this.inserter == null) {
			this.inserter = new CreateProcessEventAuditInsert(this.getDataSource());
			this.inserter.compile();
		}

		if (this.queryer == null) {
			this.queryer = new CreateProcessEventAuditQuery(this.getDataSource());
			this.queryer.compile();
		}

	}

	/**
	 * Throws NullPointerException if initDao has not run; the deleted-row count is not returned.
	 */
	public void deleteCreateProcessEventAudit(String id) {
		this.deleter.delete(id);
	}

	public CreateProcessEventAudit getCreateProcessEventAudit(String id) {
		return this.finder.load(id);
	}

	/**
	 * Returns the same object it was given; the inserted-row count is dropped.
	 */
	public CreateProcessEventAudit insertCreateProcessEventAudit(CreateProcessEventAudit EventAudit) {
		this.inserter.insert(EventAudit);
		return EventAudit;
	}

	/**
	 * Returns the passed object unchanged; whether any row matched its id is not reported.
	 */
	public CreateProcessEventAudit updateCreateProcessEventAudit(CreateProcessEventAudit EventAudit) {
		this.updater.update(EventAudit);
		return EventAudit;
	}

	/**
	 * Returns every row of the table, mapped to audit objects.
	 */
	public List queryAllCreateProcessEventAudit() {
		return this.queryer.loadAll();
	}

}
