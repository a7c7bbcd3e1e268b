/*
 * Persists activity event audit rows in WF_ACTIVITY_EVENT_AUDIT with every statement carrying a
 * table hint. Writes ask for row-level locks with WITH(ROWLOCK), while reads use WITH(NOLOCK), so
 * queries do not wait on other transactions' locks and may return rows that are not yet committed.
 * Each statement object takes its SQL from this class's own static getters. initDao builds and
 * compiles one object of each kind after the parent's initialization. The public methods delegate
 * to those objects and need initDao to have run first.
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

public class ActivityEventAuditJdbcMSDao extends EventAuditJdbcMSDao
        implements IActicityEventAuditDao
{
    /**
     * Being static, these getters are not chosen by dynamic dispatch, so the statement classes
     * below call them by the class name ActivityEventAuditJdbcMSDao to get the hinted SQL.
     */
    public static String getInsertSql()
    {
        return "INSERT INTO WF_ACTIVITY_EVENT_AUDIT WITH(ROWLOCK) ( EVENT_AUDIT_ID,ACTIVITY_ID,PRE_ACTIVITY_ID,PRE_RES_KEY ) VALUES (?,?,?,?)";
    }

    public static String getUpdateSql()
    {
        return "UPDATE WF_ACTIVITY_EVENT_AUDIT  WITH(ROWLOCK) SET ACTIVITY_ID=?,PRE_ACTIVITY_ID=?,PRE_RES_KEY=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql()
    {
        return "DELETE FROM WF_ACTIVITY_EVENT_AUDIT  WITH(ROWLOCK) WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * NOLOCK lets both reads skip shared locks. A row being inserted or updated by another open
     * transaction can therefore appear before it commits, or show a value that is later rolled
     * back.
     */
    public static String getQuerySql()
    {
        return "SELECT * FROM WF_ACTIVITY_EVENT_AUDIT  WITH(NOLOCK)";
    }

    public static String getDetailSql()
    {
        return "SELECT * FROM WF_ACTIVITY_EVENT_AUDIT  WITH(NOLOCK) WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * These are inner classes rather than static nested ones, so each instance holds a reference
     * to the DAO that created it and can only be constructed from an instance context such as
     * initDao.
     */
    protected class ActivityEventAuditDetail extends MappingSqlQuery
    {
        protected ActivityEventAuditDetail(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcMSDao.getDetailSql());

            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * This is the same four-column mapping as ActivityEventAuditQuery.mapRow; keep both in
         * step when the table changes.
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
            // The single id fills the only declared VARCHAR parameter, and the cast relies on
            // mapRow returning an ActivityEventAudit.
            return (ActivityEventAudit) findObject(new Object[]
            { eventAuditId });
        }
    }

    protected class ActivityEventAuditQuery extends MappingSqlQuery
    {
        protected ActivityEventAuditQuery(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcMSDao.getQuerySql());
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
         * Executes the NOLOCK select with no parameters and returns one mapped object per row.
         */
        public List loadAll()
        {
            return execute();
        }

    }

    protected class ActivityEventAuditDelete extends SqlUpdate
    {
        protected ActivityEventAuditDelete(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcMSDao.getDeleteSql());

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

    protected class ActivityEventAuditInsert extends SqlUpdate
    {
        protected ActivityEventAuditInsert(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcMSDao.getInsertSql());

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
            // The array order must match the INSERT column list: id, current activity, previous
            // activity, previous resource key.
            return update(new Object[]
                    { ea.getEventAuditId(), ea.getCurActivityId(),
                    ea.getPreActivityId(), ea.getPreResKey() });
        }
    }

    protected class ActivityEventAuditUpdate extends SqlUpdate
    {
        protected ActivityEventAuditUpdate(DataSource ds)
        {
            super(ds, ActivityEventAuditJdbcMSDao.getUpdateSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        public int update(ActivityEventAudit ea)
        {
            // EVENT_AUDIT_ID is bound last because it fills the WHERE placeholder after the three
            // SET columns.
            return update(new Object[]
                    { ea.getCurActivityId(), ea.getPreActivityId(),
                    ea.getPreResKey(), ea.getEventAuditId() });
        }

    }

    /**
     * These shared statement objects stay null until initDao fills them, and every public method
     * below dereferences one of them.
     */
    private ActivityEventAuditDetail finder = null;
    private ActivityEventAuditDelete deleter = null;
    private ActivityEventAuditUpdate updater = null;
    private ActivityEventAuditInsert inserter = null;
    private ActivityEventAuditQuery queryer = null;

    /**
     * The parent's initDao runs first, then each missing statement object is created and compiled.
     * The null checks make repeated calls keep the compiled objects already in place.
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
        // The row count is dropped, and the argument itself is returned unchanged rather than
        // re-read from the table.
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
        // The affected row count is not checked, so an id with no matching row still returns the
        // argument.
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
