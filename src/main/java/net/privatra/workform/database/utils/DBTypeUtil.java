/*
 * Looks up JDBC column type codes for table columns and groups them into string, number or binary
 * categories. getColType reads from a static ConcurrentHashMap whose keys have the form
 * TABLE.COLUMN and whose values are Types codes stored as strings. A few system columns are
 * preloaded there. Any other miss loads the whole table's metadata through getDbTypes and caches
 * it in upper case. convertDBType then reduces a Types code to one of the category constants.
 */
package net.privatra.workform.database.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库列类型工具类
 */
public class DBTypeUtil {

	private static Log log = LogFactory.getLog(DBTypeUtil.class);

	/**
	 * These are the values convertDBType returns, with -1 meaning unsupported.
	 */
	public static int _DB_STRING = 1;
	public static int _DB_NUMBER = 2;
	public static int _DB_BINARY = 3;
	public static int _DB_INVALID = -1;
	// 列类型缓存 key:表名.列名,value:SQL类型
	private static Map sysCols = new ConcurrentHashMap();
	static {
		// Preloaded entries fix these columns to TIMESTAMP or BLOB whatever the driver reports,
		// because later loads never overwrite an existing key.
		sysCols.put("ADJUNCTANDTEXT.SUBTIME", String.valueOf(Types.TIMESTAMP));
		sysCols.put("ADJUNCTANDTEXT.CONTENT", String.valueOf(Types.BLOB));
		sysCols.put("SPECIALEDITDATA.SUBTIME", String.valueOf(Types.TIMESTAMP));
		sysCols.put("SUGGESTDATA.SUBTIME", String.valueOf(Types.TIMESTAMP));
		sysCols.put("FORMPRINTTEMPLET.CONTENT", String.valueOf(Types.BLOB));
		sysCols.put("FORMTEMPLATE.TEMPLATE", String.valueOf(Types.BLOB));
		sysCols.put("WORKFORM.FORMXML", String.valueOf(Types.BLOB));
		sysCols.put("WF_MANAGE_CONFIGS.CONFIG_CONTENT", String.valueOf(Types.BLOB));
		sysCols.put("WF_MANAGE_FILES.FILE_CONTENT", String.valueOf(Types.BLOB));
	}

	/**
	 * The exact key is tried first, then the upper-cased key. For example ("workform", "formxml")
	 * misses the exact key and hits WORKFORM.FORMXML, which gives Types.BLOB.
	 */
	public static int getColType(DataSource ds, String tableName, String colName) {
		String type = null;
		String name = tableName + "." + colName;
		if (sysCols.containsKey(name)) {
			type = (String) sysCols.get(name);
		}
		else {
			type = (String) sysCols.get(name.toUpperCase());
		}
		if (type == null) { // 当前表中的字段还不在缓存中
			// One metadata query caches every column of the table, so later lookups on the same
			// table hit the map.
			Map colMap = getDbTypes(ds, tableName, null);
			Iterator ite = colMap.keySet().iterator();
			while (ite.hasNext()) {
				String col_name = (String) ite.next();
				if (!sysCols.containsKey(tableName.toUpperCase() + "." + col_name.toUpperCase())) {
					sysCols.put(tableName.toUpperCase() + "." + col_name.toUpperCase(), colMap.get(
							col_name).toString());
				}
			}
			type = (String) sysCols.get(name.toUpperCase());
		}
		// If the column is not in the table, type is still null here and parseInt throws
		// NumberFormatException.
		return Integer.parseInt(type);
	}

	/**
	 * 取一个表中所有列的类型
	 * @param ds
	 * @param tableName
	 * @param cols
	 * @return
	 */
	public static Map getDbTypes(DataSource ds, String tableName, String[] cols) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = ds.getConnection();
			StringBuffer columns = new StringBuffer();
			if (cols == null || cols.length == 0) {
				columns.append(" * ");
			}
			else {
				for (int i = 0; i < cols.length; i++) {
					if (i > 0) {
						columns.append(",");
					}
					columns.append(cols[i]);
				}
			}
			// The condition 1<>1 matches no rows, so only the result set metadata is read. A null
			// or empty cols array selects all columns.
			String sql = "SELECT " + columns + " FROM " + tableName + " WHERE 1<>1";
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			Map m = new HashMap();
			String columnName = "";
			int db_type = 0;
			for (int i = 1; i <= columnCount; i++) {
				columnName = rsmd.getColumnName(i);
				db_type = rsmd.getColumnType(i);
				// Keys are upper-cased to match the cache keys that getColType builds.
				m.put(columnName.toUpperCase(), db_type + "");
			}
			return m;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("获取Table[" + tableName + "]的列类型时出错：", e);
		}
		finally {
			try {
				if (rs != null) rs.close();
			}
			catch (Exception e) {}
			try {
				if (stmt != null) stmt.close();
			}
			catch (Exception e) {}
			try {
				if (conn != null) conn.close();
			}
			catch (Exception e) {}
		}
	}

	/**
	 * 将SYS type转换为应用层可识别的type
	 *
	 * @param sql_type
	 * @return
	 */
	public static int convertDBType(int sql_type) {
		// For example Types.DECIMAL becomes _DB_NUMBER (2), Types.CLOB becomes _DB_BINARY (3), and
		// any code not listed becomes _DB_INVALID.
		int db_type = _DB_INVALID;
		switch (sql_type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL: {
			db_type = _DB_NUMBER;
			break;
		}
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		// Date and time types are grouped with the text types under _DB_STRING.
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP: {
			db_type = _DB_STRING;
			break;
		}
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.CLOB:
		case Types.JAVA_OBJECT: {
			db_type = _DB_BINARY;
			break;
		}
		case Types.ARRAY:
		case Types.DATALINK:
		case Types.NULL:
		case Types.OTHER:
		case Types.REF:
		case Types.STRUCT: {
			db_type = _DB_INVALID;
			break;
		}
		default:
			db_type = _DB_INVALID;
		}
		return db_type;
	}
}
