/*
 * Stores and reads assignment event audit rows in WF_ASSIGNMENT_EVENT_AUDIT through JDBC, keyed by
 * EVENT_AUDIT_ID, using SQL Server table hints. The static getters hold the SQL text. Each inner
 * class wraps one statement, declares its bind types in placeholder order and maps result rows
 * into AssignmentEventAudit objects. initDao runs the parent's setup, then builds and compiles one
 * instance of each class into the five fields. The public DAO methods delegate to those fields, so
 * initDao must run before any of them or they dereference null. queryAssEventList is the
 * exception: it builds and compiles a fresh query against WF_ASS_EVENT_LIST on every call.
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
import net.privatra.workflow.audit.AssignmentEventAudit;
import net.privatra.workflow.audit.dao.IAssignmentEventAuditDao;

public class AssignmentEventAuditJdbcMSDao extends EventAuditJdbcMSDao implements IAssignmentEventAuditDao {

    public static String getInsertSql() {
        // The column order here fixes both the order of the declared parameter types in
        // AssignmentEventAuditInsert and the order of its values array. ROWLOCK asks SQL Server
        // for row-level locks on the write.
        return "INSERT INTO WF_ASSIGNMENT_EVENT_AUDIT WITH(ROWLOCK) ( EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE) VALUES (?,?,?,?,?,?,?,?)";
    }
    public static String getUpdateSql() {
        // The key comes last because EVENT_AUDIT_ID is the final placeholder, after the seven SET
        // columns. AssignmentEventAuditUpdate mirrors this order in both its declarations and its
        // values.
        return "UPDATE WF_ASSIGNMENT_EVENT_AUDIT WITH(ROWLOCK) SET OLD_USER_NAME=?,OLD_NAME=?,NEW_USER_NAME=?,NEW_NAME=?,IS_ACCEPTED=?,OLD_TYPE=?,NEW_TYPE=? WHERE EVENT_AUDIT_ID=?";
    }
    public static String getDeleteSql() {
        return "DELETE FROM WF_ASSIGNMENT_EVENT_AUDIT WITH(ROWLOCK) WHERE EVENT_AUDIT_ID=?";
    }
    public static String getQuerySql() {
        // NOLOCK reads without taking shared locks, so results may include rows from transactions
        // not yet committed. There is no WHERE clause, so every row of the table is returned.
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE  FROM WF_ASSIGNMENT_EVENT_AUDIT WITH(NOLOCK)";
    }
    public static String getDetailSql() {
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE  FROM WF_ASSIGNMENT_EVENT_AUDIT WITH(NOLOCK) WHERE EVENT_AUDIT_ID=?";
    }
    public static String getAssEventListSql() {
        // The string ends in a space so that a WHERE clause can be appended directly. The selected
        // columns must include every name that AssEventListQuery.mapRow reads.
        return "SELECT * FROM WF_ASS_EVENT_LIST WITH(NOLOCK) ";
    }

    /**
     * Maps event list rows into AssignmentEventAudit, filling time, type, package and process
     * fields as well as the assignment columns. Only queryAssEventList constructs it, passing SQL
     * built at call time.
     */
    protected class AssEventListQuery extends MappingSqlQuery {
        protected AssEventListQuery(DataSource ds, String sql) {
            super(ds, sql);
        }

        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            AssignmentEventAudit ea = new AssignmentEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setUTCTime(rs.getString("AUDIT_TIME"));
            ea.setType(rs.getString("AUDIT_TYPE"));
            ea.setPackageId(rs.getString("PACKAGE_ID"));
            ea.setProcessId(rs.getString("PROCESS_ID"));
            ea.setProcessName(rs.getString("PROCESS_NAME"));
            ea.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
            ea.setOldResourceUsername(rs.getString("OLD_USER_NAME"));
            ea.setOldResourceName(rs.getString("OLD_NAME"));
            ea.setOldType(rs.getString("OLD_TYPE"));
            ea.setNewResourceUsername(rs.getString("NEW_USER_NAME"));
            ea.setNewResourceName(rs.getString("NEW_NAME"));
            ea.setNewType(rs.getString("NEW_TYPE"));
            ea.setIsAccepted(rs.getString("IS_ACCEPTED"));
            return ea;
        }

        /**
         * Calls execute with no bind values, whereas queryAssEventList calls execute with the
         * process id.
         */
        public List loadAll() {
            return execute();
        }
    }
    /**
     * Looks up one row by its key. The single VARCHAR declaration binds the one placeholder in
     * getDetailSql.
     */
    protected class AssignmentEventAuditDetail extends MappingSqlQuery {
        protected AssignmentEventAuditDetail(DataSource ds) {
            super(ds, AssignmentEventAuditJdbcMSDao.getDetailSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Fills only the eight columns of this table. The other fields of the returned object keep
         * whatever the AssignmentEventAudit constructor sets.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            AssignmentEventAudit ea = new AssignmentEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setOldResourceUsername(rs.getString("OLD_USER_NAME"));
            ea.setOldResourceName(rs.getString("OLD_NAME"));
            ea.setNewResourceUsername(rs.getString("NEW_USER_NAME"));
            ea.setNewResourceName(rs.getString("NEW_NAME"));
            ea.setIsAccepted(rs.getString("IS_ACCEPTED"));
            ea.setOldType(rs.getString("OLD_TYPE"));
            ea.setNewType(rs.getString("NEW_TYPE"));
            return ea;
        }

        public AssignmentEventAudit load(String eventAuditId) {
            // Wraps the id in a one-element array to match the single declared parameter.
            return (AssignmentEventAudit) findObject(new Object[]{eventAuditId});
        }
    }

    protected class AssignmentEventAuditQuery extends MappingSqlQuery {
        protected AssignmentEventAuditQuery(DataSource ds) {
            super(ds, AssignmentEventAuditJdbcMSDao.getQuerySql());
        }

        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            AssignmentEventAudit ea = new AssignmentEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setOldResourceUsername(rs.getString("OLD_USER_NAME"));
            ea.setOldResourceName(rs.getString("OLD_NAME"));
            ea.setNewResourceUsername(rs.getString("NEW_USER_NAME"));
            ea.setNewResourceName(rs.getString("NEW_NAME"));
            ea.setIsAccepted(rs.getString("IS_ACCEPTED"));
            ea.setOldType(rs.getString("OLD_TYPE"));
            ea.setNewType(rs.getString("NEW_TYPE"));
            return ea;
        }

        public List loadAll() {
            return execute();
        }
    }

    protected class AssignmentEventAuditDelete extends SqlUpdate {
        protected AssignmentEventAuditDelete(DataSource ds) {
            super(ds, AssignmentEventAuditJdbcMSDao.getDeleteSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Returns the affected-row count, which deleteAssignmentEventAudit discards.
         */
        public int delete(String eventAuditId) {
            return update(new Object[]{eventAuditId});
        }
    }

    protected class AssignmentEventAuditInsert extends SqlUpdate {
        protected AssignmentEventAuditInsert(DataSource ds) {
            super(ds, AssignmentEventAuditJdbcMSDao.getInsertSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            // The sixth placeholder is IS_ACCEPTED, so its type is CHAR while the others are
            // VARCHAR. If a column moves in getInsertSql, this line has to move with it.
            declareParameter(new SqlParameter(Types.CHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));

        }

        public int insert(AssignmentEventAudit ea) {
            // Values follow the column list of getInsertSql: the id first, then the old user name
            // and name, the new user name and name, the acceptance flag, and the old and new
            // types.
            return update(new Object[]{ea.getEventAuditId(),
                                      ea.getOldResourceUsername(),
                                      ea.getOldResourceName(),
                                      ea.getNewResourceUsername(),
                                      ea.getNewResourceName(),
                                      ea.getAccepted(),
                                      ea.getOldType(),
                                      ea.getNewType()});
        }
    }

    protected class AssignmentEventAuditUpdate extends SqlUpdate {
        protected AssignmentEventAuditUpdate(DataSource ds) {
            super(ds, AssignmentEventAuditJdbcMSDao.getUpdateSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            // The fifth declaration is CHAR because the fifth placeholder in getUpdateSql is
            // IS_ACCEPTED. The eighth, VARCHAR, binds EVENT_AUDIT_ID in the WHERE clause.
            declareParameter(new SqlParameter(Types.CHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * This overload takes the entity. The call inside passes an Object[], so it resolves to
         * the inherited update(Object[]) and not back to this method. Index 4 holds getAccepted
         * for IS_ACCEPTED=?, and index 7 holds the id for the WHERE clause.
         */
        public int update(AssignmentEventAudit ea) {
            return update(new Object[]{ea.getOldResourceUsername(),
                                      ea.getOldResourceName(),
                                      ea.getNewResourceUsername(),
                                      ea.getNewResourceName(),
                                      ea.getAccepted(),
                                      ea.getOldType(),
                                      ea.getNewType(),
                                      ea.getEventAuditId()});
        }
    }

    /**
     * Each field stays null until initDao fills it. The null checks there keep any value already
     * set, so a second initDao call reuses the existing objects.
     */
    private AssignmentEventAuditDetail finder = null;
    private AssignmentEventAuditDelete deleter = null;
    private AssignmentEventAuditUpdate updater = null;
    private AssignmentEventAuditInsert inserter = null;
    private AssignmentEventAuditQuery queryer = null;


    @Override
    protected void initDao() {
        // The parent's setup runs first, before the statement objects are built from
        // getDataSource.
        super.initDao();
        if (finder == null) {
            finder = new AssignmentEventAuditDetail(getDataSource());
            finder.compile();
        }
        if (deleter == null) {
            deleter = new AssignmentEventAuditDelete(getDataSource());
            deleter.compile();
        }
        if (updater == null) {
            updater = new AssignmentEventAuditUpdate(getDataSource());
            updater.compile();
        }
        if (inserter == null) {
            inserter = new AssignmentEventAuditInsert(getDataSource());
            inserter.compile();
        }
        if (queryer == null) {
            queryer = new AssignmentEventAuditQuery(getDataSource());
            queryer.compile();
        }
    }

    public void deleteAssignmentEventAudit(String id) {
        deleter.delete(id);
    }

    public AssignmentEventAudit getAssignmentEventAudit(String id) {
        return finder.load(id);
    }

    /**
     * Returns the same object it was given; the row count from the insert is dropped.
     */
    public AssignmentEventAudit insertAssignmentEventAudit(AssignmentEventAudit EventAudit) {
        inserter.insert(EventAudit);
        return EventAudit;
    }

    public AssignmentEventAudit updateAssignmentEventAudit(AssignmentEventAudit EventAudit) {
        updater.update(EventAudit);
        return EventAudit;
    }

    public List queryAllAssignmentEventAudit() {
        return queryer.loadAll();
    }

    /**
     * For processId "P1" the SQL becomes "SELECT * FROM WF_ASS_EVENT_LIST WITH(NOLOCK)  WHERE
     * PROCESS_ID=?", with one VARCHAR parameter declared before compile and "P1" passed to
     * execute. A new query object is built and compiled on each call rather than cached in a
     * field.
     */
    public List queryAssEventList(String processId) {
        // the process id is bound as a parameter instead of being concatenated into the SQL
        String sql = getAssEventListSql() + " WHERE PROCESS_ID=?";
        AssEventListQuery q = new AssEventListQuery(getDataSource(), sql);
        q.declareParameter(new SqlParameter(Types.VARCHAR));
        q.compile();
        return q.execute(new Object[]{processId});
    }
}
