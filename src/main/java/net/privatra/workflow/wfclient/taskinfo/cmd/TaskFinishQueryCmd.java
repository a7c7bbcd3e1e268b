/*
 * Builds paged queries over finished workflow processes visible to one organ id and puts the
 * result Page on the QueryHelper. query looks up a component registered under procDefId; if it is
 * a ReseverInfo, the SQL joins WF_PROCESS_END with that form table, selecting its columns and
 * adding LIKE filters taken from request parameters, otherwise only WF_PROCESS_END is read.
 * queryold instead turns request parameters into condition maps through getProcCondition and
 * getFormCondition and hands them to TaskInfoQueryService. The organ id and the day-aligned time
 * bounds come from TaskInfoCommonQueryCmd.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;
import com.zalrotia.processmanage.ProcessManage;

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

public class TaskFinishQueryCmd extends TaskInfoCommonQueryCmd {
	private static UtilDebugImpl log = new UtilDebugImpl();

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String s){
		return s == null ? null : s.replace("'", "''");
	}

	public String query(HttpServletRequest req,HttpServletResponse rep,QueryHelper queryHelper,Map map) throws Exception
	{
		// Runs before getOrganId, whose fallback reads the employee from GetBspInfo.
		ClientUtils.bindEmployee();
		String userId = this.getOrganId(req);
		req.setAttribute("ORGAN_ID",userId);
		String processType = req.getParameter("processType");
		String procDefId = req.getParameter("procDefId");
		String proc_subject = req.getParameter("process_subject");
		
		Object resverinfo=null;
		 // Any RuntimeException from the lookup leaves resverinfo null, so the plain
		 // WF_PROCESS_END query below is used.
		 try{
		 resverinfo = ComponentFactory.getBean(procDefId);
		 }catch (RuntimeException e){}
		 
		 String ftable=null;
		 String SOURCE_REFERENCE_ID=null;
		 String columsSql=null;
		 String SUBJECT=null;
		 String searchsql=null;
		 // Only a ReseverInfo supplies the form table, key column and subject column; without one
		 // ftable stays null and the else branch builds the query.
		 if(resverinfo!=null&&resverinfo instanceof ReseverInfo){
		 ReseverInfo info = (ReseverInfo)resverinfo;
		   ftable = info.getTable();
		   SOURCE_REFERENCE_ID=info.getSOURCE_REFERENCE_ID();
		SUBJECT  = info.getSUBJECT();
	
		 //-----search
		      Map searchColums = info.getSearchColums();
		      // Each key of searchColums is both a request parameter name and a column of the form
		      // table; the map goes to the view so the search form can show and refill the fields.
		      req.setAttribute("searchColums",searchColums);
		     //将查从界面上传过来的查询条件返回到界面参与查询表单
		      Iterator<String> its = searchColums.keySet().iterator();
		      StringBuffer scsql = new StringBuffer();
		      while(its.hasNext()){
				String fieldid = its.next();
				String value = req.getParameter(fieldid);
				 if(!StringUtils.isEmpty(value)){
				     // Each non-empty parameter adds a substring match, e.g. key TITLE with value
				     // abc gives " AND F.TITLE like '%abc%'". Only the value is escaped; the key
				     // is written as the column name.
				     scsql.append(" AND F.").append(fieldid).append(" like '%").append(escapeSql(value)).append("%'");
					}
		     }
		    // The subject filter needs both a process_subject parameter and a configured SUBJECT
		    // column.
		    if (!StringUtils.isEmpty(proc_subject)&&SUBJECT!=null)
		    scsql.append(" AND F.").append(SUBJECT).append(" like '%").append(escapeSql(proc_subject)).append("%'");
		
		   searchsql=scsql.toString();
		
		   //表单查询columss 
		   Map reserveM = info.getColums();
		   req.setAttribute("reserveM",reserveM);
		   
		   StringBuffer csql = new StringBuffer();
		   Iterator<String> it = reserveM.keySet().iterator();
		   while (it.hasNext()) {
				String fieldid = it.next();
				// Every column ends with a comma, which the SUBJECT alias appended next consumes,
				// e.g. keys A and B with no SUBJECT give " F.A, F.B,P.PROCESS_NAME SUBJECT ".
				csql.append(" F.").append(fieldid).append(",");
			}
		    if(SUBJECT==null) csql.append("P.PROCESS_NAME SUBJECT ");
		    else
		    csql.append("F.").append(SUBJECT).append(" SUBJECT ");
		    
		    columsSql=csql.toString();
		 }
		  StringBuffer sql = new StringBuffer(200);
		if(ftable!=null){
		// Joins finished processes to their form rows and keeps only processes where this organ id
		// has a row in WF_ASSIGNMENT_END, restricted to the procDefId definition.
		sql.append("SELECT P.*, ").
		  append(columsSql).
		  append(" from WF_PROCESS_END P ,").
		  append(ftable).
		  append(" F where P.SOURCE_REFERENCE_ID=F.").
		  append(SOURCE_REFERENCE_ID).append(" AND P.PROCESS_ID IN (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END where USER_ID ='").
		  append(escapeSql(userId)).
		  append("') ");
		  sql.append("AND P.DEFINITION_ID='").
		  append(escapeSql(procDefId)).
		  append("'");
		  if(!StringUtils.isEmpty(processType))
		  sql.append("  AND P.PROCESS_TYPE = '").
		  append(escapeSql(processType)).
		  append("'");
		  
		  // searchsql is set whenever ftable is, because both come from the same ReseverInfo
		  // branch.
		  sql.append(searchsql);
		  sql.append(" ORDER BY P.STARTED_TIME DESC ");
	}else{
	 // Without a form table, the process name serves as SUBJECT and no search-field filters apply.
	 sql.append("SELECT P.*,P.PROCESS_NAME SUBJECT from WF_PROCESS_END P where P.PROCESS_ID IN (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END where USER_ID ='").
	      append(escapeSql(userId)).append("') ").append("AND P.DEFINITION_ID='").append(escapeSql(procDefId)).append("'") ;
	   if(!StringUtils.isEmpty(processType)) sql.append("  AND P.PROCESS_TYPE = '").append(escapeSql(processType)).append("'");
	   sql.append(" ORDER BY P.STARTED_TIME DESC ");

	}
	 // Only the page described by the row selection is fetched; this method always returns the
	 // "query.query" view.
	 Page p = QuickDao.excuteQueryPageSql(sql.toString(),queryHelper.getRowSelection());
	 queryHelper.setPage(p);
	 String url = "";
	  url = "query.query";
	 return url;
	}
/**
 * Puts filter values into the map, converts them to condition lists and lets TaskInfoQueryService
 * run the paged query, then picks the view from the help flags.
 */
public String queryold(HttpServletRequest req,HttpServletResponse rep,QueryHelper queryHelper,Map map) throws Exception{
//初始化
		ClientUtils.bindEmployee();
		String userId = getOrganId(req);
		req.setAttribute("ORGAN_ID",userId);
		String processType = req.getParameter("processType");
		String procDefId = req.getParameter("procDefId");
		String proc_subject = req.getParameter("process_subject");
		String isradiohelp=req.getParameter("isradiohelp");
		String ischeckboxhelp=req.getParameter("ischeckboxhelp");
		//QueryHelper查询条件的Map
		if(map == null){
			// A caller may pass null; a fresh map then collects the filters.
			map = new HashMap();
		}
		map.put("PROCESS_TYPE",processType);
		map.put("PRO_DEFINITION_ID",procDefId);

		new  ProcessManage();
		new HashMap();
//setMap
		map.put("USER_ID",userId);
		map.put("sortName",super.getSortName());
		map.put("sortType",super.getSortType());
		// Adds START_TIME and END_TIME, already padded to whole days by getTimeBound.
		map.putAll(getTimeBound(req));
		map.put("SUBJECT",proc_subject);
		List procCondition = getProcCondition(map);
		List formCondition = getFormCondition(map);
		
//执行查询
		Page p = new TaskInfoQueryService().queryTaskWanCheng(processType,procDefId,formCondition,procCondition,null,queryHelper.getRowSelection());
		List mlist=new ArrayList();
		List list=p.getDatas();
		for(int i=0;i<list.size();i++){
		  Map mp=(Map)list.get(i);
		  String subject=(String)mp.get("SUBJECT");
			 // A row whose SUBJECT is an empty string shows PROCESS_NAME instead; a null SUBJECT
			 // is left as it is.
			 if("".equals(subject)){
			   mp.put("SUBJECT",mp.get("PROCESS_NAME"));
			}   
		  mlist.add(mp);
		}
		p.setDatas(mlist);
		
		queryHelper.setPage(p);
		String url = "";
		List reserveList = new ArrayList();
		// Reserve fields load only for a non-blank processType; otherwise the view gets an empty
		// list.
		if(processType != null&&!processType.trim().equals("")) reserveList = WFClientUtils.getReserveFieldsList(processType,true);
		req.setAttribute("reserveList",reserveList);
//解析相关的参数判断页面显示
		if(isradiohelp == null && ischeckboxhelp == null){
			url = "query.query";
		}else if(ischeckboxhelp == null && isradiohelp != null){
			url = "query.radiohelpquery";
		}else if(ischeckboxhelp != null && isradiohelp == null ) {
			url = "query.checkboxhelpquery";
		}
		return url;
	}
	
	/**
	 * Each entry holds column, value, operator and the pre and sur text wrapped around the value.
	 * A string filter is added only when its value is non-blank and not the word null in any case.
	 */
	private List getProcCondition(Map map){
		List result = new ArrayList();
		//按流程类型过滤
		String PROCESS_TYPE = (String)map.get("PROCESS_TYPE");
		if(PROCESS_TYPE != null && !PROCESS_TYPE.trim().equals("") && !"null".equalsIgnoreCase(PROCESS_TYPE)){
			Map m = new HashMap();
			m.put("column","PROCESS_TYPE");
			m.put("value",PROCESS_TYPE);
			m.put("operator","=");
			m.put("pre","'");
			m.put("sur","'");
			result.add(m);
		}
		//按流程ID过滤
		String PRO_DEFINITION_ID = (String)map.get("PRO_DEFINITION_ID");
		if(PRO_DEFINITION_ID != null && !PRO_DEFINITION_ID.trim().equals("") && !"null".equalsIgnoreCase(PRO_DEFINITION_ID)){
			Map m = new HashMap();
			m.put("column","PRO_DEFINITION_ID");
			m.put("value",PRO_DEFINITION_ID);
			m.put("operator","=");
			m.put("pre","'");
			m.put("sur","'");
			result.add(m);
		}
		//按是否已读过滤
		String READ_MARK = (String)map.get("READ_MARK");
		if(READ_MARK != null && !READ_MARK.trim().equals("") && !"null".equalsIgnoreCase(READ_MARK)){
			Map m = new HashMap();
			m.put("column","READ_MARK");
			m.put("value",READ_MARK);
			m.put("operator","=");
			// Empty pre and sur leave READ_MARK unquoted, unlike the quoted string filters.
			m.put("pre","");
			m.put("sur","");
			result.add(m);
		}
		//按执行人过滤
		String USER_ID = (String)map.get("USER_ID");
		if(USER_ID != null && !USER_ID.trim().equals("") && !"null".equalsIgnoreCase(USER_ID)){
			Map m = new HashMap();
			m.put("column","USER_ID");
			m.put("value",USER_ID);
			m.put("operator","=");
			m.put("pre", "'");
			m.put("sur", "'");
			result.add(m);
		}
		//按任务创建时间开始
		String START_TIME = (String)map.get("START_TIME");
		Timestamp t_startTime = null;
		if(START_TIME != null && !START_TIME.trim().equals("")){
			// START_TIME is a day string with " 00:00:00" appended by getTimeBound.
			t_startTime = UtilDateTime.toTimestamp(START_TIME);
		}
		java.util.Map s_time = new HashMap();
		s_time.put("column","STARTED_TIME");
		s_time.put("value",t_startTime);
		s_time.put("operator",">=");
		// Both time entries are always added, with a null value when no bound was given, and carry
		// no pre or sur; together they form an inclusive range on STARTED_TIME.
		result.add(s_time);
		//按任务创建时间结束
		String END_TIME = (String)map.get("END_TIME");
		Timestamp t_endTime = null;
		if(END_TIME != null && !END_TIME.trim().equals("")){
			t_endTime = UtilDateTime.toTimestamp(END_TIME);
		}
		java.util.Map e_time = new HashMap();
		e_time.put("column","STARTED_TIME");
		e_time.put("value",t_endTime);
		e_time.put("operator","<=");
		result.add(e_time);
		
		return result;
	}
	
	/**
	 * Uses reserveKey instead of column; pre "'%" and sur "%'" turn the subject into a substring
	 * match, e.g. abc becomes '%abc%'.
	 */
	private List getFormCondition(Map map){
		List result = new ArrayList();
		//按流程名称过滤
		String SUBJECT = (String)map.get("SUBJECT");
		if(SUBJECT != null && !SUBJECT.trim().equals("") && !"null".equalsIgnoreCase(SUBJECT)){
			Map m = new HashMap();
			m.put("reserveKey","SUBJECT");
			m.put("value",SUBJECT);
			m.put("operator","like");
			m.put("pre","'%");
			m.put("sur","%'");
			result.add(m);
		}
		
		return result;
	}
	
	public static String getVERInfo() { 
				return "$Date: 2006/03/14 14:45:56 $,$Author: jdoe $,$Revision: 1.5 $"; 
		}

}
