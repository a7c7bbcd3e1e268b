/*
 * Maps of column names to values become parameterized INSERT, UPDATE, SELECT and DELETE statements
 * on a named table. Each bound value's JDBC type is looked up per column through
 * DBTypeUtil.getColType, and the category from DBTypeUtil.convertDBType decides how the value is
 * prepared. Binary values are sent as streams of UtilObject.getBytes output. For table
 * ADJUNCTANDTEXT, uploaded bytes are wrapped in AdjuctWrapper first. On read, FormDBQuery turns
 * each row into a HashMap, passing binary columns through readStoredObject and unwrapping any
 * AdjuctWrapper. Placeholders, values and declared parameters stay aligned because all three come
 * from one keySet snapshot, walked in the same order.
 */
package net.privatra.workform.database.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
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
import net.privatra.workform.database.dao.IFormDBDao;
import net.privatra.workform.database.utils.DBTypeUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Title: 表单数据操作数据库的Dao实现
 */

public class FormDBJdbcDao extends BaseJdbcDao implements IFormDBDao {
    private static Log log = LogFactory.getLog(FormDBJdbcDao.class);

    /*
     * 查询指定表中的表格数据
     */
    protected static class FormDBQuery extends MappingSqlQuery {

        protected FormDBQuery(DataSource ds, String sql) {
            super(ds, sql);
        }

        /**
         * Builds one map per row, keyed by the column name from the result metadata, so a later
         * column with a repeated name overwrites an earlier one. Timestamps stay Timestamp
         * objects, binary columns are deserialized, and every other type becomes a String.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            HashMap maprow = new HashMap();
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                int colType = md.getColumnType(i);
                String colName = md.getColumnName(i);
                Object colValue = null;
                // Tested before convertDBType so timestamps keep their type instead of falling
                // into the String branch.
                if (Types.TIMESTAMP == colType) {
                    colValue = rs.getTimestamp(i);
                } else {
                    int cvType = DBTypeUtil.convertDBType(colType);
                    if (cvType == DBTypeUtil._DB_BINARY) {
                        // A SQL NULL here gives null bytes, so readStoredObject returns null and
                        // the value ends up as "" below.
                        Object objTmp = readStoredObject(rs.getBytes(i));
                        if (objTmp instanceof AdjuctWrapper) {
                            AdjuctWrapper aw = (AdjuctWrapper) objTmp;
                            colValue = aw.getAdjunct();
                        } else {
                            colValue = objTmp;
                        }
                    } else {
                        // String.valueOf on a null object yields the text "null", which the next
                        // check replaces. For example, a NULL numeric column becomes "null" and
                        // then "".
                        colValue = String.valueOf(rs.getObject(i));
                    }
                }
                // Also turns a stored text value "null" or "NULL" into "", so callers cannot tell
                // it from a SQL NULL.
                if (colValue == null || "null".equals(colValue) || "NULL".equals(colValue)) {
                    colValue = "";
                }
                maprow.put(colName, colValue);
            }
            return maprow;
        }

        /**
         * Runs the statement with no parameters, so it fits only queries that declared none, such
         * as the raw-condition queryDB.
         */
        public List loadAll() {
            return execute();
        }
    }

    /** 二进制字段只反序列化本类写入的类型：附件包装、字符串、数字、日期及集合 */
    private static final ObjectInputFilter STORED_TYPES = ObjectInputFilter.Config.createFilter(
            "net.privatra.workflow.wfclient.adjunct.view.AdjuctWrapper;java.lang.*;java.math.*;java.util.*;java.sql.*;!*");

    /**
     * Returns null for null input. The filter is set before readObject, so any class outside
     * STORED_TYPES is rejected by its trailing "!*". A rejection surfaces as an IOException,
     * which, like a missing class, is rethrown as IllegalArgumentException.
     */
    public static Object readStoredObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            in.setObjectInputFilter(STORED_TYPES);
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Failed to deserialize object", e);
        }
    }

    protected void initDao() {
    }

    /**
     * Column names come from the map keys, which must be Strings, and each becomes one "?"
     * placeholder. For example {NAME:"a", AGE:3}, in keySet order, gives "INSERT INTO T ( NAME,AGE
     * ) VALUES ( ?,? ) " with vals ["a",3]. Returns the update count from SqlUpdate.
     */
    public int insertDB(String tableName, Map data) {
        // One toArray snapshot fixes the key order shared by the SQL text, vals and the parameter
        // loop below.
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
        sql.append("INSERT INTO ").append(tableName).append(" ( ").append(colsSql.toString()).append(" ) VALUES ( ").append(valsSql).append(" ) ");

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());

        // Declares one parameter per column in the same order as the placeholders, using the
        // column's type looked up from the table.
        for (int j = 0; j < cols.length; j++) {
            int colType = DBTypeUtil.getColType(getDataSource(), tableName, cols[j].toString());
            int cvType = DBTypeUtil.convertDBType(colType);
            // Throws before compile, so nothing is executed if any column maps to an invalid type.
            if (cvType == DBTypeUtil._DB_INVALID) {
                throw new RuntimeException("非法数据类型！");
            } else if (cvType == DBTypeUtil._DB_BINARY) {
                //特殊处理上传文件
                if (tableName.equals("ADJUNCTANDTEXT")) {
                    // The row's own TYPENAME value picks whether the binary column holds an
                    // uploaded file.
                    String typeName = (String) data.get("TYPENAME");
                    if ("adjunct".equals(typeName)) {
                        // A missing or blank upload becomes an empty byte array, so the wrapper is
                        // always built from bytes.
                        if (vals[j] == null || (vals[j] instanceof String && "".equals(((String) vals[j]).trim()))) {
                            vals[j] = new byte[0];
                        }
                        AdjuctWrapper aw = new AdjuctWrapper((byte[]) vals[j]);
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(aw));
                    } else {
                        if (vals[j] == null) {
                            vals[j] = new String("");
                        }
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                    }
                } else {
                    // Outside ADJUNCTANDTEXT, null is replaced by "" and then serialized. A byte[]
                    // is bound as is, and anything else is sent as a stream of its serialized
                    // bytes.
                    if (vals[j] == null) {
                        vals[j] = new String("");
                    }
                    if (!(vals[j] instanceof byte[])) {
                        vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                    }
                }
            }
            u.declareParameter(new SqlParameter(colType));
        }
        u.compile();
        return u.update(vals);
    }

    /**
     * vals holds the SET values first, then the condition values, matching placeholder order. For
     * example newData {A:1} and conditions {ID:7} give roughly "UPDATE T SET A =? WHERE 1=1 AND ID
     * =?" with vals [1,7]. A null or empty conditions map leaves only "1=1", so every row is
     * updated.
     */
    public int updateDB(String tableName, Map conditions, Map newData) {
        if (conditions == null) {
            conditions = new HashMap();
        }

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
        // The constant true term lets each condition be added as " AND key =? " and keeps the
        // WHERE valid when there are no conditions.
        whereSql.append(" 1=1 ");
        for (int j = 0; j < conKeys.length; j++) {
            String key = (String) conKeys[j];
            Object value = conditions.get(key);
            vals[cols.length + j] = value;

            whereSql.append(" AND ").append(key).append(" =? ");
        }

        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(tableName).append(" SET ").append(valsSql.toString()).append(" WHERE ").append(whereSql.toString());

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());

        // Index j runs across both arrays. Below cols.length it reads a SET column, and above it
        // the condition key at j - cols.length.
        for (int j = 0; j < cols.length + conKeys.length; j++) {
            int colType = DBTypeUtil._DB_INVALID;
            if (j < cols.length)
                colType = DBTypeUtil.getColType(getDataSource(), tableName, cols[j].toString());
            else
                colType = DBTypeUtil.getColType(getDataSource(), tableName, conKeys[j - cols.length].toString());
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID) {
                throw new RuntimeException("非法数据类型！");
            } else if (cvType == DBTypeUtil._DB_BINARY) {
                if (vals[j] == null) {
                    vals[j] = new String("");
                }
                // Only SET values that are already byte[] in ADJUNCTANDTEXT are wrapped in
                // AdjuctWrapper. Condition values and other tables get the plain serialized form.
                if (j < cols.length && tableName.equals("ADJUNCTANDTEXT") && vals[j] instanceof byte[]) {
                    AdjuctWrapper aw = new AdjuctWrapper((byte[]) vals[j]);
                    vals[j] = new ByteArrayInputStream(UtilObject.getBytes(aw));
                } else if (!(vals[j] instanceof byte[])) {
                    vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                }
            }
            u.declareParameter(new SqlParameter(colType));
        }
        u.compile();
        return u.update(vals);

    }

    /**
     * Binary or invalid condition columns throw. Values for string-category columns pass through
     * String.valueOf, so {ID:5} on a text column binds "5", and a null value binds "null".
     */
    public List queryDB(String tableName, Map conditions) {
        if (conditions == null) {
            conditions = new HashMap();
        }

        Object[] keys = conditions.keySet().toArray();
        Object[] vals = new Object[keys.length];
        int[] types = new int[keys.length];
        StringBuffer whereSql = new StringBuffer();
        whereSql.append(" 1=1 ");
        for (int j = 0; j < keys.length; j++) {
            String key = keys[j].toString();
            Object value = conditions.get(key);

            int colType = DBTypeUtil.getColType(getDataSource(), tableName, key);
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID || cvType == DBTypeUtil._DB_BINARY) {
                throw new RuntimeException("非法数据类型！");
            }
            whereSql.append(" AND ").append(key).append("=? ");
            types[j] = colType;
            if (cvType == DBTypeUtil._DB_STRING) {
                vals[j] = String.valueOf(value);
            } else {
                vals[j] = value;
            }
        }

        StringBuffer sql = new StringBuffer();
        // Rows are mapped by FormDBQuery.mapRow. A null or empty conditions map selects the whole
        // table.
        sql.append("SELECT * FROM ").append(tableName).append(" WHERE ").append(whereSql.toString());

        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        for (int j = 0; j < types.length; j++) {
            queryer.declareParameter(new SqlParameter(types[j]));
        }
        queryer.compile();

        return queryer.execute(vals);
    }

    /**
     * Builds its WHERE the same way as queryDB. A null or empty conditions map deletes every row
     * of the table. Returns the number of rows removed.
     */
    public int deleteDB(String tableName, Map conditions) {
        if (conditions == null) {
            conditions = new HashMap();
        }
        Object[] keys = conditions.keySet().toArray();
        Object[] vals = new Object[keys.length];
        int[] types = new int[keys.length];
        StringBuffer whereSql = new StringBuffer();
        whereSql.append(" 1=1 ");
        for (int j = 0; j < keys.length; j++) {
            String key = keys[j].toString();
            Object value = conditions.get(key);

            int colType = DBTypeUtil.getColType(getDataSource(), tableName, key);
            int cvType = DBTypeUtil.convertDBType(colType);
            if (cvType == DBTypeUtil._DB_INVALID || cvType == DBTypeUtil._DB_BINARY) {
                throw new RuntimeException("非法数据类型！");
            }
            whereSql.append(" AND ").append(key).append("=? ");
            types[j] = colType;
            if (cvType == DBTypeUtil._DB_STRING) {
                vals[j] = String.valueOf(value);
            } else {
                vals[j] = value;
            }
        }

        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ").append(tableName).append(" WHERE ").append(whereSql.toString());

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());

        for (int j = 0; j < types.length; j++) {
            u.declareParameter(new SqlParameter(types[j]));
        }
        u.compile();
        return u.update(vals);
    }

    /**
     * Runs the given statement text with no declared parameters and returns the update count.
     */
    public int updateDB(String sql) {
        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());
        u.compile();
        return u.update();
    }

	@Override
	public List queryDB(String tableName, String conditionSql, List columnList) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		if(columnList == null || columnList.isEmpty()){
			sql.append(" * ");
		}else{
			for(int i = 0;i<columnList.size();i++){
				 if (i > 0) {
			                sql.append(",");
			            }
				 sql.append(columnList.get(i));
			}
		}
        sql.append(" FROM ").append(tableName).append(" ");
        if(conditionSql!=null && !conditionSql.trim().equals("")){
        	sql.append(" WHERE ").append(conditionSql);
        }
        
        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        queryer.compile();
        return queryer.loadAll();
	}

}
