/*
 * Provides key:value table access over the DataSource from BaseJdbcDao. Insert, update, query and
 * delete statements are assembled using a map's keys as column names. DBTypeUtil supplies each
 * column's SQL type, which is used to declare parameters and to choose how values are converted.
 * Binary columns are written as serialized byte streams and read back through FormDBQuery, which
 * turns every row into a HashMap from column name to value. Inserts into ADJUNCTANDTEXT are handed
 * to FormDBJdbcAdjunctDao.
 */
package net.privatra.workform.database.weblogic.oracle.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.wfclient.adjunct.view.AdjuctWrapper;
import net.privatra.workform.database.dao.jdbc.FormDBJdbcDao;
import net.privatra.workform.database.utils.DBTypeUtil;
import net.privatra.workform.database.weblogic.oracle.dao.IFormDBDao_weblogic_oracle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * dao实现类,以key:value形式读写数据
 * 
 */
public class FormDBJdbcDao_weblogic_oracle extends BaseJdbcDao implements IFormDBDao_weblogic_oracle {
    /**
     * Used only by insertDB, to log the hand-off to the attachment path.
     */
    private static Log log = LogFactory.getLog(FormDBJdbcDao_weblogic_oracle.class);

    /*
     * 说明：MappingSqlQuery<br> 功能：将resultset的每一行转换为key:value<br>
     * 二进制字段以byte[]读出后反序列化
     */
    protected static class FormDBQuery extends MappingSqlQuery {

        /**
         * The SQL is fixed at construction, and compile() must be called before loadAll(), as both
         * queryDB methods do.
         */
        protected FormDBQuery(DataSource ds, String sql) {
            super(ds, sql);
        }

        @Override
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            HashMap maprow = new HashMap();
            ResultSetMetaData md = rs.getMetaData();
            // Columns are read by 1-based index and stored under their metadata name, so two
            // result columns with the same name overwrite each other in the map.
            for (int i = 1; i <= md.getColumnCount(); i++) {
                int colType = md.getColumnType(i);
                String colName = md.getColumnName(i);
                Object colValue = null;
                if (Types.TIMESTAMP == colType) {
                    // 时间类型,转换为Timestamp
                    colValue = rs.getTimestamp(i);
                } else {
                    // Types other than timestamps are classified through DBTypeUtil, and only its
                    // binary category is deserialized.
                    int cvType = DBTypeUtil.convertDBType(colType);
                    if (cvType == DBTypeUtil._DB_BINARY) {
                        // 二进制类型,反序列化为对象,附件取出其内容
                        Object objTmp = FormDBJdbcDao.readStoredObject(rs.getBytes(i));
                        if (objTmp instanceof AdjuctWrapper) {
                            AdjuctWrapper aw = (AdjuctWrapper) objTmp;
                            colValue = aw.getAdjunct();
                        } else {
                            colValue = objTmp;
                        }
                    } else {
                        // 普通类型,转换为String类型
                        colValue = rs.getObject(i) + "";
                    }
                }
                // 空值统一转换为空字符串
                if (colValue == null || "null".equals(colValue) || "NULL".equals(colValue)) {
                    // Concatenating a SQL NULL with "" yields the text "null", and that text is
                    // replaced here by "". A column that really holds the text null or NULL also
                    // comes back as "".
                    colValue = "";
                }
                maprow.put(colName, colValue);
            }
            return maprow;
        }

        public List loadAll() {
            return this.execute();
        }
    }

    /**
     * Empty override of the BaseJdbcDao initialisation hook.
     */
    protected void initDao() {

    }

    /*
     * 说明：插入一条记录<br> 功能： 实现utilobject的转换
     */
    public int insertDB(String tableName, Map data) {

        // Rows of ADJUNCTANDTEXT go to FormDBJdbcAdjunctDao, which inlines values and writes
        // CONTENT as an Oracle BLOB, so the parameter handling below does not run for that table.
        if (tableName != null && tableName.equals("ADJUNCTANDTEXT")) {
            log.info("调用附件表插入数据方法");
            return FormDBJdbcAdjunctDao.insertDB(getDataSource(), tableName, data);
        }
        // cols and vals are filled in the same keySet order with one ? per column, so the j-th
        // placeholder, declared parameter and value line up. For keys ID then NAME this gives
        // INSERT INTO T ( ID,NAME ) VALUES ( ?,? ).
        Object[] cols = data.keySet().toArray();
        Object[] vals = new Object[cols.length];
        StringBuffer colsSql = new StringBuffer();
        StringBuffer valsSql = new StringBuffer();
        for (int j = 0; j < cols.length; j++) {
            String key = (String) cols[j];
            Object value = data.get(key);
            vals[j] = value;
            if (j > 0) {
                colsSql.append(",");
                valsSql.append(",");
            }
            colsSql.append(key);
            valsSql.append("?");

        }
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append(tableName).append(" ( ").append(colsSql.toString()).append(" ) VALUES ( ")
                .append(valsSql).append(" ) ");
        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());
        for (int j = 0; j < cols.length; j++) {
            // The type is looked up per column and serves both the parameter declaration and the
            // conversion choice. A column that DBTypeUtil cannot classify aborts the insert before
            // any SQL runs.
            int colType = DBTypeUtil.getColType(getDataSource(), tableName, cols[j].toString());
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID) {
                throw new RuntimeException("非法数据类型！");
            } else if (cvType == DBTypeUtil._DB_BINARY) {
                if (tableName.equals("ADJUNCTANDTEXT")) {
                    String typeName = (String) data.get("TYPENAME");
                    if ("adjunct".equals(typeName)) {
                        // 附件以AdjuctWrapper包装后序列化存储
                        if (vals[j] == null
                                || (vals[j] instanceof String && "".equals(((String) vals[j]).trim()))) {
                            vals[j] = new byte[0];
                        }
                        AdjuctWrapper aw = new AdjuctWrapper((byte[]) vals[j]);
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(aw));
                    } else {
                        // 只处理大文本
                        if (vals[j] == null) {
                            vals[j] = new String("");
                        }
                        // 大文本序列化为字节流
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                    }
                } else {
                    // For other tables, a null binary value is stored as a serialized empty string
                    // and any value that is not already a byte[] is serialized; a byte[] is bound
                    // as it is.
                    if (vals[j] == null) {
                        vals[j] = new String("");
                    }
                    // 不是字节数组时序列化为字节流
                    if (! (vals[j] instanceof byte[])) {
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                    }
                }
            }
            // Parameters must be declared in column order and before compile(). The raw SQL type
            // is declared here, not the converted category.
            u.declareParameter(new SqlParameter(colType));
        }
        u.compile();
        return u.update(vals);

    }

    /*
     * 说明：修改满足条件的数据<br> 功能： 实现utilobject的转换
     */
    public int updateDB(String tableName, Map conditions, Map newData) {
        if (conditions == null) {
            conditions = new HashMap();
        }
        // vals holds the SET values first and the condition values after them, matching the order
        // of the ? placeholders in the statement.
        Object[] cols = newData.keySet().toArray();
        Object[] conKeys = conditions.keySet().toArray();
        Object[] vals = new Object[cols.length + conKeys.length];
        StringBuffer valsSql = new StringBuffer();

        for (int j = 0; j < cols.length; j++) {
            String key = (String) cols[j];
            Object value = newData.get(key);
            vals[j] = value;
            if (j > 0) {
                valsSql.append(",");
            }
            valsSql.append(key).append(" =? ");
        }

        StringBuffer whereSql = new StringBuffer();

        // Starting with 1=1 lets every condition be prefixed with AND, and with no conditions
        // every row is updated. Example: newData {A:1} and conditions {B:2} give UPDATE T SET A =?
        // WHERE  1=1  AND B =?  with vals [1, 2].
        whereSql.append(" 1=1 ");

        for (int j = 0; j < conKeys.length; j++) {
            String key = (String) conKeys[j];
            Object value = conditions.get(key);
            vals[cols.length + j] = value;
            whereSql.append(" AND ").append(key).append(" =? ");
        }

        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(tableName).append(" SET ").append(valsSql.toString()).append(" WHERE ").append(
                whereSql.toString());

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());
        // j walks the combined vals array, so the type comes from the newData keys while j <
        // cols.length and from the condition keys after that. Condition columns therefore get the
        // same checks and binary conversion as new values.
        for (int j = 0; j < cols.length + conKeys.length; j++) {
            int colType = DBTypeUtil._DB_INVALID;
            if (j < cols.length) {
                colType = DBTypeUtil.getColType(getDataSource(), tableName, cols[j].toString());
            } else {
                colType = DBTypeUtil.getColType(getDataSource(), tableName, conKeys[j - cols.length].toString());
            }
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID) {
                throw new RuntimeException("非法数据类型！");
            } else if (cvType == DBTypeUtil._DB_BINARY) {
                // A null binary value becomes a serialized empty string.
                if (vals[j] == null) {
                    vals[j] = new String("");
                }
                // 附件表的内容与插入时一样整体序列化
                if (! (vals[j] instanceof byte[]) || tableName.equals("ADJUNCTANDTEXT")) {
                    vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                }
            }
            u.declareParameter(new SqlParameter(colType));
        }
        u.compile();
        return u.update(vals);
    }

    /*
     * 说明：查询满足条件的数据<br> 功能：转换为key:value
     */
    public List queryDB(String tableName, Map conditions) {
        // A null map is treated as empty, which selects every row.
        if (conditions == null) {
            conditions = new HashMap();
        }

        Object[] keys = conditions.keySet().toArray();
        StringBuffer whereSql = new StringBuffer();
        whereSql.append(" 1=1 ");
        for (int j = 0; j < keys.length; j++) {
            String key = keys[j].toString();
            Object value = conditions.get(key);
            int colType = DBTypeUtil.getColType(getDataSource(), tableName, key);
            int cvType = DBTypeUtil.convertDBType(colType);
            // A condition on a binary or unclassified column throws before any query runs.
            if (cvType == DBTypeUtil._DB_INVALID || cvType == DBTypeUtil._DB_BINARY) {
                throw new RuntimeException("非法数据类型！");
            }

            whereSql.append(" AND ").append(key).append("=");
            // Values are inlined as quoted literals with single quotes doubled rather than bound,
            // so {NAME:"O'Hara"} adds  AND NAME='O''Hara'. A null value becomes the literal
            // 'null', not IS NULL.
            whereSql.append("'").append(String.valueOf(value).replace("'", "''")).append("'");

        }
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(tableName).append(" WHERE ").append(whereSql.toString());
        // Each returned row is a map built by FormDBQuery.mapRow.
        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        queryer.compile();
        return queryer.loadAll();
    }

    /*
     * 说明：删除满足条件的数据
     */
    public int deleteDB(String tableName, Map conditions) {
        // With a null or empty map the statement is DELETE FROM T WHERE  1=1 , which removes every
        // row.
        if (conditions == null) {
            conditions = new HashMap();
        }

        Object[] keys = conditions.keySet().toArray();
        StringBuffer whereSql = new StringBuffer();
        whereSql.append(" 1=1 ");
        for (int j = 0; j < keys.length; j++) {
            String key = keys[j].toString();
            Object value = conditions.get(key);
            // Uses the same column-type checks and literal quoting as queryDB.
            int colType = DBTypeUtil.getColType(getDataSource(), tableName, key);
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID || cvType == DBTypeUtil._DB_BINARY) {
                throw new RuntimeException("非法数据类型！");
            }
            whereSql.append(" AND ").append(key).append("=");
            whereSql.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
        }
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ").append(tableName).append(" WHERE ").append(whereSql.toString());
        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());
        u.compile();
        // No parameters are declared because every value is inlined; the result is the number of
        // rows deleted.
        return u.update();
    }

    /**
     * 
     * @param sql 要执行的sql语句
     * @return 操作数量
     */
    public int updateDB(String sql) {
        // Runs the given statement as it is, with no parameters, and returns its update count.
        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());
        u.compile();
        return u.update();
    }

    /*
     * 按条件语句查询指定字段，未指定字段时查询全部
     */
    public List queryDB(String tableName, String conditionSql, List columnList) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        // A null or empty columnList selects all columns; otherwise the names are joined with
        // commas. E.g. [ID, NAME] with the condition ID='1' gives SELECT ID,NAME FROM T  WHERE
        // ID='1'.
        if (columnList != null && !columnList.isEmpty()) {
            for (int i = 0; i < columnList.size(); i++) {
                if (i > 0) {
                    sql.append(",");
                }
                sql.append(columnList.get(i));
            }
        } else {
            sql.append(" * ");
        }
        sql.append(" FROM ").append(tableName).append(" ");
        // The condition text is appended verbatim, so it must already be valid SQL with its
        // literals escaped, as queryDataByAnd produces. A null or blank condition returns every
        // row.
        if (conditionSql != null && !conditionSql.trim().equals("")) {
            sql.append(" WHERE ").append(conditionSql);
        }
        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        queryer.compile();
        return queryer.loadAll();
    }

}
