/*
 * Builds the paged list of open human tasks assigned to the current user for one process
 * definition and type, and hands it to the "query.query" view through the QueryHelper. query
 * writes the SQL itself: when a ReseverInfo bean is registered under the process definition id, it
 * joins that bean's form table, selects its reserve columns and filters on its search columns;
 * otherwise it reads WF_TASK_LIST alone and uses PROCESS_NAME as SUBJECT. queryold instead packs
 * the request values into condition maps (getProcCondition, getFormCondition) for
 * TaskInfoQueryService.queryTaskDaiBan and patches blank subjects afterwards. Both start with
 * ClientUtils.bindEmployee before reading the organ id.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.Page;
import net.privatra.util.StringUtils;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.wfclient.taskinfo.query.TaskInfoQueryService;
import net.privatra.workflow.wfclient.tasklist.ReseverInfo;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.ld.dao.QuickDao;

public class TaskInfoQueryCmd extends TaskInfoCommonQueryCmd{
	
	private static UtilDebugImpl log = new UtilDebugImpl();

	public  String query(HttpServletRequest req,
			 HttpServletResponse rep, QueryHelper queryHelper,
			  Map map) throws Exception {
		ClientUtils.bindEmployee();
		
		String userId = getOrganId(req);
		req.setAttribute("ORGAN_ID", userId);
		String processType = req.getParameter("processType");		
		String procDefId = req.getParameter("procDefId");
		String readMark = req.getParameter("readMark");
		String proc_subject = req.getParameter("process_subject");
		Object resverinfo = null;
		try{
		 resverinfo = ComponentFactory.getBean(procDefId);
		}catch( RuntimeException e){
			// no reserve info bean registered for this process definition
		}
		String ftable = null;
		String SOURCE_REFERENCE_ID = null;
		String columsSql = null;
		String SUBJECT = null;
		String searchsql = null;
		// Only a ReseverInfo bean supplies a form table; any other bean, or none, leaves ftable
		// null and selects the single-table query below.
		if(resverinfo!=null&&resverinfo instanceof ReseverInfo){
			ReseverInfo info = (ReseverInfo)resverinfo;
			ftable  = info.getTable();
			SOURCE_REFERENCE_ID = info.getSOURCE_REFERENCE_ID();
			SUBJECT = info.getSUBJECT();
			Map searchColums = info.getSearchColums();
			req.setAttribute("searchColums", searchColums);
			// Each search column is matched against the request parameter of the same name; blank
			// parameters add no filter, so with key AMOUNT and AMOUNT=12 the result is " AND
			// F.AMOUNT like '%12%'".
			Iterator<String> its = searchColums.keySet().iterator();
			StringBuffer scsql = new StringBuffer();
			while(its.hasNext()){
				String fieldid = its.next();
				String value = req.getParameter(fieldid);
				if(!StringUtils.isEmpty(value)){
					scsql.append(" AND F.").append(fieldid).append(" like '%").append(escapeSql(value)).append("%'");
				}
			}
			// The subject text filter applies only when the form declares a SUBJECT column;
			// without one, process_subject is ignored in this branch.
			if(!StringUtils.isEmpty(proc_subject)&&SUBJECT!=null){
				scsql.append(" AND F.").append(SUBJECT).append(" like '%").append(escapeSql(proc_subject)).append("%'");
			}
			searchsql = scsql.toString();
			
			Map reserveM = info.getColums();
			req.setAttribute("reserveM",reserveM );
			StringBuffer csql = new StringBuffer();
			// Every column is written followed by a comma, and the SUBJECT column appended next
			// consumes the last one: keys A and B with subject X give " F.A, F.B,F.X SUBJECT ".
			Iterator<String> it = reserveM.keySet().iterator();
			while(it.hasNext()){
				String fieldid = it.next();
				csql.append(" F.").append(fieldid).append(",");
			}
			if(SUBJECT==null){
				csql.append("P.PROCESS_NAME SUBJECT ");
			}else{
				csql.append("F.").append(SUBJECT).append(" SUBJECT ");
			}
			
			columsSql = csql.toString();
		}
		StringBuffer sql = new StringBuffer(200);
		// ftable is only non-null after the ReseverInfo branch ran, so columsSql,
		// SOURCE_REFERENCE_ID and searchsql are set here; searchsql may be empty.
		if(ftable!=null){
			sql.append("SELECT P.*, ");
			sql.append(columsSql);
			// Both branches exclude the same finished statuses and closed activity states, so a
			// task shows only while it is still open and assigned to a HUMAN resource.
			sql.append(" from WF_TASK_LIST P ,").append(ftable).append(" F where P.SOURCE_REFERENCE_ID=F.").append(SOURCE_REFERENCE_ID)
			.append(" AND P.STATUS_ID NOT IN ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ")
			.append("P.ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND P.RESOURCE_TYPE='HUMAN' ")
			.append("AND P.PRO_DEFINITION_ID='").append(escapeSql(procDefId)).append("'  AND P.PROCESS_TYPE = '")
			.append(escapeSql(processType)).append("' AND P.USER_ID = '").append(escapeSql(userId)).append("' ");
			sql.append(searchsql);
			if(!StringUtils.isEmpty(readMark)){
				sql.append(" AND P.READ_MARK='").append(escapeSql(readMark)).append("'");
			}
			sql.append(" ORDER BY PRO_STARTED_TIME DESC ");
		}else{
			sql.append("SELECT P.*,P.PROCESS_NAME SUBJECT from WF_TASK_LIST P where P.STATUS_ID NOT IN ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ")
			.append("P.ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND P.RESOURCE_TYPE='HUMAN' ")
			.append("AND P.PRO_DEFINITION_ID='").append(escapeSql(procDefId)).append("'  AND P.PROCESS_TYPE = '")
			.append(escapeSql(processType)).append("' AND P.USER_ID = '").append(escapeSql(userId)).append("' ");
			if(!StringUtils.isEmpty(readMark)){
				sql.append(" AND P.READ_MARK='").append(escapeSql(readMark)).append("'");
			}
			sql.append(" ORDER BY PRO_STARTED_TIME DESC ");
		}
		// The page bounds come from the helper's row selection, so paging is done by the query
		// itself rather than by trimming the result list.
		Page p = QuickDao.excuteQueryPageSql(sql.toString(), queryHelper.getRowSelection());
		queryHelper.setPage(p);			
		
		
		
		return "query.query";
	}
	
	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	public String queryold(HttpServletRequest req,
			 HttpServletResponse rep, QueryHelper queryHelper,
			 Map map) throws Exception {
		ClientUtils.bindEmployee();
		
		String userId = getOrganId(req);
		req.setAttribute("ORGAN_ID", userId);
		String processType = req.getParameter("processType");		
		String procDefId = req.getParameter("procDefId");
		String readMark = req.getParameter("readMark");
		String proc_subject = req.getParameter("process_subject");
		if(map == null)
			map = new HashMap();
		map.put("PROCESS_TYPE",processType);
		map.put("PRO_DEFINITION_ID",procDefId);
		map.put("USER_ID",userId);
		map.put("READ_MARK", readMark);
		// The time bounds from the request are merged into the same map that getProcCondition
		// reads START_TIME and END_TIME from.
		map.putAll(getTimeBound(req));
		map.put("SUBJECT", proc_subject);
		
		List procCondition = getProcCondition(map);
		List formCondition = getFormCondition(map);
		// The form conditions go to the service separately from the task-list conditions because
		// they name reserve keys, not WF_TASK_LIST columns.
		Page p = new TaskInfoQueryService().queryTaskDaiBan(processType,procDefId,formCondition,procCondition,null,queryHelper.getRowSelection());
		
		
		List mlist = new ArrayList();
		List list = p.getDatas();
		for(int i = 0 ; i < list.size() ; i++){
			Map m = (Map)list.get(i);
			String subject = (String)m.get("SUBJECT");
			// Rows whose subject is an empty string show the process name instead; a null subject
			// is left as is.
			if("".equals(subject)){
				m.put("SUBJECT", m.get("PROCESS_NAME"));
			}
			mlist.add(m);
		}
		p.setDatas(mlist);
		queryHelper.setPage(p);			
		
		
		List reserveList = new ArrayList();
		// Reserve field definitions are looked up only for a non-blank process type; otherwise the
		// view gets an empty list.
		if(processType!=null && !processType.trim().equals("")){
			reserveList = WFClientUtils.getReserveFieldsList(processType,true);
		}
		req.setAttribute("reserveList",reserveList);
		
		return "query.query";
	}
	
	/**
	 * Each condition is a map of column, value, operator and the text to wrap around the value
	 * (pre and sur); blank values and the literal string "null" add no condition.
	 */
	private List getProcCondition(Map map){
		List result = new ArrayList();
		
		String PROCESS_TYPE = (String)map.get("PROCESS_TYPE");
		if(PROCESS_TYPE != null&&!PROCESS_TYPE.trim().equals("")&&!"null".equalsIgnoreCase(PROCESS_TYPE)){
			Map m = new HashMap();
			m.put("column","PROCESS_TYPE");
			m.put("value",PROCESS_TYPE);
			m.put("operator","=");
			m.put("pre","'");
			m.put("sur","'");
			
			result.add(m);
		}
		
		String PRO_DEFINITION_ID = (String)map.get("PRO_DEFINITION_ID");
		if(PRO_DEFINITION_ID != null&&!PRO_DEFINITION_ID.trim().equals("")&&!"null".equalsIgnoreCase(PRO_DEFINITION_ID)){
			Map m = new HashMap();
			m.put("column","PRO_DEFINITION_ID");
			m.put("value",PRO_DEFINITION_ID);
			m.put("operator","=");
			m.put("pre","'");
			m.put("sur","'");
			result.add(m);
		}
		
		String READ_MARK = (String)map.get("READ_MARK");
		if(READ_MARK != null&&!READ_MARK.trim().equals("")&& !"null".equalsIgnoreCase(READ_MARK)){
			Map m = new HashMap();
			m.put("column","READ_MARK");
			m.put("value",READ_MARK);
			m.put("operator","=");
			// READ_MARK is the only column compared without quotes around its value.
			m.put("pre","");
			m.put("sur","");
			result.add(m);
		}
		String USER_ID = (String)map.get("USER_ID");
		if(USER_ID != null&&!USER_ID.trim().equals("")&&!"null".equalsIgnoreCase(USER_ID)){
			Map m = new HashMap();
			m.put("column","USER_ID");
			m.put("value",USER_ID);
			m.put("operator","=");
			m.put("pre","'");
			m.put("sur","'");
			result.add(m);
		}
		
		String START_TIME = (String)map.get("START_TIME");
		// The two time conditions are always added, carrying a null value when the request gave no
		// bound.
		Timestamp t_startTime = (START_TIME != null&&!START_TIME.trim().equals(""))?UtilDateTime.toTimestamp(START_TIME):null;
		Map s_time = new HashMap();
		s_time.put("column","PRO_STARTED_TIME");
		s_time.put("value",t_startTime);
		s_time.put("operator",">=");
		result.add(s_time);
		
		String END_TIME = (String)map.get("END_TIME");
		Timestamp t_endTime = (END_TIME != null&&!END_TIME.trim().equals(""))?UtilDateTime.toTimestamp(END_TIME):null;
		Map e_time = new HashMap();
		e_time.put("column","PRO_STARTED_TIME");
		e_time.put("value",t_endTime);
		e_time.put("operator","<=");
		result.add(e_time);
		
		return result;
	}
	
	private List getFormCondition(Map map){
		List result = new ArrayList();
		
		String SUBJECT = (String)map.get("SUBJECT");
		if(SUBJECT != null&&!SUBJECT.trim().equals("")&&!"null".equalsIgnoreCase(SUBJECT)){
			Map m = new HashMap();
			// The subject is matched through the reserve key SUBJECT, wrapped as '%value%' for a
			// like match.
			m.put("reserveKey","SUBJECT");
			m.put("value",SUBJECT);
			m.put("operator","like");
			m.put("pre","'%");
			m.put("sur","%'");
			result.add(m);
		}
		
		return result;
	}
}
