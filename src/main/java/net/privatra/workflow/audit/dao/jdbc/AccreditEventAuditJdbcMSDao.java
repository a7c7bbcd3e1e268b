/*
 * Keeps the same WF_ACCREDIT_EVENT_AUDIT rows as the plain JDBC DAO, but every statement carries a
 * table hint: ROWLOCK on insert, update and delete, and NOLOCK on the two selects. The statement
 * text comes from this class's static getters and is wrapped in inner query or update objects that
 * initDao compiles once. The interface methods delegate to those objects. The inner classes are
 * non-static, so each keeps a reference to the DAO instance that created it. The operation fields
 * start null, so initDao must run before any interface method.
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
public class AccreditEventAuditJdbcMSDao extends EventAuditJdbcMSDao implements IAccreditEventAuditDao {

    public static String getInsertSql() {
        // WITH(ROWLOCK) asks the server to take row-level locks for the insert. The column list
        // puts the event audit ID on the first placeholder.
        return "INSERT INTO WF_ACCREDIT_EVENT_AUDIT WITH(ROWLOCK) ( EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME ) VALUES (?,?,?,?,?)";
    }

    public static String getUpdateSql(){
        // The key is the fifth placeholder, in the WHERE clause, so
        // AccreditEventAuditUpdate.update supplies it last.
        return "UPDATE WF_ACCREDIT_EVENT_AUDIT  WITH(ROWLOCK) SET OLD_USER_NAME=?,OLD_NAME=?,NEW_USER_NAME=?,NEW_NAME=? WHERE EVENT_AUDIT_ID=?";
    }

    public static String getDeleteSql() {
        return "DELETE FROM WF_ACCREDIT_EVENT_AUDIT WITH(ROWLOCK) WHERE EVENT_AUDIT_ID=?";
    }

    public static String getQuerySql() {
        // WITH(NOLOCK) reads without taking shared locks, so the result can include rows from
        // transactions not yet committed. With no WHERE clause, every row is returned.
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME FROM WF_ACCREDIT_EVENT_AUDIT  WITH(NOLOCK)";
    }

    public static String getDetailSql() {
        // The same NOLOCK read as getQuerySql, narrowed to one event audit ID by the single
        // placeholder.
        return "SELECT EVENT_AUDIT_ID,OLD_USER_NAME,OLD_NAME,NEW_USER_NAME,NEW_NAME FROM WF_ACCREDIT_EVENT_AUDIT  WITH(NOLOCK) WHERE EVENT_AUDIT_ID=?";
    }

    /**
     * JDBC取得赋予事件数据实例
     */
    protected class AccreditEventAuditDetail extends MappingSqlQuery {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditDetail(DataSource ds) {
            // In the inner class, the unqualified getDetailSql resolves to this class's static
            // method, which hides any same-named static in a superclass, so the hinted statement
            // is the one compiled.
            super(ds, getDetailSql());
            declareParameter(new SqlParameter(Types.VARCHAR));
        }

        /**
         * 构造对象实例
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            // The names must match the SELECT lists in getDetailSql and getQuerySql. This mapping
            // is repeated in AccreditEventAuditQuery, and the two must change together.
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
            // The ID goes in a one-element array that matches the single declared parameter.
            return (AccreditEventAudit) findObject(new Object[] { eventAuditId });
        }
    }

    /**
     * JDBC取得赋予事件列表
     */
    protected class AccreditEventAuditQuery extends MappingSqlQuery {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditQuery(DataSource ds) {
            // No parameter is declared because the list query has no placeholder.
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
            // Runs the unparameterized select, and each row passes through mapRow into an
            // AccreditEventAudit.
            return execute();
        }
    }

    /**
     * JDBC删除赋予事件数据
     */
    protected class AccreditEventAuditDelete extends SqlUpdate {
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
            // Returns the affected-row count, which deleteAccreditEventAudit ignores.
            return update(new Object[] { eventAuditId });
        }
    }

    /**
     * JDBC新增赋予事件数据
     */
    protected class AccreditEventAuditInsert extends SqlUpdate {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditInsert(DataSource ds) {
            super(ds, getInsertSql());
            // There are five VARCHAR declarations, one per placeholder, in the order insert
            // supplies its values: the ID first, then the old and new user names and names.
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
    protected class AccreditEventAuditUpdate extends SqlUpdate {
        /**
         * 构造方法
         * @param ds DataSource
         */
        protected AccreditEventAuditUpdate(DataSource ds) {
            super(ds, getUpdateSql());
            // The parameters are four SET values and then the key. An audit with ID "E1" and new
            // user name "u2" binds "u2" to the third placeholder and "E1" to the fifth.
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
            // Overloads the inherited update(Object[]) and orders values to match getUpdateSql,
            // with the key last.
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
        // The parent's initialization runs first. Each operation object is then created and
        // compiled only if its field is still null, so repeated calls keep the existing objects.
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
    @Override
	public void deleteAccreditEventAudit(String id) {
        // The returned row count is dropped, so an ID that has no row is not reported.
        deleter.delete(id);
    }

    /**
     * 执行取得实例
     */
    @Override
	public AccreditEventAudit getAccreditEventAudit(String id) {
        return finder.load(id);
    }

    /**
     * 执行新增
     */
    @Override
	public AccreditEventAudit insertAccreditEventAudit(AccreditEventAudit EventAudit) {
        // The insert's row count is not checked, and the same object passed in is returned.
        inserter.insert(EventAudit);
        return EventAudit;
    }

    /**
     * 执行更新
     */
    @Override
	public AccreditEventAudit updateAccreditEventAudit(AccreditEventAudit EventAudit) {
        // An ID that matches no row updates nothing, yet the caller's object is still returned.
        updater.update(EventAudit);
        return EventAudit;
    }

    /**
     * 获权事件列表
     */
    @Override
	public List queryAllAccreditEventAudit() {
        // Returns every row, read under NOLOCK, mapped to AccreditEventAudit objects.
        return queryer.loadAll();
    }

}
