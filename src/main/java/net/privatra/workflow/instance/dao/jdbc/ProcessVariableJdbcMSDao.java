/*
 * Adapts the inherited SQL to SQL Server table hints: WITH (ROWLOCK) on insert, update and delete,
 * and WITH (NOLOCK) on both selects. The base class captures these builders into fields during
 * construction and calls getDeleteSql and getQuerySql again on each call. As a result, every
 * statement the inherited methods run carries the hints.
 */
package net.privatra.workflow.instance.dao.jdbc;

public class ProcessVariableJdbcMSDao extends ProcessVariableJdbcDao{ 
	@Override
	public String getInsertSql(){
		java.lang.StringBuffer sb = new java.lang.StringBuffer(); 
		sb.append("INSERT INTO WF_PROCESS_VARIABLE WITH (ROWLOCK)  (");
    sb.append("PROCESS_ID");
    sb.append(",");
    sb.append("DEFINITION_ID");
    sb.append(",");
    sb.append("VAR_VALUE");
    sb.append(") VALUES(");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(")");
    return sb.toString();
	}
		
	@Override
	public String getDeleteSql(){
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		// The trailing spaces let the inherited delete methods append a WHERE clause after the
		// hint. For example, they give "DELETE FROM WF_PROCESS_VARIABLE  WITH (ROWLOCK)   WHERE
		// PROCESS_ID=?".
		sb.append("DELETE FROM WF_PROCESS_VARIABLE  WITH (ROWLOCK)  ");
		return sb.toString();
	}
		
	@Override
	public String getDetailSql(){
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("SELECT ");
    sb.append("PROCESS_ID");
    sb.append(",");
    sb.append("DEFINITION_ID");
    sb.append(",");
    sb.append("VAR_VALUE");
    sb.append(" FROM WF_PROCESS_VARIABLE WITH (NOLOCK)  WHERE ");
    sb.append("PROCESS_ID=? ");
    sb.append("AND DEFINITION_ID=?");
    return sb.toString();
	}
@Override
public String getUpdateSql(){
java.lang.StringBuffer sb = new java.lang.StringBuffer();
sb.append("UPDATE WF_PROCESS_VARIABLE  WITH (ROWLOCK)  SET ");
    sb.append("VAR_VALUE=?");
    sb.append(" WHERE ");
    sb.append("PROCESS_ID=? ");
    sb.append("AND DEFINITION_ID=?");
    return sb.toString();
}
@Override
public String getQuerySql(){
java.lang.StringBuffer sb = new java.lang.StringBuffer();
sb.append("SELECT ");
sb.append("PROCESS_ID");
sb.append(",");
sb.append("DEFINITION_ID");
sb.append(",");
sb.append("VAR_VALUE");
sb.append(" FROM WF_PROCESS_VARIABLE  WITH (NOLOCK) ");
return sb.toString();
}
}
