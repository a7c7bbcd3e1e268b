/*
 * Runs a workflow task query for the grid view. It takes the current employee's organ id and name
 * and reads filter parameters and an optional date range from the request. It then asks
 * WfqueryTask for matching tasks, together with form data built by UtilFormData for formId. Rows
 * without a SUBJECT take sysProcessName, and the list is stored as a request attribute under the
 * key from Global. The view name returned depends on the process_kind parameter.
 */
package net.privatra.workform.iforms.cmd;

import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.workform.manager.formimps.UtilFormData;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.api.client.wfClientExtend.WfqueryTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormDataQueryCmd extends  MultiCommand{
	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(FormDataQueryCmd.class);
	public String query(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,IMessageHandler messageHandler,ViewHelper viewHelper) throws Exception{
     	// The organ's id and name, not the employee's own, act as the user identity for both the
     	// task query and the form data.
     	String userId =GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
     	String	userName = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName();
    	 WfqueryTask qTsk = new WfqueryTask(userId, userName);
 		String taskKind = req.getParameter("process_kind");
 		String formId = req.getParameter("formId");
 		
 		//查询参数
		String resourceReqId = req.getParameter("process_creator");	
		String processType = req.getParameter("processType");
		//--开始时间
		Date start = null;
		Date end = null;
		String sDate = req.getParameter("process_startTime");
		// A missing or empty start date, or one that fails conversion, leaves the lower bound
		// null.
		if((sDate!=null) && (!"".equals(sDate))){
			try{	
				start = (Date) ObjectType.simpleTypeConvert(sDate, "java.sql.Date", null, null);
			}catch(GeneralException e){
				start = null;
			}			
		}
		//--结束时间
		sDate = req.getParameter("process_endTime");
		if((sDate!=null) && (!"".equals(sDate))){
			// The end date gets a 23:59:59 time appended before conversion; a conversion failure
			// leaves the upper bound null.
			sDate = sDate +" 23:59:59";
			try{	
				end = (Date) ObjectType.simpleTypeConvert(sDate, "java.sql.Date", null, null);
			}catch(GeneralException e){
				end = null;
			}			
		}
		try {
			
			FormData appCon = null;			
			appCon = UtilFormData.getRequestData(req, userId, userName,formId);
			
			List returnList = qTsk.queryTask(appCon, processType, null, taskKind, start, 
					end, resourceReqId, -1);
			// A null result becomes an empty list, so the loop and the request attribute always
			// get a list.
			if (returnList == null)
				returnList = new ArrayList();
			//设置任务标题信息
			Map mm = null;
			for(int i=0;i<returnList.size();i++){
				mm =(Map) returnList.get(i);
				if(mm.get("SUBJECT") == null){
					mm.put("SUBJECT", mm.get("sysProcessName"));
				}
			}
			req.setAttribute(Global.getString("flexgrid.data"), returnList);
			
		} catch (Exception e) {
						
			log.debug(e);
			// Any failure is logged at debug level and rethrown unchecked, so the grid attribute
			// is not set.
			throw new RuntimeException(e);
		}
		// With no process_kind parameter, this yields the view name "query.null".
		return  "query."+taskKind ;
	}

}
