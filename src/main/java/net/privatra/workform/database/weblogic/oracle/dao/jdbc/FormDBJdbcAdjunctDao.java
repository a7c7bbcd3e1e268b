/*
 * Inserts one row into an Oracle table that has a BLOB column named CONTENT, in two steps on one
 * connection. An INSERT first puts EMPTY_BLOB() in CONTENT. A SELECT ... FOR UPDATE on the new
 * row, found by ID and DATAID, then returns the LOB locator that receives the bytes. Auto-commit
 * is switched off for both steps so the row and its content are committed together, and it is
 * restored afterwards. FormDBJdbcDao_weblogic_oracle calls this for the ADJUNCTANDTEXT table.
 */
package net.privatra.workform.database.weblogic.oracle.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import javax.sql.DataSource;

import oracle.sql.BLOB;

import weblogic.jdbc.wrapper.Blob;

/**
 * 
 *         功能:附件及大文本表的插入操作，以oracle的方式写blob
 *         目前只提供oracle数据库的处理方式
 * 
 */
public class FormDBJdbcAdjunctDao extends FormDBJdbcDao_weblogic_oracle {
    /*
     * 说明：oracle中对blob的特殊处理
     * 功能：先插入EMPTY_BLOB()，再 select for update 写入内容
     */
    public static int insertDB(DataSource ds, String tableName, Map data) {
        // Two preconditions are checked before any connection is opened: ds must be non-null, and
        // data must hold a CONTENT entry (checked after the loop).
        if (ds == null) {
            throw new RuntimeException("DataSource is null");
        }
        byte[] temp = null;
        Object[] cols = data.keySet().toArray();
        Object[] vals = new Object[cols.length];
        StringBuffer colsSql = new StringBuffer();
        StringBuffer valsSql = new StringBuffer();

        for (int j = 0; j < cols.length; j++) {
            String key = (String) cols[j];
            Object value = data.get(key);
            vals[j] = value;
            // CONTENT's value is serialized with UtilObject.getBytes and is not inlined; the bytes
            // are written only after the row exists.
            if ((key != null && key.equals("CONTENT"))) {
                temp = UtilObject.getBytes(value);
            }
            if (j > 0) {
                colsSql.append(" ,");
                valsSql.append(" ,");
            }
            colsSql.append(key);
            if (key != null) {
                if (key.equals("CONTENT")) {
                    valsSql.append("EMPTY_BLOB()");
                }
                else {
                    if (key.equals("SUBTIME")) {
                        // SUBTIME takes the database server's current date, and any value supplied
                        // for it is ignored.
                        valsSql.append("SYSDATE");
                    }
                    else {
                        // Every other value is inlined as a quoted literal with single quotes
                        // doubled, so O'Hara becomes 'O''Hara'; a null value becomes the text
                        // 'null'.
                        valsSql.append("'").append(String.valueOf(value).replace("'", "''")).append("'");
                    }
                }
            }
        }
        if (temp == null) {
            throw new RuntimeException("字节数组为空!");
        }
        StringBuffer InsertSQL = new StringBuffer();
        InsertSQL.append("INSERT INTO ").append(tableName).append(" (").append(colsSql.toString()).append(
                ") VALUES (").append(valsSql.toString()).append(")");

        StringBuffer QuerySQL = new StringBuffer();
        // The lock query finds the just-inserted row by ID and DATAID, so data must carry both
        // keys. FOR UPDATE holds the row lock until the commit or rollback.
        QuerySQL.append("SELECT ").append("CONTENT").append(" FROM ").append(tableName).append(" ").append(" WHERE ID='")
                .append(String.valueOf((String) data.get("ID")).replace("'", "''")).append("'").append(" AND DATAID='").append(
                        String.valueOf((String) data.get("DATAID")).replace("'", "''")).append("'").append(" FOR UPDATE");
        Connection conn = null;
        Statement stmt = null;
        ResultSet result = null;
        int returnValue = 0;
        boolean defaultCommit = true;
        try {
            conn = ds.getConnection();

            // The original auto-commit mode is saved so it can be put back both on the success
            // path and in finally.
            defaultCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            stmt = conn.createStatement();

            returnValue = stmt.executeUpdate(InsertSQL.toString());
            // This first result is only checked against null; the row is read from rs, a second
            // execution of the same query.
            result = stmt.executeQuery(QuerySQL.toString());
            if (result == null) {
                throw new RuntimeException("result is null");
            }
            ResultSet rs = stmt.executeQuery(QuerySQL.toString());
            if (rs.next()) {
                // The driver returns a WebLogic wrapper, and getVendorObj() exposes the underlying
                // oracle.sql.BLOB whose output stream writes into the locked LOB. If no row
                // matches, nothing is written and the row keeps its empty BLOB; if several match,
                // only the first is written.
                weblogic.jdbc.wrapper.Blob blob = (weblogic.jdbc.wrapper.Blob) rs.getBlob("CONTENT");
                BLOB oblob = (oracle.sql.BLOB) (blob.getVendorObj());
                OutputStream output = oblob.getBinaryOutputStream();
                try {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(temp);
                    int len = 0;
                    while ((len = inputStream.read(temp)) != -1) {
                        output.write(temp, 0, len);
                    }
                    // 关闭输入输出流
                    inputStream.close();
                    output.flush();
                } finally {
                    output.close();
                }
            }
            // The commit makes the inserted row and its BLOB content durable together. Restoring
            // auto-commit here, when it was on originally, lets the finally block see it as true
            // and skip its rollback.
            conn.commit();
            stmt.close();
            conn.setAutoCommit(defaultCommit);
        } catch (IOException ioex) {
            throw new RuntimeException("IOException", ioex);
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (conn != null) {
                    // On an SQL failure the INSERT is rolled back so no row with an empty BLOB
                    // remains, and the error is then rethrown unchecked.
                    conn.rollback();
                }
            } catch (SQLException e) {
                throw new RuntimeException("回滚失败", e);
            }
            throw new RuntimeException("SQLException", ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    // Auto-commit still off here normally means the commit path did not finish,
                    // for example after an IOException. The pending work is rolled back and the
                    // mode restored before the connection is closed.
                    if (!conn.getAutoCommit()) {
                        conn.rollback();
                        conn.setAutoCommit(defaultCommit);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    conn.close();
                } catch (SQLException e) {
                    throw new RuntimeException("关闭连接失败", e);
                }
            }
        }
        // This is the row count from the INSERT, not anything about the content write.
        return returnValue;
    }

}
