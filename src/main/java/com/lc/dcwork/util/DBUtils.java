/*
 * Works out which database product a DataSource connects to and caches the result in a static
 * field. getDatabaseProductName borrows a connection through DataSourceUtils, reads the product
 * name from the JDBC metadata, maps known names to short type constants and stores the result.
 * getDbType wraps that lookup and turns null into an empty string. The public dbTypeIsXxx checks
 * then compare against one constant each.
 */
package com.lc.dcwork.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.sql.DataSource;

import net.privatra.commons.dao.DataAccessException;
import net.privatra.commons.jdbc.datasource.DataSourceUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBUtils {
    private static Log logger = LogFactory.getLog(DBUtils.class);

    // cache the DatabaseProductName
    private static String dbName = null;

    private static final String DBTYPE_DB2 = "DB2";

    private static final String DBTYPE_SYBASE = "Sybase";

    private static final String DBTYPE_ORACLE = "Oracle";

    private static final String DBTYPE_SQLSERVER = "SqlServer";

    private static final String DBTYPE_MYSQL = "MySQL";

    private static String getDatabaseProductName(DataSource ds) {
        if (dbName != null)
            return dbName;

        Connection con = null;
        try {
            // If the connection cannot be obtained, the exception is only logged and con stays
            // null, so the method returns the cached value, which may be null.
            con = DataSourceUtils.getConnection(ds);
        } catch (DataAccessException ex) {
            logger.error("获取数据库连接失败", ex);
        }
        if (con != null) {
            try {
                DatabaseMetaData dbmd = con.getMetaData();
                if (dbmd != null) {
                    String name = dbmd.getDatabaseProductName();
                    // Prefix mapping examples: "DB2/LINUXX8664" becomes "DB2" and "Microsoft SQL
                    // Server" becomes "SqlServer". A name that matches no branch is cached
                    // unchanged.
                    if (name != null && name.startsWith("DB2/")) {
                        name = DBTYPE_DB2;
                    } else if (name != null && name.startsWith("Oracle")) {
                        name = DBTYPE_ORACLE;
                    } else if (name != null
                            && name.startsWith("Microsoft SQL Server")) {
                        name = DBTYPE_SQLSERVER;
                    } else if (name != null
                            && (name.equals("Adaptive Server Enterprise") ||
                                    name.equals("Adaptive Server Anywhere"))) {
                        name = DBTYPE_SYBASE;
                    } else if (name != null && name.startsWith("MySQL")) {
                        name = DBTYPE_MYSQL;
                    }
                    // The cache is written even when the product name itself is null, so such a
                    // result is fetched again on the next call.
                    dbName = name;

                } else {
                    logger.warn("获取数据库类型出错");
                }
            } catch (SQLException se) {
                logger.error("获取数据库类型出错", se);
            } finally {
                // The release sits in finally so the borrowed connection goes back even when
                // getMetaData or getDatabaseProductName throws.
                DataSourceUtils.releaseConnection(con, ds);
            }
        }
        return dbName;
    }

    private static String getDbType(DataSource ds) {
        String dbType = null;

        // Any exception from the lookup is swallowed and treated like an unknown type.
        try {
            dbType = getDatabaseProductName(ds);
        } catch (Exception e) {
        }

        // Mapping null to "" lets the dbTypeIsXxx checks return false instead of throwing
        // NullPointerException.
        if (dbType == null) {
            dbType = "";
        } else {
            dbType = dbType.trim();
        }

        return dbType;
    }

    /**
     * Compared case-insensitively, so an unmapped name such as "db2" still matches "DB2". When the
     * type is empty, every check returns false.
     */
    public static boolean dbTypeIsDB2(DataSource ds) {
        return getDbType(ds).equalsIgnoreCase(DBTYPE_DB2);
    }

    public static boolean dbTypeIsORACLE(DataSource ds) {
        return getDbType(ds).equalsIgnoreCase(DBTYPE_ORACLE);
    }

    public static boolean dbTypeIsSYBASE(DataSource ds) {
        return getDbType(ds).equalsIgnoreCase(DBTYPE_SYBASE);
    }

    public static boolean dbTypeIsSQLSERVER(DataSource ds) {
        return getDbType(ds).equalsIgnoreCase(DBTYPE_SQLSERVER);
    }

    public static boolean dbTypeIsMYSQL(DataSource ds) {
        return getDbType(ds).equalsIgnoreCase(DBTYPE_MYSQL);
    }
}
