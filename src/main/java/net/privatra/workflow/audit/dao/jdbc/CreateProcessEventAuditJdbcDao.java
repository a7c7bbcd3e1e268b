/*
 * Persists and loads create-process event audit rows in WF_CREATE_PROCESS_EVENT_AUDIT by
 * EVENT_AUDIT_ID, using plain SQL without lock hints. Static nested classes each wrap one
 * statement taken from the static SQL getters and declare one VARCHAR bind type per placeholder.
 * The two query classes map all ten columns into CreateProcessEventAudit. initDao runs the
 * parent's setup, then creates and compiles one instance of each class into a field. The public
 * methods delegate to those fields, so they rely on initDao having run first. Every column,
 * including the definition version, is bound and read as a string.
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
import net.privatra.workflow.audit.CreateProcessEventAudit;
import net.privatra.workflow.audit.dao.ICreateProcessEventAuditDao;

public class CreateProcessEventAuditJdbcDao extends EventAuditJdbcDao implements ICreateProcessEventAuditDao {
    public static String getInsertSql() {
        // Ten columns and ten placeholders. CreateProcessEventAuditInsert declares ten VARCHAR
        // types and builds its values array in this same order.
        return "INSERT INTO WF_CREATE_PROCESS_EVENT_AUDIT ( EVENT_AUDIT_ID,P_ACTIVITY_ID,P_ACTIVITY_DEF_ID,P_PROCESS_ID,P_PROCESS_NAME,P_PROCESS_DEF_ID,P_PROCESS_DEF_NAME,P_PROCESS_DEF_VER,P_PACKAGE_ID,P_ACTIVITY_SET_DEFINITION_ID) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    public static String getUpdateSql() {
        // Nine SET columns come first and the key last, so the tenth bound value is the
        // EVENT_AUDIT_ID.
        return "UPDATE WF_CREATE_PROCESS_EVENT_AUDIT SET P_ACTIVITY_ID=?,P_ACTIVITY_DEF_ID=?,P_PROCESS_ID=?,P_PROCESS_NAME=?,P_PROCESS_DEF_ID=?,P_PROCESS_DEF_NAME=?,P_PROCESS_DEF_VER=?,P_PACKAGE_ID=?,P_ACTIVITY_SET_DEFINITION_ID=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql() {
        return "DELETE FROM WF_CREATE_PROCESS_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    public static String getQuerySql() {
        // There is no WHERE clause, so loadAll returns one object per row in the table, in
        // whatever order the database yields them.
        return "SELECT  EVENT_AUDIT_ID,P_ACTIVITY_ID,P_ACTIVITY_DEF_ID,P_PROCESS_ID,P_PROCESS_NAME,P_PROCESS_DEF_ID,P_PROCESS_DEF_NAME,P_PROCESS_DEF_VER,P_PACKAGE_ID,P_ACTIVITY_SET_DEFINITION_ID FROM WF_CREATE_PROCESS_EVENT_AUDIT";
    }

    public static String getDetailSql() {
        return "SELECT EVENT_AUDIT_ID,P_ACTIVITY_ID,P_ACTIVITY_DEF_ID,P_PROCESS_ID,P_PROCESS_NAME,P_PROCESS_DEF_ID,P_PROCESS_DEF_NAME,P_PROCESS_DEF_VER,P_PACKAGE_ID,P_ACTIVITY_SET_DEFINITION_ID  FROM WF_CREATE_PROCESS_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * The nested classes are static, so they need no enclosing DAO instance and receive their
     * DataSource only through the constructor.
     */
    protected static class CreateProcessEventAuditDetail extends MappingSqlQuery {
        protected CreateProcessEventAuditDetail(DataSource ds) {
            super(ds, CreateProcessEventAuditJdbcDao.getDetailSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Reads every column of the table, so a loaded object carries the same fields that insert
         * writes.
         */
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

        public CreateProcessEventAudit load(String eventAuditId) {
            // The id fills the single placeholder of getDetailSql.
            return (CreateProcessEventAudit) findObject(new Object[]{eventAuditId});
        }
    }

    protected static class CreateProcessEventAuditQuery extends MappingSqlQuery {
        protected CreateProcessEventAuditQuery(DataSource ds) {
            super(ds, CreateProcessEventAuditJdbcDao.getQuerySql());
        }

        /**
         * Uses the same mapping as the detail query, so a column added to the table must be added
         * to both mappers.
         */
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

        public List loadAll() {
            return execute();
        }
    }

    protected static class CreateProcessEventAuditDelete extends SqlUpdate {
        protected CreateProcessEventAuditDelete(DataSource ds) {
            super(ds, CreateProcessEventAuditJdbcDao.getDeleteSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * Returns the number of rows removed; deleteCreateProcessEventAudit ignores it.
         */
        public int delete(String eventAuditId) {
            return update(new Object[]{eventAuditId});
        }
    }

    protected static class CreateProcessEventAuditInsert extends SqlUpdate {
        protected CreateProcessEventAuditInsert(DataSource ds) {
            super(ds, CreateProcessEventAuditJdbcDao.getInsertSql());
            // Declares one type per placeholder in getInsertSql. The count and order must stay in
            // step with the column list and with the values array in insert.
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        public int insert(CreateProcessEventAudit ea) {
            // Element order matches the INSERT column list: the key first, then the nine P_
            // columns from P_ACTIVITY_ID through P_ACTIVITY_SET_DEFINITION_ID.
            return update(new Object[]{
                    ea.getEventAuditId(),
                    ea.getPActivityId(),
                    ea.getPActivityDefinitionId(),
                    ea.getPProcessId(),
                    ea.getPProcessName(),
                    ea.getPProcessDefinitionId(),
                    ea.getPProcessDefinitionName(),
                    ea.getPProcessDefinitionVersion(),
                    ea.getPPackageId(),
                    ea.getPActivitySetDefinitionId()});
        }
    }

    protected static class CreateProcessEventAuditUpdate extends SqlUpdate {
        protected CreateProcessEventAuditUpdate(DataSource ds) {
            super(ds, CreateProcessEventAuditJdbcDao.getUpdateSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        public int update(CreateProcessEventAudit ea) {
            // Unlike insert, the key moves to the end to meet WHERE EVENT_AUDIT_ID=?. For example,
            // the first value, getPActivityId, binds P_ACTIVITY_ID. The call passes an Object[],
            // so it resolves to the inherited update(Object[]) and not to this overload.
            return update(new Object[]{
                    ea.getPActivityId(),
                    ea.getPActivityDefinitionId(),
                    ea.getPProcessId(),
                    ea.getPProcessName(),
                    ea.getPProcessDefinitionId(),
                    ea.getPProcessDefinitionName(),
                    ea.getPProcessDefinitionVersion(),
                    ea.getPPackageId(),
                    ea.getPActivitySetDefinitionId(),
                    ea.getEventAuditId()});
        }
    }

    /**
     * These fields are null until initDao assigns them. The null checks there leave any object
     * already set in place, so repeated initDao calls build nothing new.
     */
    private CreateProcessEventAuditDetail finder = null;
    private CreateProcessEventAuditDelete deleter = null;
    private CreateProcessEventAuditUpdate updater = null;
    private CreateProcessEventAuditInsert inserter = null;
    private CreateProcessEventAuditQuery queryer = null;

    @Override
    protected void initDao() {
        // The parent's setup comes first. After it, each statement is built from getDataSource and
        // compiled once.
        super.initDao();
        if (finder == null) {
            finder = new CreateProcessEventAuditDetail(getDataSource());
            finder.compile();
        }
        if (deleter == null) {
            deleter = new CreateProcessEventAuditDelete(getDataSource());
            deleter.compile();
        }
        if (updater == null) {
            updater = new CreateProcessEventAuditUpdate(getDataSource());
            updater.compile();
        }
        if (inserter == null) {
            inserter = new CreateProcessEventAuditInsert(getDataSource());
            inserter.compile();
        }
        if (queryer == null) {
            queryer = new CreateProcessEventAuditQuery(getDataSource());
            queryer.compile();
        }
    }

    public void deleteCreateProcessEventAudit(String id) {
        deleter.delete(id);
    }

    public CreateProcessEventAudit getCreateProcessEventAudit(String id) {
        return finder.load(id);
    }

    /**
     * Hands back the same object it was given and discards the row count from the insert. No key
     * is generated here: EVENT_AUDIT_ID is taken from the object as given.
     */
    public CreateProcessEventAudit insertCreateProcessEventAudit(CreateProcessEventAudit EventAudit) {
        inserter.insert(EventAudit);
        return EventAudit;
    }

    /**
     * The row is matched by the object's EVENT_AUDIT_ID. If no row has that key, nothing changes
     * and the same object is still returned, because the row count is dropped.
     */
    public CreateProcessEventAudit updateCreateProcessEventAudit(CreateProcessEventAudit EventAudit) {
        updater.update(EventAudit);
        return EventAudit;
    }

    /**
     * Returns the list built by loadAll, with one mapped object per row.
     */
    public List queryAllCreateProcessEventAudit() {
        return queryer.loadAll();
    }
}
