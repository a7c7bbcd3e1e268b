/*
 * Answers two questions from JDBC DatabaseMetaData, scoped to one schema: whether a table exists,
 * and which columns it has. An instance holds only the schema name, and getInstance returns a new
 * object on each call. Each query opens its own connection from the given DataSource and closes it
 * in a finally block.
 */
package net.privatra.workform.database.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 查询有哪些表
 */

public class QueryFormInDB {
	private static Log log = LogFactory.getLog(QueryFormInDB.class);

	private String schemaName;

	public static QueryFormInDB getInstance(String sName) {
		return new QueryFormInDB(sName);
	}

	public QueryFormInDB(String sName) {
		this.schemaName = sName;
	}

	/**
	 * Returns the configured schema, or the connection user name when none is set. Returns null
	 * when the driver does not support schemas in table definitions, and JDBC then does not narrow
	 * the search by schema.
	 */
	public String getSchemaName(DatabaseMetaData dbData) throws SQLException {
		if (dbData.supportsSchemasInTableDefinitions()) {// 如果允许定义架构
			if (this.schemaName == null) { // 如果模式不设置的话，则使用连接用户名定义架构
				return dbData.getUserName();
			} else {
				return this.schemaName;
			}
		} else {
			return null; // 否则返回null
		}
	}

	// 从指定的schema中判断是否所要建立的表存在
	@SuppressWarnings("rawtypes")
	public boolean isTableExists(DataSource ds, String tableName) {
		Connection conn = null;
		DatabaseMetaData metaData = null;
		ResultSet result = null;
		boolean isExists = false;
		String schema = null;
		try {
			conn = ds.getConnection();
			metaData = conn.getMetaData();
			schema = this.getSchemaName(metaData);
			String[] type = { "TABLE" };
			// tableName is passed as a JDBC name pattern, and only objects of type TABLE count, so
			// a view with this name reports false.
			result = metaData.getTables(null, schema, tableName, type);
			if (result.next()) { // 如果有结果,则表示数据库中存在这个表
				log.info("数据库中存在此表[" + tableName + "]");
				isExists = true;
			}
		} catch (SQLException se) {
			throw new RuntimeException("数据库操作出错", se);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (result != null) {
					result.close();
				}
			} catch (SQLException se) {
				log.debug("关闭数据库连接失败!");
				se.printStackTrace();
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException se) {
				log.debug("关闭数据库连接失败!");
				se.printStackTrace();
			}
		}
		return isExists;
	}

	@SuppressWarnings("rawtypes")
	public List synchronizeTableData(DataSource ds, String tableName) {
		Connection conn = null;
		DatabaseMetaData metaData = null;
		ResultSet result = null;
		String schema = null;
		ResultSet tableInfo = null;
		String columnName = null;
		List fields = new ArrayList();
		try {
			conn = ds.getConnection();
			metaData = conn.getMetaData();
			schema = this.getSchemaName(metaData);
			String[] type = { "TABLE" };
			result = metaData.getTables(null, schema, tableName, type);
			if (result.next()) {
				tableInfo = metaData.getColumns(null, schema, tableName, null);
				while (tableInfo.next()) {
					// Column 4 of the getColumns result is COLUMN_NAME. Names are upper-cased to
					// match the comparison in addField.
					columnName = tableInfo.getString(4);
					fields.add(columnName.toUpperCase());
				}
				return fields;
			}
		} catch (SQLException se) {
			se.printStackTrace();
			throw new RuntimeException("数据库操作失败", se);
		} finally {
			try {
				if (tableInfo != null) {
					tableInfo.close();
				}
			} catch (SQLException se) {
				log.info("关闭数据库连接失败!");
				se.printStackTrace();
			}
			try {
				if (result != null) {
					result.close();
				}
			} catch (SQLException se) {
				log.info("关闭数据库连接失败!");
				se.printStackTrace();
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException se) {
				log.info("关闭数据库连接失败!");
				se.printStackTrace();
			}
		}
		// This is reached with an empty list when the table is not found in the schema.
		return fields;
	}
}
