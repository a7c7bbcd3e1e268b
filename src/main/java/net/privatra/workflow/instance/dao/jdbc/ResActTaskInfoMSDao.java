/*
 * Specializes task-list reads on WF_ACT_LIST for SQL Server, and every query here reads with WITH
 * (NOLOCK). The three counting methods assemble their SQL from a filter map. String filters are
 * spliced in as quoted literals passed through escapeSql, while start and end times go to
 * TaskInfoCountQuery.loadAll for the two FROM_DATE placeholders. The last count uses no
 * placeholders and gets a single number from SqlFunction. All counts skip rows whose process state
 * is closed.completed, closed.terminated or closed.aborted.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.commons.jdbc.object.SqlFunction;

public class ResActTaskInfoMSDao extends ResActTaskInfoDao{
	// doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String value){
		// Example: a'b becomes a''b. A null input returns null, which StringBuffer.append writes
		// as the text null, so a missing USER_ID yields USER_ID= 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String getCommonQuerySql(){
		java.lang.StringBuffer sb = new java.lang.StringBuffer(); 
	  sb.append("SELECT ");
	  sb.append("PROCESS_ID");
	  sb.append(",");
	  sb.append("PRIORITY");
	  sb.append(",");
	  sb.append("RESOURCE_REQ_ID");
	  sb.append(",");
	  sb.append("RESOURCE_REQ_NAME");
	  sb.append(",");
	  sb.append("PROCESS_NAME");
	  sb.append(",");
	  sb.append("PRO_DESCRIPTION");
	  sb.append(",");
	  sb.append("PRO_CURRENT_STATE");
	  sb.append(",");
	  sb.append("PRO_STARTED_TIME");
	  sb.append(",");
	  sb.append("ACTIVITY_ID");
	  sb.append(",");
	  sb.append("ACT_DEFINITION_ID");
	  sb.append(",");
	  sb.append("ACT_CURRENT_STATE");
	  sb.append(",");
	  sb.append("ACTIVITY_NAME");
	  sb.append(",");
	  sb.append("FORM_ID");
	  sb.append(",");
	  sb.append("SOURCE_REFERENCE_ID");
	  sb.append(",");
	  sb.append("PREVIOUS_ACTIVITY");
	  sb.append(",");
	  sb.append("PREVIOUS_ACTIVITY_NAME");
	  sb.append(",");
	  sb.append("PREVIOUS_RESOURCE");
	  sb.append(",");
	  sb.append("PREVIOUS_RESOURCE_NAME");
	  sb.append(",");
	  sb.append("USER_ID");
	  sb.append(",");
	  sb.append("PROCESS_TYPE");
	  sb.append(",");
	  sb.append("PROCESS_RESERVE_TYPE_ID");
	  sb.append(",");
	  sb.append("USER_TYPE");
	  sb.append(",");
	  sb.append("CREATE_TIME");
	  sb.append(",");
	  sb.append("PRO_DEFINITION_ID");
	  sb.append(",");
	  sb.append("CUR_USER_ID");
	  sb.append(",");
	  sb.append("CUR_USER_NAME");
	  sb.append(",");
	  sb.append("RESOURCE_TYPE");
	  sb.append(",");
	  sb.append("FROM_DATE");
	  sb.append(",");
	  sb.append("STATUS_ID");
	  sb.append(",");
	  sb.append("READ_MARK");
	  sb.append(",");
	  sb.append("MGR_NAME");
	  // The trailing space lets a WHERE clause follow the hint directly.
	  sb.append(" FROM WF_ACT_LIST WITH (NOLOCK) ");
	  return sb.toString();
	}
	
	@Override
	public List countWithType(Map m){			
		StringBuffer sql = new StringBuffer();
		String userId =(String) m.get("USER_ID");
		String userType = (String) m.get("USER_TYPE");
		String startTime = (String) m.get("START_TIME");
		String endTime = (String) m.get("END_TIME");
		String processType = (String) m.get("PROCESS_TYPE");
		// For "responsible" every matching row counts, so one process with three open activities
		// gives 3. Any other type counts distinct processes and gives 1 for the same case.
		if("responsible".equals(userType)){
			sql.append(" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_ACT_LIST WITH (NOLOCK) ");
		}
		else sql.append(" SELECT PROCESS_TYPE,COUNT(DISTINCT PROCESS_ID) AS TASK_COUNT FROM WF_ACT_LIST WITH (NOLOCK) ");
		sql.append(" WHERE  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		// Null or blank times become null Timestamps; any other string is parsed by
		// UtilDateTime.toTimestamp. Start is then passed before end to match the order of the two
		// placeholders.
		Timestamp t_startTime = (startTime!=null&&!startTime.trim().equals(""))?UtilDateTime.toTimestamp(startTime):null;
		Timestamp t_endTime = (endTime!=null&&!endTime.trim().equals(""))?UtilDateTime.toTimestamp(endTime):null;
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		// USER_ID is always filtered, while USER_TYPE and PROCESS_TYPE are added only when
		// non-blank.
		sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' ");
		if(userType!=null&&!userType.trim().equals("")) sql.append(" AND USER_TYPE= '").append(escapeSql(userType)).append("' ");
		if(processType!=null&&!processType.trim().equals("")) sql.append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ");
		sql.append(" GROUP BY PROCESS_TYPE ");
		// These names match the aliases in the SELECT list above.
		List columns = new ArrayList();
		columns.add("PROCESS_TYPE");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(),sql.toString(),columns);
		tc.compile();
		return tc.loadAll(t_startTime,t_endTime);
	}
	@Override
	public List countWithProcess(Map m) {
		StringBuffer sql = new StringBuffer();		
		String processType = (String) m.get("PROCESS_TYPE");
		String userId = (String) m.get("USER_ID");
		String userType = (String) m.get("USER_TYPE");
		String startTime = (String) m.get("START_TIME");
		String endTime = (String) m.get("END_TIME");
		// Has the same shape as countWithType but groups per process definition. MAX(PROCESS_NAME)
		// picks one name per group so the name can be selected without grouping by it.
		if("responsible".equals(userType)){
			sql.append(" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_ACT_LIST WITH (NOLOCK) ");
		}
		else sql.append(" SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(DISTINCT PROCESS_ID) AS TASK_COUNT FROM WF_ACT_LIST WITH (NOLOCK) ");
		sql.append(" WHERE PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		Timestamp t_startTime = (startTime!=null&&!startTime.trim().equals(""))?UtilDateTime.toTimestamp(startTime):null;
		Timestamp t_endTime = (endTime!=null&&!endTime.trim().equals(""))?UtilDateTime.toTimestamp(endTime):null;
		sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
		if(processType!=null&&!processType.trim().equals("")) sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' ");
		if(userType!=null&&!userType.trim().equals("")) sql.append(" AND USER_TYPE= '").append(escapeSql(userType)).append("' ");
		sql.append(" GROUP BY PRO_DEFINITION_ID ");
		List columns = new ArrayList();
		columns.add("PRO_DEFINITION_ID");
		columns.add("PROCESS_NAME");
		columns.add("TASK_COUNT");
		TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(),sql.toString(),columns);
		tc.compile();
		return tc.loadAll(t_startTime,t_endTime);
	}
	
	@Override
	public int countEdocYiBanTaskInfo(Map map) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT COUNT(DISTINCT PROCESS_ID) FROM WF_ACT_LIST WITH (NOLOCK) ");
		sql.append(" WHERE ");
		sql.append("   PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
		String processType = (String)map.get("PROCESS_TYPE");		
		String userId = (String)map.get("USER_ID");
		// USER_TYPE is fixed to 'history' here rather than read from the map.
		sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='history' ");
		if(processType!=null&&!processType.trim().equals("")){
			sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
		}
		// EDOC_TYPE_LIST is dereferenced without a null check, so the map must contain a list.
		// Each entry is a map supplying PRO_DEFINITION_ID and EDOC_TYPE.
		List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
		StringBuffer edocSql = new StringBuffer("");
		for(int i=0;i<edocTypeList.size();i++){
			Map m = (Map) edocTypeList.get(i);
			String proDefId = (String)m.get("PRO_DEFINITION_ID");
			String edocType = (String)m.get("EDOC_TYPE");
			// Example: entries (d1,t1) and (d2,t2) give " (PRO_DEFINITION_ID='d1' AND
			// PROCESS_RESERVE_TYPE_ID='t1') OR  (PRO_DEFINITION_ID='d2' AND
			// PROCESS_RESERVE_TYPE_ID='t2')".
			if(i>0) edocSql.append(" OR ");
			edocSql.append(" (PRO_DEFINITION_ID='").append(escapeSql(proDefId)).append("'");
			edocSql.append(" AND PROCESS_RESERVE_TYPE_ID='").append(escapeSql(edocType)).append("')");
		}
		// An empty list leaves edocSql empty, so no definition filter is added and every open
		// history row of the user is counted per distinct process.
		if(!edocSql.toString().trim().equals("")){
			sql.append(" AND (").append(edocSql.toString()).append(") ");
		}
		// The statement has no placeholders; run returns its single COUNT value as an int.
		SqlFunction sf = new SqlFunction(getDataSource(),sql.toString());
		sf.compile();
		return sf.run();
	}
}
