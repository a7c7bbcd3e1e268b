/*
 * Stores and reads assignment event audit rows in WF_ASSIGNMENT_EVENT_AUDIT. Each row is keyed by
 * EVENT_AUDIT_ID and records the old and new resource (user name, name and type) plus an
 * acceptance flag. initDao builds and compiles one statement object per operation after the
 * parent's initialization, and the public methods delegate to them, so initDao must run first.
 * queryAssEventList works differently. It reads WF_ASS_EVENT_LIST filtered by process id, builds
 * and compiles a fresh query on every call, and also maps the process and activity columns of that
 * source.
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

public class AssignmentEventAuditJdbcDao extends EventAuditJdbcDao
        implements IAssignmentEventAuditDao
{
    /**
     * The column order here sets the order of the values array in
     * AssignmentEventAuditInsert.insert. IS_ACCEPTED is the sixth placeholder and is declared as
     * CHAR there.
     */
    public static String getInsertSql()
    {
        return "INSERT INTO WF_ASSIGNMENT_EVENT_AUDIT ( EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * EVENT_AUDIT_ID is the eighth and last placeholder, so the update array puts the id after the
     * seven SET values and IS_ACCEPTED falls fifth.
     */
    public static String getUpdateSql()
    {
        return "UPDATE WF_ASSIGNMENT_EVENT_AUDIT SET OLD_USER_NAME=?,OLD_NAME=?,NEW_USER_NAME=?,NEW_NAME=?,IS_ACCEPTED=?,OLD_TYPE=?,NEW_TYPE=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql()
    {
        return "DELETE FROM WF_ASSIGNMENT_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * This and getDetailSql list the eight columns explicitly, and these are exactly the columns
     * both row mappers read.
     */
    public static String getQuerySql()
    {
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE  FROM WF_ASSIGNMENT_EVENT_AUDIT";
    }

    public static String getDetailSql()
    {
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME,IS_ACCEPTED,OLD_TYPE,NEW_TYPE  FROM WF_ASSIGNMENT_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * This is only the base select. queryAssEventList appends the WHERE PROCESS_ID=? filter before
     * compiling, so the single placeholder comes from there.
     */
    public static String getAssEventListSql()
    {
        return "SELECT * FROM WF_ASS_EVENT_LIST ";
    }

    /**
     * Maps rows of WF_ASS_EVENT_LIST, which must expose the audit, process and activity columns
     * read in mapRow as well as the assignment columns. The SQL is passed in rather than fixed, so
     * the caller chooses the filter and must declare a matching parameter before compiling.
     */
    protected static class AssEventListQuery extends MappingSqlQuery
    {
        protected AssEventListQuery(DataSource ds, String sql)
        {
            super(ds, sql);
        }

        /**
         * Builds a fuller AssignmentEventAudit than the other mappers. Time, audit type, package,
         * process, process definition and activity fields are filled first, then the old resource,
         * the new resource and the acceptance flag. AUDIT_TIME is read as a string and handed to
         * setUTCTime as is.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            AssignmentEventAudit ea = new AssignmentEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setUTCTime(rs.getString("AUDIT_TIME"));

            ea.setType(rs.getString("AUDIT_TYPE"));
            ea.setPackageId(rs.getString("PACKAGE_ID"));
            ea.setProcessId(rs.getString("PROCESS_ID"));
            ea.setProcessName(rs.getString("PROCESS_NAME"));
            ea.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
            ea.setProcessDefinitionName(rs.getString("PROCESS_DEF_NAME"));
            ea.setProcessDefinitionVersion(rs.getString("PROCESS_DEF_VER"));
            ea.setActivityId(rs.getString("ACTIVITY_ID"));
            ea.setActivityName(rs.getString("ACTIVITY_NAME"));
            ea.setActivityDefinitionId(rs.getString("ACTIVITY_DEF_ID"));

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
         * Takes no parameters, so it fits only a query compiled with no declared parameter, such
         * as the bare getAssEventListSql text.
         */
        public List loadAll()
        {
            return execute();
        }

        // Binds the process id to the single "?" placeholder of the query
        protected void declareProcessIdParameter()
        {
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Passes the process id as the only parameter. Before this call, declareProcessIdParameter
         * and then compile must be called in that order, as queryAssEventList does.
         */
        public List loadByProcessId(String processId)
        {
            return execute(new Object[]
            { processId });
        }

    }

    /**
     * Looks up one assignment audit row by id through getDetailSql, whose single VARCHAR parameter
     * binds EVENT_AUDIT_ID.
     */
    protected static class AssignmentEventAuditDetail extends MappingSqlQuery
    {
        protected AssignmentEventAuditDetail(DataSource ds)
        {
            super(ds, AssignmentEventAuditJdbcDao.getDetailSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Reads the same eight columns as AssignmentEventAuditQuery.mapRow. Process and activity
         * fields are not set here because this select does not carry them.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
        {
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

        /**
         * Load
         * 
         * @param eventAuditId
         *            String
         * @return AssignmentEventAudit
         */
        public AssignmentEventAudit load(String eventAuditId)
        {
            // Wraps the id as the sole parameter, and the cast relies on mapRow returning an
            // AssignmentEventAudit.
            return (AssignmentEventAudit) findObject(new Object[]
            { eventAuditId });
        }
    }

    protected static class AssignmentEventAuditQuery extends MappingSqlQuery
    {
        protected AssignmentEventAuditQuery(DataSource ds)
        {
            super(ds, AssignmentEventAuditJdbcDao.getQuerySql());
        }

        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
        {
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

        /**
         * Runs the unfiltered select of all assignment audit rows and returns one mapped object
         * per row.
         */
        public List loadAll()
        {
            return execute();
        }

    }

    protected static class AssignmentEventAuditDelete extends SqlUpdate
    {
        protected AssignmentEventAuditDelete(DataSource ds)
        {
            super(ds, AssignmentEventAuditJdbcDao.getDeleteSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Delete
         * 
         * @param eventAuditId
         *            String
         * @return int
         */
        public int delete(String eventAuditId)
        {
            // Returns the count reported by update, which is zero when no row has that id.
            return update(new Object[]
            { eventAuditId });
        }

    }

    protected static class AssignmentEventAuditInsert extends SqlUpdate
    {
        protected AssignmentEventAuditInsert(DataSource ds)
        {
            super(ds, AssignmentEventAuditJdbcDao.getInsertSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            // The sixth parameter, IS_ACCEPTED, is typed CHAR while every other value is VARCHAR;
            // the insert array places getAccepted() in the same slot.
            declareParameter(new SqlParameter(Types.CHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Insert
         * 
         * @param ea
         *            AssignmentEventAudit
         * @return int
         */
        public int insert(AssignmentEventAudit ea)
        {
            // The order follows the INSERT column list: id, old user name, old name, new user
            // name, new name, accepted flag, old type, new type.
            return update(new Object[]
                    { ea.getEventAuditId(), ea.getOldResourceUsername(),
                    ea.getOldResourceName(), ea.getNewResourceUsername(),
                    ea.getNewResourceName(), ea.getAccepted(),
                    ea.getOldType(), ea.getNewType() });
        }
    }

    protected static class AssignmentEventAuditUpdate extends SqlUpdate
    {
        protected AssignmentEventAuditUpdate(DataSource ds)
        {
            super(ds, AssignmentEventAuditJdbcDao.getUpdateSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            // Here IS_ACCEPTED is the fifth placeholder because the id moved to the end, so the
            // CHAR type sits one slot earlier than in the insert.
            declareParameter(new SqlParameter(Types.CHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        public int update(AssignmentEventAudit ea)
        {
            // The id comes last to fill the WHERE placeholder, and the other seven values follow
            // the SET column order.
            return update(new Object[]
                    { ea.getOldResourceUsername(), ea.getOldResourceName(),
                    ea.getNewResourceUsername(), ea.getNewResourceName(),
                    ea.getAccepted(), ea.getOldType(),
                    ea.getNewType(), ea.getEventAuditId() });
        }
    }

    /**
     * These shared statement objects stay null until initDao assigns them. AssEventListQuery is
     * not among them because it is created per call.
     */
    private AssignmentEventAuditDetail finder = null;
    private AssignmentEventAuditDelete deleter = null;
    private AssignmentEventAuditUpdate updater = null;
    private AssignmentEventAuditInsert inserter = null;
    private AssignmentEventAuditQuery queryer = null;

    /**
     * The parent's initialization runs first, then each still-null statement object is created and
     * compiled, so repeated calls keep the existing ones.
     */
    protected void initDao()
    {
        super.initDao();

        if (finder == null)
        {
            finder = new AssignmentEventAuditDetail(getDataSource());
            finder.compile();
        }
        if (deleter == null)
        {
            deleter = new AssignmentEventAuditDelete(getDataSource());
            deleter.compile();
        }
        if (updater == null)
        {
            updater = new AssignmentEventAuditUpdate(getDataSource());
            updater.compile();
        }
        if (inserter == null)
        {
            inserter = new AssignmentEventAuditInsert(getDataSource());
            inserter.compile();
        }
        if (queryer == null)
        {
            queryer = new AssignmentEventAuditQuery(getDataSource());
            queryer.compile();
        }
    }

    public void deleteAssignmentEventAudit(String id)
    {
        deleter.delete(id);
    }

    public AssignmentEventAudit getAssignmentEventAudit(String id)
    {
        return finder.load(id);
    }

    public AssignmentEventAudit insertAssignmentEventAudit(
            AssignmentEventAudit EventAudit)
    {
        // The insert's row count is dropped, and the caller's object is returned as passed in.
        inserter.insert(EventAudit);
        return EventAudit;
    }

    public AssignmentEventAudit updateAssignmentEventAudit(
            AssignmentEventAudit EventAudit)
    {
        // The row count is ignored here too, so an id matching no row still returns the argument.
        updater.update(EventAudit);
        return EventAudit;
    }

    public List queryAllAssignmentEventAudit()
    {
        return queryer.loadAll();
    }

    public List queryAssEventList(String processId)
    {
        // Appends the process-id filter to the base select, giving exactly one placeholder, for
        // example SELECT * FROM WF_ASS_EVENT_LIST followed by WHERE PROCESS_ID=?.
        String sql = getAssEventListSql() + " WHERE PROCESS_ID=?";
        // A new query object is built on every call instead of being held in a field like the
        // other statements, so the declare and compile steps are repeated each time.
        AssEventListQuery q = new AssEventListQuery(getDataSource(), sql);
        // The parameter is declared before compile, so the compiled query knows about its one
        // VARCHAR parameter when loadByProcessId supplies the value.
        q.declareProcessIdParameter();
        q.compile();

        return q.loadByProcessId(processId);
    }
}
