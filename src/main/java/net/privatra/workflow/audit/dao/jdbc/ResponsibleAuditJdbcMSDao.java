/*
 * Reuses the whole responsible DAO but overrides its six SQL getters with SQL Server table hints:
 * WITH(ROWLOCK) on the insert, the update and both deletes, and WITH(NOLOCK) on the two selects.
 * The base class's inner statement classes read these getters when initDao builds them, so no
 * other member needs overriding.
 */
package net.privatra.workflow.audit.dao.jdbc;

public class ResponsibleAuditJdbcMSDao extends ResponsibleAuditJdbcDao
		 {

	public String getInsertSql() {
		return "INSERT INTO WF_RESPONSIBLES WITH(ROWLOCK) ( PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE ) VALUES (?,?,?,?,?)";
	}

	public String getUpdateSql() {
		return "UPDATE WF_RESPONSIBLES WITH(ROWLOCK)  SET ACTIVITY_ID=?,CREATE_DATE=? WHERE PROCESS_ID=? AND USER_ID=? AND USER_TYPE=? ";
	}

	public String getDeleteSql() {
		return "DELETE FROM WF_RESPONSIBLES WITH(ROWLOCK)  WHERE PROCESS_ID=? AND USER_ID=? AND USER_TYPE=? ";
	}

	public String getDeleteProcessidSql() {
		return "DELETE FROM WF_RESPONSIBLES WITH(ROWLOCK)  WHERE PROCESS_ID=? ";
	}

	public String getQuerySql() {
		return "SELECT PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE FROM WF_RESPONSIBLES WITH(NOLOCK) ";
	}

	public String getDetailSql() {
		return "SELECT PROCESS_ID,USER_ID,USER_TYPE,ACTIVITY_ID,CREATE_DATE FROM WF_RESPONSIBLES WITH(NOLOCK)  WHERE PROCESS_ID=?  AND USER_ID=? AND USER_TYPE=? ";
	}
}
