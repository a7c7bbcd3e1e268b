/*
 * Shared base for the task query commands: it resolves which organ id to query for and turns
 * date-only request parameters into an inclusive day range.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;

public abstract class TaskInfoCommonQueryCmd extends QueryCommandSupportWithInit {
		/**
		 * An explicit organId parameter wins; when it is null or empty, the organ of the current
		 * employee from GetBspInfo is used.
		 */
		public String getOrganId(HttpServletRequest req){
			
			String userId = req.getParameter("organId");
			if(userId==null||userId.equals("")){
			//从安全公共参数获取构造不同用户
			userId = 	GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		}  
			return userId;
		}
		
		/**
		 * 任务创建、结束时间过滤
		 */
		public Map getTimeBound(HttpServletRequest request){
			// startTime gets " 00:00:00" and endTime " 23:59:59", so two dates cover whole days
			// inclusively; a missing or empty value is stored unchanged under START_TIME or
			// END_TIME.
			java.util.Map m = new HashMap();
			
			String startTime = request.getParameter("startTime");
			String endTime = request.getParameter("endTime");
			
			if(startTime != null && !startTime.equals("")){
				startTime = startTime+" 00:00:00";
			}
			if(endTime != null && !endTime.equals("")){
				endTime = endTime+" 23:59:59";
			}
			m.put("START_TIME",startTime);
			m.put("END_TIME",endTime);
			
			return m;
		}
	}
