/*
 * Supplies SQL Server variants of the five statement builders, adding WITH (ROWLOCK) to the writes
 * and WITH (NOLOCK) to the reads. The parent's field initializers call these overrides, so the
 * compiled insert, update, delete and detail objects and the listing base select use this text.
 * The newest-version SQL and the admin query are not overridden and carry no hints.
 */
package net.privatra.workflow.instance.dao.jdbc;

public class ProcessMgrJdbcMSDao extends ProcessMgrJdbcDao {

  /**
   * The column and placeholder order must stay the same as the parent's, because the inherited
   * ProcessMgrInsert binds arguments by position.
   */
  public String getInsertSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("INSERT INTO WF_PROCESS_MGR WITH (ROWLOCK) (");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE").append(") VALUES(");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(")");
    return sb.toString();
  }

  /**
   * Binds the same single MGR_NAME parameter as the parent version.
   */
  public String getDeleteSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("DELETE FROM WF_PROCESS_MGR WITH (ROWLOCK)  WHERE ");
    sb.append(" MGR_NAME=?");
    return sb.toString();
  }

  /**
   * NOLOCK lets this read proceed without waiting on locks held by other transactions, so it can
   * return uncommitted data.
   */
  public String getDetailSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT ");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE");
    sb.append(" FROM WF_PROCESS_MGR WITH (NOLOCK) WHERE ");
    sb.append("MGR_NAME").append("=?");
    return sb.toString();
  }

  /**
   * MGR_NAME stays as the last placeholder, as the inherited ProcessMgrUpdate expects.
   */
  public String getUpdateSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE WF_PROCESS_MGR WITH (ROWLOCK) SET ");
    sb.append("PACKAGE_ID=?").append(",");
    sb.append("DEFINITION_ID=?").append(",");
    sb.append("PROC_VERSION=?").append(",");
    sb.append("CREATED=?").append(",");
    sb.append("CURRENT_STATE=?").append(",");
    sb.append("PROCESS_NAME=?").append(",");
    sb.append("PROCESS_TYPE=?");
    sb.append(" WHERE ");
    sb.append("MGR_NAME").append("=?");
    return sb.toString();
  }

  /**
   * The trailing space after the hint lets callers append " WHERE 1=1 ". The table is not aliased,
   * so WF_PROCESS_MGR-qualified search conditions still resolve.
   */
  public String getQuerySql() {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT ");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE");
    sb.append(" FROM WF_PROCESS_MGR WITH (NOLOCK) ");
    return sb.toString();
  }
}
