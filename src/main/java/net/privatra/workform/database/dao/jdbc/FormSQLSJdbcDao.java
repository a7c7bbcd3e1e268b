/*
 * Keeps the parent's binding and type checks, and adds table hints to the statement text: NOLOCK
 * on the reads, ROWLOCK on update and delete. insertDB and the raw-statement updateDB are
 * inherited unchanged. The map-based updateDB here drops the parent's AdjuctWrapper step for
 * ADJUNCTANDTEXT.
 */
package net.privatra.workform.database.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.workform.database.utils.DBTypeUtil;

/**
 * 适用于MS SQLServer数据库使用
 * 
 */
public class FormSQLSJdbcDao extends FormDBJdbcDao {

    /**
     * The only change from the parent is the hint between table name and WHERE. For example {ID:7}
     * gives roughly "SELECT * FROM T WITH (NOLOCK) WHERE 1=1 AND ID=?". Condition columns of
     * binary or invalid type still throw, and string-category values are bound through
     * String.valueOf.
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
        sql.append("SELECT * FROM ").append(tableName).append(" WITH (NOLOCK) WHERE ").append(whereSql.toString());

        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        for (int j = 0; j < types.length; j++) {
            queryer.declareParameter(new SqlParameter(types[j]));
        }
        queryer.compile();

        return queryer.execute(vals);
    }

    /*
     * 删除数据库数据
     */
    public int deleteDB(String tableName, Map conditions) {
        // With no conditions the WHERE holds only "1=1", so every row is deleted.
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
        // The hint sits between the table name and WHERE. Parameters are declared in the same key
        // order used to fill vals.
        sql.append("DELETE FROM  ").append(tableName).append(" WITH(ROWLOCK) WHERE ").append(whereSql.toString());

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());

        for (int j = 0; j < types.length; j++) {
            u.declareParameter(new SqlParameter(types[j]));
        }
        u.compile();
        return u.update(vals);
    }

    /*
     * 更新数据库数据
     */
    public int updateDB(String tableName, Map conditions, Map newData) {
        // vals holds the SET values first, then the condition values, matching placeholder order.
        // The ROWLOCK hint goes after the table name and before SET. A null or empty conditions
        // map updates every row.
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
        whereSql.append(" 1=1 ");
        for (int j = 0; j < conKeys.length; j++) {
            String key = (String) conKeys[j];
            Object value = conditions.get(key);
            vals[cols.length + j] = value;

            whereSql.append(" AND ").append(key).append(" =? ");
        }

        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(tableName).append("  WITH (ROWLOCK) SET ").append(valsSql.toString()).append(" WHERE ").append(whereSql.toString());

        SqlUpdate u = new SqlUpdate();
        u.setDataSource(getDataSource());
        u.setSql(sql.toString());

        // Looks up each parameter's type from the SET columns first, then from the condition keys.
        // Any invalid type throws before compile.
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
                // Unlike the parent, no table is special: a byte[] is bound as is, and every other
                // binary value, including "" for null, is sent as its serialized bytes.
                if (!(vals[j] instanceof byte[])) {
                    vals[j] = new ByteArrayInputStream(UtilObject.getBytes(vals[j]));
                }
            }
            u.declareParameter(new SqlParameter(colType));
        }
        u.compile();
        return u.update(vals);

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
        	sql.append(" WITH (NOLOCK) WHERE ").append(conditionSql);
        }
        
        FormDBQuery queryer = new FormDBQuery(getDataSource(), sql.toString());
        queryer.compile();
        return queryer.loadAll();
	}

}
