/*
 * Stores and reads rows of WF_ACCREDIT_EVENT_AUDIT, one row per event audit ID holding an old and
 * a new resource user name and name. Each SQL text comes from a static getter and is wrapped in a
 * nested query or update object. initDao compiles each of those objects once, and the interface
 * methods only delegate to them. The operation fields start null and are assigned only in initDao,
 * so initDao must run before any interface method is called.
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
import net.privatra.workflow.audit.AccreditEventAudit;
import net.privatra.workflow.audit.dao.IAccreditEventAuditDao;

/**
 * <p>Title: 审计事件操作JDBC DAO</p>
 */
public class AccreditEventAuditJdbcDao extends EventAuditJdbcDao implements IAccreditEventAuditDao {

    /**
     * The column list fixes the bind order: the event audit ID is the first placeholder, so
     * AccreditEventAuditInsert.insert must pass it first.
     */
    public static String getInsertSql() {
        return "INSERT INTO WF_ACCREDIT_EVENT_AUDIT( EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME ) VALUES (?,?,?,?,?)";
    }

    /**
     * The key is the last placeholder because it sits in the WHERE clause, so
     * AccreditEventAuditUpdate.update passes it last, unlike insert.
     */
    public static String getUpdateSql(){
        return "UPDATE WF_ACCREDIT_EVENT_AUDIT SET OLD_USER_NAME=?,OLD_NAME=?,NEW_USER_NAME=?,NEW_NAME=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql() {
        return "DELETE FROM WF_ACCREDIT_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * There is no WHERE clause, so the list query returns every row in the table with the same
     * five columns the mappers read by name.
     */
    public static String getQuerySql() {
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME FROM WF_ACCREDIT_EVENT_AUDIT";
    }

    public static String getDetailSql() {
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME FROM WF_ACCREDIT_EVENT_AUDIT WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * JDBC取得赋予事件数据实例
     */
    protected static class AccreditEventAuditDetail extends MappingSqlQuery {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditDetail(DataSource ds) {
            // Inside the nested class, the unqualified getDetailSql call resolves to this class's
            // own static method. The one VARCHAR parameter covers the single placeholder, the
            // event audit ID.
            super(ds, getDetailSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * 构造对象实例
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            // Columns are read by name, so they must match the SELECT list. The same mapping is
            // repeated in AccreditEventAuditQuery, and the two must change together.
            AccreditEventAudit ea = new AccreditEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID") );
            ea.setOldResourceUsername(rs.getString("OLD_USER_NAME") );
            ea.setOldResourceName(rs.getString("OLD_NAME") );
            ea.setNewResourceUsername(rs.getString("NEW_USER_NAME") );
            ea.setNewResourceName(rs.getString("NEW_NAME") );
            return ea;
        }

        /**
         * 获取实例
         */
        public AccreditEventAudit load(String eventAuditId) {
            return (AccreditEventAudit) findObject(new Object[] { eventAuditId });
        }
    }

    /**
     * JDBC取得赋予事件列表
     */
    protected static class AccreditEventAuditQuery extends MappingSqlQuery {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditQuery(DataSource ds) {
            // No parameter is declared because getQuerySql has no placeholders.
            super(ds, getQuerySql());
        }

        /**
         * 构造对象实例
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            AccreditEventAudit ea = new AccreditEventAudit();
            ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID") );
            ea.setOldResourceUsername(rs.getString("OLD_USER_NAME") );
            ea.setOldResourceName(rs.getString("OLD_NAME") );
            ea.setNewResourceUsername(rs.getString("NEW_USER_NAME") );
            ea.setNewResourceName(rs.getString("NEW_NAME") );
            return ea;
        }

        /**
         * 获权事件列表
         */
        public List loadAll() {
            return execute();
        }
    }

    /**
     * JDBC删除赋予事件数据
     */
    protected static class AccreditEventAuditDelete extends SqlUpdate {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditDelete(DataSource ds) {
            super(ds, getDeleteSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * 执行删除
         */
        public int delete(String eventAuditId) {
            // Returns the affected-row count, which deleteAccreditEventAudit discards.
            return update(new Object[] { eventAuditId });
        }
    }

    /**
     * JDBC新增赋予事件数据
     */
    protected static class AccreditEventAuditInsert extends SqlUpdate {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditInsert(DataSource ds) {
            super(ds, getInsertSql());
            // There are five VARCHAR declarations, one per placeholder in getInsertSql. Their
            // count and the order of values in insert must stay in step with the column list.
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * 执行新增
         */
        public int insert(AccreditEventAudit ea) {
            return update(new Object[] { ea.getEventAuditId(),
            							 ea.getOldResourceUsername(),
            							 ea.getOldResourceName(),
            							 ea.getNewResourceUsername(),
            							 ea.getNewResourceName()
                          });
        }
    }

    /**
     * JDBC更新赋予事件数据
     */
    protected static class AccreditEventAuditUpdate extends SqlUpdate {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditUpdate(DataSource ds) {
            super(ds, getUpdateSql());
            // The five parameters are the four SET values followed by the WHERE key. For an audit
            // with ID "E1", old user name "u1", old name "n1", new user name "u2" and new name
            // "n2", update binds ["u1","n1","u2","n2","E1"], so only the row keyed "E1" changes.
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * 执行更新
         */
        public int update(AccreditEventAudit ea) {
            // Overloads the inherited update(Object[]) and builds the array in SQL placeholder
            // order, with the key last.
            return update(new Object[] { ea.getOldResourceUsername(),
			                             ea.getOldResourceName(),
			                             ea.getNewResourceUsername(),
			                             ea.getNewResourceName(),
			                             ea.getEventAuditId()
                          });
        }
    }

    /**
     * 获取实例
     */
    private AccreditEventAuditDetail finder = null;
    /**
     * 编译删除
     */
    private AccreditEventAuditDelete deleter = null;
    /**
     * 编译更新
     */
    private AccreditEventAuditUpdate updater = null;
    /**
     * 编译新增
     */
    private AccreditEventAuditInsert inserter = null;
    /**
     * 获权事件列表
     */
    private AccreditEventAuditQuery queryer = null;

    /**
     * 重载初始化方法
     */
    @Override
    protected void initDao() {
        // The parent's initialization runs first. Each operation object is then built and compiled
        // only while its field is still null, so a repeated call rebuilds nothing.
        super.initDao();
        if(finder == null){
            finder = new AccreditEventAuditDetail(getDataSource());
            finder.compile();
        }
        if(deleter == null){
            deleter = new AccreditEventAuditDelete(getDataSource());
            deleter.compile();
        }
        if(updater == null){
            updater = new AccreditEventAuditUpdate(getDataSource());
            updater.compile();
        }
        if(inserter == null){
            inserter = new AccreditEventAuditInsert(getDataSource());
            inserter.compile();
        }
        if(queryer == null){
            queryer = new AccreditEventAuditQuery(getDataSource());
            queryer.compile();
        }
    }

    /**
     * 执行删除
     */
    public void deleteAccreditEventAudit(String id) {
        // The affected-row count is dropped, so deleting an ID that has no row passes silently.
        deleter.delete(id);
    }

    /**
     * 执行取得实例
     */
    public AccreditEventAudit getAccreditEventAudit(String id) {
        return finder.load(id);
    }

    /**
     * 执行新增
     */
    public AccreditEventAudit insertAccreditEventAudit(AccreditEventAudit EventAudit) {
        // The insert's row count is not checked, and the caller gets back the same object it
        // passed in.
        inserter.insert(EventAudit);
        return EventAudit;
    }

    /**
     * 执行更新
     */
    public AccreditEventAudit updateAccreditEventAudit(AccreditEventAudit EventAudit) {
        // Also returns the caller's object unchanged; an ID that matches no row updates nothing,
        // but the object is still returned.
        updater.update(EventAudit);
        return EventAudit;
    }

    /**
     * 获权事件列表
     */
    public List queryAllAccreditEventAudit() {
        return queryer.loadAll();
    }

}
