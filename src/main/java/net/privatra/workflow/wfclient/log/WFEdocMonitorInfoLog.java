/*
 * Builds monitor-operation records for document flow and hands them to the IMonitorInfoLog
 * supplied by WfContainer. The two record-building methods read request parameters, choose which
 * fields to fill from operateType, take the operator from the current session's organ and the
 * subject from the form data, then pass the map to the Map overload. That overload catches any
 * logger failure and only writes it to the debug log. The request and UtilMRequest versions follow
 * the same steps line for line, so a change to one needs the same change in the other.
 */
package net.privatra.workflow.wfclient.log;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.UtilMRequest;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.instance.TaskInfo;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.TaskInfoUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**   
 * @类功能说明: 		公文流转监控操作日志
 */
public class WFEdocMonitorInfoLog {

	private static Log log = LogFactory.getLog(WFEdocMonitorInfoLog.class);
	
	/**
	 * 判断当前流程环节是否需要紧急处理
	 * @return true 紧急;false 不紧急
	 */
	public static boolean isUrgency(String processId, String activityId){
		// The answer comes entirely from the WfContainer logger; with DefaultMonitorInfoLogImpl it
		// is always false.
		return WfContainer.getMonitorInfoLog().isUrgency(processId, activityId);
	}
	
	/**
	 * 插入流转消息到数据库
	 * @param map  Map{}Map参数详细描述：
	 * 表单表id、流程Id、操作类型(/监控/催办|待办转移|反馈|强制转交下一环节|改变责任人|冻结/恢复/督办|)、
	 * 操作人Id、操作时间、操作说明、紧急催办标记、紧急催办标记、说明、特提标记、延期批准标记、延长回复时间
	 */
	public static void insertEdocMonitorInfo(Map map){
		// Any exception from the logger is caught here, so a failed write never interrupts the
		// flow operation that called it; the map's contents go into the debug message.
		try {
			WfContainer.getMonitorInfoLog().insertMonitorInfo(map);
		} catch (Exception e) {
			log.debug("记录监控操作日志发生异常,日志数据是：[" + map + "]", e);
		}

	}
	
	/**
	 * 插入流转消息到数据库
	 * @param request 
	 * @param operateType  操作类型：1,监控;2,待办转移;3,反馈;4,强制转交下一环节;
	 * 5.冻结;6.恢复;7.督办
	 */
	public static Map insertEdocMonitorInfo(HttpServletRequest request, String operateType) {

		// These generic parameter names give the defaults; operateType 1 replaces most of them
		// with upper-case names such as PROCESS_ID and FORM_ID.
		String formId = request.getParameter("curFormId");
        String procDefName = request.getParameter("curFlowName");
		
		String processId = request.getParameter("processId");
		String activityName = request.getParameter("curActivityName");
		String activityId = request.getParameter("activityId");
		String infoNote = request.getParameter("OPERATE_REASON");//操作说明
		String activityManager = request.getParameter("activityUser");
		String mannerCodes = request.getParameter("DCWORK_ACTIVITY_MSGTYPES");
	
		//强制转交下一环节 
		String newActivityName = "";//下一环节
		// Kept for every type except 4 and 7, which replace it with nextActivityPartyName.
		String messagePersons = request.getParameter("MESSAGE_MANAGER");//下一环节
		
		//冻结/恢复
		String thawTime	= "";//恢复时间
		String freezeTime = "";//冻结时间
		
        //监控
		String limitTime = "";//处理到期时间
		String activatedTime = "";//到达时间
		// Type 1 is the only branch that replaces these "0" defaults, and getParameter returns
		// null for a parameter the request lacks, so the record can then hold null.
		String isOvertime = "0";//是否逾期
		String isUrgency = "0";//是否紧急:1,紧急;0不紧急
		
		//改变责任人 
		String newOperatorId = "";//新责任人id
		String newOperatorName = "";//新责任人名称
		String oldOperatorId = "";//旧责任人ID
		String oldOperatorName = "";//旧责任人名称	
		String newUserNote = "";//新责任人意见
		String oldUserNote = "";//旧责任人意见
		
		//反馈 
		String previousUserId = "";//反馈人id
		String previousUserName = "";//反馈人名称
		
		// Type 1 reads DATA_ID instead; the chosen dataId and formId together select the form data
		// used for the subject below.
		String dataId = request.getParameter("Ins_DATAID");
		// Only one branch runs. For "5", thawTime is RESUME_DATE and freezeTime is now; for "6",
		// thawTime is now and freezeTime stays "". "3" and any unlisted value leave every default
		// in place.
		if("4".equals(operateType) || "7".equals(operateType)){
			newActivityName = request.getParameter("nextActivityDisName");
			messagePersons = request.getParameter("nextActivityPartyName");
		} else if("6".equals(operateType)){//恢复
			thawTime = UtilDateTime.nowDateString();
		} else if("5".equals(operateType)){//冻结
			thawTime = request.getParameter("RESUME_DATE");
			freezeTime = UtilDateTime.nowDateString();
		} else if("1".equals(operateType)){//监控
			processId =  request.getParameter("PROCESS_ID");
	        activityId = request.getParameter("ACTIVITY_ID");
	        activityName = request.getParameter("ACTIVITY_NAME");
	        infoNote = request.getParameter("INFO_NOTE");
	        limitTime = request.getParameter("LIMIT_TIME");
	        activatedTime = request.getParameter("ACTIVATED_TIME");
	        isOvertime = request.getParameter("IS_OVERTIME");
	        isUrgency = request.getParameter("IS_URGENCY");
	        
	        formId = request.getParameter("FORM_ID");
			activityManager = request.getParameter("ACTIVITY_USER");
			mannerCodes = request.getParameter("MANNER_CODES");
			
			dataId = request.getParameter("DATA_ID");
	        
		}else if("2".equals(operateType)){//改变责任人  
			newOperatorId = request.getParameter("NEW_USER_ID");
			newOperatorName = request.getParameter("NEW_USER_NAME");
			oldOperatorId = request.getParameter("OLD_USER_ID");
			oldOperatorName =  request.getParameter("OLD_USER_NAME");
			newUserNote = request.getParameter("NEW_USER_NOTE");
			oldUserNote = request.getParameter("OLD_USER_NOTE");
			// Uses processId and activityId from the generic parameters, since this branch does
			// not replace them; if no TaskInfo is found the previous-user fields stay "".
			TaskInfo ti = TaskInfoUtils.getTaskInfo(processId, activityId);
			if(ti != null){
				previousUserName = ti.getPreviousResourceName();
				previousUserId = ti.getPreviousResource();
			}
			
		}else if("3".equals(operateType)){
		
		}

		// The operator id and name come from the session's employee organ, not from the request,
		// so they are the same whatever operateType is.
		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();//处理人id
		String userName = organ.getOrganName();//处理人姓名
	
		String edocSubject = "";
		FormData formData = null;

		// Unlike a logger failure, a failed form lookup is rethrown as RuntimeException, so the
		// method ends before any record is built or written.
		try {
			formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("获取表单数据失败:", e);
			throw new RuntimeException("获取表单数据失败：", e);
		}
		// A null or empty SUBJECT falls back to curFlowName, which is read from that parameter for
		// every operateType, type 1 included.
		edocSubject = ClientUtils.getReserveDataAsString(formData, "SUBJECT");
		if(edocSubject==null || edocSubject.equals("")) {
			edocSubject = procDefName;
		}

		// Every field is put even when unused by the operation type, so the logger always receives
		// the same key set; INFO_ID is left "" here.
		Map mlog = new HashMap();
		mlog.put("INFO_ID", "");//流水Id
		mlog.put("INFO_TYPE", operateType);
		mlog.put("SUBJECT", edocSubject);

		mlog.put("PROCESS_ID", processId);
		mlog.put("ACTIVITY_NAME", activityName);		
		mlog.put("OPERATOR_ID", userId);
		mlog.put("OPERATOR_NAME", userName);
		mlog.put("OPERATE_TIME", UtilDateTime.nowDateString());

		mlog.put("INFO_NOTE", infoNote);	
		mlog.put("LIMIT_TIME", limitTime);
		mlog.put("ACTIVATED_TIME", activatedTime);
		mlog.put("IS_OVERTIME", isOvertime);
		mlog.put("IS_URGENCY", isUrgency);
		
		mlog.put("NEW_OPERATOR_ID", newOperatorId);
		mlog.put("NEW_OPERATOR_NAME", newOperatorName);
		mlog.put("OLD_OPERATOR_ID", oldOperatorId);
		mlog.put("OLD_OPERATOR_NAME", oldOperatorName);

		mlog.put("PREVIOUS_OPERATOR_ID", previousUserId);
		mlog.put("PREVIOUS_OPERATOR_NAME", previousUserName);

		mlog.put("OLD_USER_NOTE", oldUserNote);
		mlog.put("NEW_USER_NOTE", newUserNote);
		mlog.put("NEW_ACTIVITY_NAME", newActivityName);
		
		mlog.put("FREEZE_TIME", freezeTime);
		mlog.put("THAW_TIME", thawTime);
		mlog.put("MESSEGE_PERSONS", messagePersons);
		
		mlog.put("ACTIVITY_MANAGER", activityManager);
		mlog.put("MANNER_CODES", mannerCodes);	
		mlog.put("ACTIVITY_ID", activityId);	
		mlog.put("SUBJECT", edocSubject);//标题
		// The returned map is the same one given to the logger, whether or not the write
		// succeeded.
		insertEdocMonitorInfo(mlog);
		
		return mlog;
	}
	
	/**
	 * 插入流转消息到数据库 多子表 单独处理方法
	 * @param mReq 
	 * @param operateType  操作类型：1,监控;2,待办转移;3,反馈;4,强制转交下一环节;
	 * 5.冻结;6.恢复;7.督办
	 */
	public static Map insertEdocMonitorInfo_MultiForm(UtilMRequest mReq, String operateType) {

		// Same parameter names and defaults as the HttpServletRequest version, read through
		// UtilMRequest instead.
		String formId = mReq.getParameter("curFormId");
        String procDefName = mReq.getParameter("curFlowName");
		
		String processId = mReq.getParameter("processId");
		String activityName = mReq.getParameter("curActivityName");
		String activityId = mReq.getParameter("activityId");
		String infoNote = mReq.getParameter("OPERATE_REASON");//操作说明
		String activityManager = mReq.getParameter("activityUser");
		String mannerCodes = mReq.getParameter("DCWORK_ACTIVITY_MSGTYPES");
	
		//强制转交下一环节 
		String newActivityName = "";//下一环节
		String messagePersons = mReq.getParameter("MESSAGE_MANAGER");//下一环节
		
		//冻结/恢复
		String thawTime	= "";//恢复时间
		String freezeTime = "";//冻结时间
		
        //监控
		String limitTime = "";//处理到期时间
		String activatedTime = "";//到达时间
		String isOvertime = "0";//是否逾期
		String isUrgency = "0";//是否紧急:1,紧急;0不紧急
		
		//改变责任人 
		String newOperatorId = "";//新责任人id
		String newOperatorName = "";//新责任人名称
		String oldOperatorId = "";//旧责任人ID
		String oldOperatorName = "";//旧责任人名称	
		String newUserNote = "";//新责任人意见
		String oldUserNote = "";//旧责任人意见
		
		//反馈 
		String previousUserId = "";//反馈人id
		String previousUserName = "";//反馈人名称
		
		String dataId = mReq.getParameter("Ins_DATAID");
		// Same branch rules as the request version: 4 and 7 set the next activity, 5 and 6 set the
		// freeze and thaw times, 1 re-reads the main fields, 2 reads the operator change.
		if("4".equals(operateType) || "7".equals(operateType)){
			newActivityName = mReq.getParameter("nextActivityDisName");
			messagePersons = mReq.getParameter("nextActivityPartyName");
		} else if("6".equals(operateType)){//恢复
			thawTime = UtilDateTime.nowDateString();
		} else if("5".equals(operateType)){//冻结
			thawTime = mReq.getParameter("RESUME_DATE");
			freezeTime = UtilDateTime.nowDateString();
		} else if("1".equals(operateType)){//监控
			processId =  mReq.getParameter("PROCESS_ID");
	        activityId = mReq.getParameter("ACTIVITY_ID");
	        activityName = mReq.getParameter("ACTIVITY_NAME");
	        infoNote = mReq.getParameter("INFO_NOTE");
	        limitTime = mReq.getParameter("LIMIT_TIME");
	        activatedTime = mReq.getParameter("ACTIVATED_TIME");
	        isOvertime = mReq.getParameter("IS_OVERTIME");
	        isUrgency = mReq.getParameter("IS_URGENCY");
	        
	        formId = mReq.getParameter("FORM_ID");
			activityManager = mReq.getParameter("ACTIVITY_USER");
			mannerCodes = mReq.getParameter("MANNER_CODES");
			
			dataId = mReq.getParameter("DATA_ID");
	        
		}else if("2".equals(operateType)){//改变责任人  
			newOperatorId = mReq.getParameter("NEW_USER_ID");
			newOperatorName = mReq.getParameter("NEW_USER_NAME");
			oldOperatorId = mReq.getParameter("OLD_USER_ID");
			oldOperatorName =  mReq.getParameter("OLD_USER_NAME");
			newUserNote = mReq.getParameter("NEW_USER_NOTE");
			oldUserNote = mReq.getParameter("OLD_USER_NOTE");
			// As above, the lookup uses the generic processId and activityId; without a TaskInfo
			// the previous-user fields stay "".
			TaskInfo ti = TaskInfoUtils.getTaskInfo(processId, activityId);
			if(ti != null){
				previousUserName = ti.getPreviousResourceName();
				previousUserId = ti.getPreviousResource();
			}
			
		}else if("3".equals(operateType)){
		
		}

		Organ organ = GetBspInfo.getBspInfo().getEmployee().getOrgan();
		String userId = organ.getOrganId();//处理人id
		String userName = organ.getOrganName();//处理人姓名
	
		String edocSubject = "";
		FormData formData = null;

		try {
			// A failure here is rethrown, so nothing is logged and the caller gets a
			// RuntimeException.
			formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("获取表单数据失败:", e);
			throw new RuntimeException("获取表单数据失败：", e);
		}
		// Falls back to curFlowName when the form's SUBJECT is null or empty.
		edocSubject = ClientUtils.getReserveDataAsString(formData, "SUBJECT");
		if(edocSubject==null || edocSubject.equals("")) {
			edocSubject = procDefName;
		}

		Map mlog = new HashMap();
		mlog.put("INFO_ID", "");//流水Id
		mlog.put("INFO_TYPE", operateType);
		mlog.put("SUBJECT", edocSubject);

		mlog.put("PROCESS_ID", processId);
		mlog.put("ACTIVITY_NAME", activityName);		
		mlog.put("OPERATOR_ID", userId);
		mlog.put("OPERATOR_NAME", userName);
		mlog.put("OPERATE_TIME", UtilDateTime.nowDateString());

		mlog.put("INFO_NOTE", infoNote);	
		mlog.put("LIMIT_TIME", limitTime);
		mlog.put("ACTIVATED_TIME", activatedTime);
		mlog.put("IS_OVERTIME", isOvertime);
		mlog.put("IS_URGENCY", isUrgency);
		
		mlog.put("NEW_OPERATOR_ID", newOperatorId);
		mlog.put("NEW_OPERATOR_NAME", newOperatorName);
		mlog.put("OLD_OPERATOR_ID", oldOperatorId);
		mlog.put("OLD_OPERATOR_NAME", oldOperatorName);

		mlog.put("PREVIOUS_OPERATOR_ID", previousUserId);
		mlog.put("PREVIOUS_OPERATOR_NAME", previousUserName);

		mlog.put("OLD_USER_NOTE", oldUserNote);
		mlog.put("NEW_USER_NOTE", newUserNote);
		mlog.put("NEW_ACTIVITY_NAME", newActivityName);
		
		mlog.put("FREEZE_TIME", freezeTime);
		mlog.put("THAW_TIME", thawTime);
		mlog.put("MESSEGE_PERSONS", messagePersons);
		
		mlog.put("ACTIVITY_MANAGER", activityManager);
		mlog.put("MANNER_CODES", mannerCodes);	
		mlog.put("ACTIVITY_ID", activityId);	
		mlog.put("SUBJECT", edocSubject);//标题
		// Errors from the logger are swallowed by the Map overload; the map is returned either
		// way.
		insertEdocMonitorInfo(mlog);
		
		return mlog;
	}
}
