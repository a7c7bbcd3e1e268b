/*
 * Stores WF_STATE_EVENT_AUDIT rows, each holding an old and a new state for one event audit id.
 * initDao first runs the initialisation inherited from EventAuditJdbcDao, then compiles five
 * statement objects that the public methods reuse on every call. The full-table query is compiled
 * once here because its SQL never changes. The SQL getters and the nested statement classes are
 * all static, so the statements always use the SQL defined in this class, and a subclass that
 * redeclares the getters cannot alter it.
 */
package net.privatra.workflow.audit.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.workflow.audit.StateEventAudit;
import net.privatra.workflow.audit.dao.IStateEventAuditDao;

public class StateEventAuditJdbcDao extends EventAuditJdbcDao
		implements IStateEventAuditDao {

	@Override
	protected void initDao() {
		// The parent's initialisation runs before this class's statements are built. Leaving out
		// this call would leave whatever the parent's initDao prepares unbuilt.
		super.initDao();
		// The null checks let a repeated initDao call keep the statements already compiled.
		if (finder == null) {
			finder = new StateEventAuditDetail(getDataSource());
			finder.compile();
		}
		if (deleter == null) {
			deleter = new StateEventAuditDelete(getDataSource());
			deleter.compile();
		}

		if (updater == null) {
			updater = new StateEventAuditUpdate(getDataSource());
			updater.compile();
		}
		if (inserter == null) {
			inserter = new StateEventAuditInsert(getDataSource());
			inserter.compile();
		}
		if (queryer == null) {
			queryer = new StateEventAuditQuery(getDataSource());
			queryer.compile();
		}
	}

	@Override
	public void deleteStateEventAudit(String id) {
		// The delete's row count is dropped, so an id with no row passes without any signal.
		deleter.delete(id);
	}

	@Override
	public StateEventAudit getStateEventAudit(String id) {
		return finder.load(id);
	}

	@Override
	public StateEventAudit insertStateEventAudit(
			StateEventAudit EventAudit) {
		// The argument is returned unchanged, and only its id and two states are written.
		inserter.insert(EventAudit);
		return EventAudit;
	}

	@Override
	public StateEventAudit updateStateEventAudit(
			StateEventAudit EventAudit) {
		updater.update(EventAudit);
		return EventAudit;
	}

	@Override
	public List queryAllStateEventAudit() {
		// Reuses the query compiled in initDao. This DAO has no filtered variant.
		return queryer.loadAll();
	}

	/**
	 * These fields are filled by initDao and used without null checks by the public methods above.
	 */
	private StateEventAuditDetail finder = null;

	private StateEventAuditDelete deleter = null;

	private StateEventAuditUpdate updater = null;

	private StateEventAuditInsert inserter = null;

	private StateEventAuditQuery queryer = null;

	/**
	 * The placeholder order (id, old state, new state) is the order in which
	 * StateEventAuditInsert.insert supplies its values.
	 */
	public static String getInsertSql() {
		return "INSERT INTO WF_STATE_EVENT_AUDIT ( EVENT_AUDIT_ID,OLD_STATE,NEW_STATE) VALUES (?,?,?)";
	}

	/**
	 * The SET values come before the key, so StateEventAuditUpdate.update passes the id last.
	 */
	public static String getUpdateSql() {
		return "UPDATE WF_STATE_EVENT_AUDIT SET OLD_STATE=?,NEW_STATE=? WHERE EVENT_AUDIT_ID=?";
	}

	public static String getDeleteSql() {
		return "DELETE FROM WF_STATE_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
	}

	public static String getQuerySql() {
		return "SELECT EVENT_AUDIT_ID,OLD_STATE,NEW_STATE  FROM WF_STATE_EVENT_AUDIT";
	}

	public static String getDetailSql() {
		return "SELECT EVENT_AUDIT_ID,OLD_STATE,NEW_STATE  FROM WF_STATE_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
	}

	/**
	 * Being static, this class holds no reference to the DAO, and its constructor takes its SQL
	 * from the static getDetailSql of this class.
	 */
	protected static class StateEventAuditDetail extends MappingSqlQuery {
		protected StateEventAuditDetail(DataSource ds) {
			super(ds, getDetailSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * Columns are read by name as strings, so a NULL state simply maps to a null field.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			StateEventAudit ea = new StateEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setOldState(rs.getString("OLD_STATE"));
			ea.setNewState(rs.getString("NEW_STATE"));
			return ea;
		}

		/**
		 * The single argument binds to the one VARCHAR placeholder, EVENT_AUDIT_ID.
		 */
		public StateEventAudit load(String eventAuditId) {
			return (StateEventAudit) findObject(new Object[] { eventAuditId });
		}
	}

	protected static class StateEventAuditQuery extends MappingSqlQuery {
		protected StateEventAuditQuery(DataSource ds) {
			super(ds, getQuerySql());
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			StateEventAudit ea = new StateEventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setOldState(rs.getString("OLD_STATE"));
			ea.setNewState(rs.getString("NEW_STATE"));
			return ea;
		}

		/**
		 * Runs the parameterless whole-table select and maps every row through mapRow.
		 */
		public List loadAll() {
			return execute();
		}
	}

	protected static class StateEventAuditDelete extends SqlUpdate {
		protected StateEventAuditDelete(DataSource ds) {
			super(ds, getDeleteSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		public int delete(String eventAuditId) {
			// Returns the affected-row count for the given id.
			return update(new Object[] { eventAuditId });
		}
	}

	protected static class StateEventAuditInsert extends SqlUpdate {
		protected StateEventAuditInsert(DataSource ds) {
			super(ds, getInsertSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		public int insert(StateEventAudit ea) {
			// Values follow the INSERT column list: id, then the old state, then the new state.
			return update(new Object[] { ea.getEventAuditId(),
					ea.getOldState(), ea.getNewState() });
		}
	}

	protected static class StateEventAuditUpdate extends SqlUpdate {
		protected StateEventAuditUpdate(DataSource ds) {
			super(ds, getUpdateSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * This overload calls the inherited update(Object[]) with the two states first and the key
		 * last, matching the UPDATE placeholders.
		 */
		public int update(StateEventAudit ea) {
			return update(new Object[] { ea.getOldState(), ea.getNewState(),
					ea.getEventAuditId() });
		}
	}

}
