/*
 * Stores and reads activity event audit rows in WF_ACTIVITY_EVENT_AUDIT. Each row is keyed by
 * EVENT_AUDIT_ID and carries the current activity id, the previous activity id and the previous
 * resource key. Each operation is a statement object built from one of the static SQL getters,
 * with one VARCHAR parameter declared per "?" placeholder. initDao creates and compiles one object
 * of each kind after the parent's initialization. The public DAO methods only delegate to those
 * shared objects, so initDao must have run before any of them is called.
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
import net.privatra.workflow.audit.ActivityEventAudit;
import net.privatra.workflow.audit.dao.IActicityEventAuditDao;

public class ActivityEventAuditJdbcDao extends EventAuditJdbcDao implements IActicityEventAuditDao
{
    /**
     * The column order in this statement fixes the order of the values array built in
     * ActivityEventAuditInsert.insert, so the two must be changed together.
     */
    public static String getInsertSql()
    {
        return "INSERT INTO WF_ACTIVITY_EVENT_AUDIT( EVENT_AUDIT_ID,ACTIVITY_ID,PRE_ACTIVITY_ID,PRE_RES_KEY ) VALUES (?,?,?,?)";
    }

    /**
     * EVENT_AUDIT_ID is the last placeholder here, so ActivityEventAuditUpdate passes the id after
     * the three data values, unlike insert.
     */
    public static String getUpdateSql()
    {
        return "UPDATE WF_ACTIVITY_EVENT_AUDIT SET ACTIVITY_ID=?,PRE_ACTIVITY_ID=?,PRE_RES_KEY=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql()
    {
        return "DELETE FROM WF_ACTIVITY_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * This and getDetailSql both select every column, but the row mappers read only the four named
     * columns, so any other table columns are ignored.
     */
    public static String getQuerySql()
    {
        return "SELECT * FROM WF_ACTIVITY_EVENT_AUDIT";
    }

    public static String getDetailSql()
    {
        return "SELECT * FROM WF_ACTIVITY_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * Looks up a single audit row by its id; the one VARCHAR parameter binds the EVENT_AUDIT_ID
     * placeholder of getDetailSql.
     */
    protected static class ActivityEventAuditDetail extends MappingSqlQuery
    {
        protected ActivityEventAuditDetail(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcDao.getDetailSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Copies the four columns into a new ActivityEventAudit. ActivityEventAuditQuery repeats
         * the same mapping, so a new column has to be added in both places.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            ActivityEventAudit ea = new ActivityEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setCurActivityId(rs.getString("ACTIVITY_ID"));
            ea.setPreActivityId(rs.getString("PRE_ACTIVITY_ID"));
            ea.setPreResKey(rs.getString("PRE_RES_KEY"));
            return ea;
        }

        /**
         * Load
         * 
         * @param eventAuditId
         *            String
         * @return ActivityEventAudit
         */
        public ActivityEventAudit load(String eventAuditId)
        {
            // The id is wrapped as the only element of the parameter array, matching the single
            // declared parameter. The cast relies on mapRow returning an ActivityEventAudit.
            return (ActivityEventAudit) findObject(new Object[]
            { eventAuditId });
        }
    }

    protected static class ActivityEventAuditQuery extends MappingSqlQuery
    {
        protected ActivityEventAuditQuery(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcDao.getQuerySql());
        }

        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            ActivityEventAudit ea = new ActivityEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
            ea.setCurActivityId(rs.getString("ACTIVITY_ID"));
            ea.setPreActivityId(rs.getString("PRE_ACTIVITY_ID"));
            ea.setPreResKey(rs.getString("PRE_RES_KEY"));
            return ea;
        }

        /**
         * Runs the unfiltered select with no parameters and returns one mapped object per table
         * row.
         */
        public List loadAll()
        {
            return execute();
        }

    }

    protected static class ActivityEventAuditDelete extends SqlUpdate
    {
        protected ActivityEventAuditDelete(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcDao.getDeleteSql());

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
            // Returns the count reported by update, which is zero when no row carries that id.
            return update(new Object[]
            { eventAuditId });
        }

    }

    protected static class ActivityEventAuditInsert extends SqlUpdate
    {
        protected ActivityEventAuditInsert(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcDao.getInsertSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Insert
         * 
         * @param ea
         *            ActivityEventAudit
         * @return int
         */
        public int insert(ActivityEventAudit ea)
        {
            // The values follow the INSERT column order: id, current activity, previous activity,
            // previous resource key.
            return update(new Object[]
                    { ea.getEventAuditId(), ea.getCurActivityId(),
                    ea.getPreActivityId(), ea.getPreResKey() });
        }
    }

    protected static class ActivityEventAuditUpdate extends SqlUpdate
    {
        protected ActivityEventAuditUpdate(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcDao.getUpdateSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        public int update(ActivityEventAudit ea)
        {
            // The id goes last to fill the WHERE placeholder; the three data values fill the SET
            // columns in order.
            return update(new Object[]
                    { ea.getCurActivityId(), ea.getPreActivityId(),
                    ea.getPreResKey(), ea.getEventAuditId() });
        }

    }

    /**
     * These statement objects are shared by every call on this DAO and stay null until initDao
     * assigns them.
     */
    private ActivityEventAuditDetail finder = null;
    private ActivityEventAuditDelete deleter = null;
    private ActivityEventAuditUpdate updater = null;
    private ActivityEventAuditInsert inserter = null;
    private ActivityEventAuditQuery queryer = null;

    /**
     * Calls the parent's initDao first, then builds and compiles each statement object only while
     * its field is still null. A second call therefore keeps the existing compiled objects instead
     * of replacing them. Each object is compiled here, before the delegating methods first use it.
     */
    protected void initDao()
    {
        super.initDao();

        if (finder == null)
        {
            finder = new ActivityEventAuditDetail(getDataSource());
            finder.compile();
        }
        if (deleter == null)
        {
            deleter = new ActivityEventAuditDelete(getDataSource());
            deleter.compile();
        }
        if (updater == null)
        {
            updater = new ActivityEventAuditUpdate(getDataSource());
            updater.compile();
        }
        if (inserter == null)
        {
            inserter = new ActivityEventAuditInsert(getDataSource());
            inserter.compile();
        }
        if (queryer == null)
        {
            queryer = new ActivityEventAuditQuery(getDataSource());
            queryer.compile();
        }
    }

    /**
     * deleteActivityEventAudit
     * 
     * @param id
     *            String
     */
    public void deleteActivityEventAudit(String id)
    {
        deleter.delete(id);
    }

    /**
     * getActivityEventAudit
     * 
     * @param id
     *            String
     * @return ActivityEventAudit
     */
    public ActivityEventAudit getActivityEventAudit(String id)
    {
        return finder.load(id);
    }

    /**
     * insertActivityEventAudit
     * 
     * @param EventAudit
     *            ActivityEventAudit
     * @return ActivityEventAudit
     */
    public ActivityEventAudit insertActivityEventAudit(
            ActivityEventAudit EventAudit)
    {
        // The row count from insert is discarded, and the same object passed in is returned, so
        // the caller gets back exactly what it sent rather than a row re-read from the table.
        inserter.insert(EventAudit);
        return EventAudit;
    }

    /**
     * updateActivityEventAudit
     * 
     * @param EventAudit
     *            ActivityEventAudit
     * @return ActivityEventAudit
     */
    public ActivityEventAudit updateActivityEventAudit(
            ActivityEventAudit EventAudit)
    {
        // As with insert, the affected row count is dropped, so an id with no matching row still
        // returns the object with no error from this method.
        updater.update(EventAudit);
        return EventAudit;
    }

    /**
     * queryAllActivityEventAudit
     * 
     * @return List
     */
    public List queryAllActivityEventAudit()
    {
        return queryer.loadAll();
    }
}
