/*
 * Defines the key names for a workflow operation-log map and a log method that takes such a map;
 * as shown, log has an empty body, so calling it records nothing and never fails. Each constant's
 * value is its own name, and several, such as PROCESS_ID, OPERATOR_ID, OPERATOR_NAME, SUBJECT and
 * OPERATE_TIME, are the same key strings that WFEdocMonitorInfoLog puts into its monitor records.
 */
package net.privatra.workflow.wfclient.log;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**   
 * @类功能说明: 		工作流操作日志
 */
public class WFProcessLog {
	
	private static Log log = LogFactory.getLog(WFProcessLog.class);
	
	public static final String PROCESS_ID = "PROCESS_ID"; 	//运行时流程Id
	public static final String PROC_DEF_ID = "PROC_DEF_ID"; 	//模板流程Id	
	public static final String PROCESS_NAME = "PROCESS_NAME"; 	//流程名称
	public static final String SUBJECT = "SUBJECT"; 	//流程标题
	public static final String PROCESS_TYPE = "PROCESS_TYPE"; 	//流程类型
	public static final String ACTIVITY_ID_CUR = "ACTIVITY_ID_CUR"; 	//当前活动实例Id
	public static final String ACT_DEF_ID_CUR = "ACT_DEF_ID_CUR"; 	//当前活动定义Id
	public static final String ACTIVITY_NAME_CUR = "ACTIVITY_NAME_CUR"; 	//当前活动名称
	/**
	 * The plural NEXT keys name lists of ids or names for the following activities, with the
	 * separator left to whoever builds the map.
	 */
	public static final String ACTIVITY_IDS_NEXT = "ACTIVITY_IDS_NEXT"; 	//下一个活动实例Ids
	public static final String ACT_DEF_IDS_NEXT = "ACT_DEF_IDS_NEXT"; 	//下一个活动定义Ids
	public static final String ACTIVITY_NAMES_NEXT = "ACTIVITY_NAMES_NEXT"; 	//下一个活动名称
	public static final String OPERATOR_ID = "OPERATOR_ID"; 	//操作人Id
	public static final String OPERATOR_NAME = "OPERATOR_NAME"; 	//操作人
	public static final String OPERATOR_IDS_NEXT = "OPERATOR_IDS_NEXT"; 	//下一环节操作人Ids
	public static final String OPERATOR_NAMES_NEXT = "OPERATOR_NAMES_NEXT"; 	//下一环节操作人
	public static final String OPINION = "OPINION"; 	//意见
	public static final String OPERATE_NAME = "OPERATE_NAME"; 	//操作名称
	public static final String OPERATE_TIME = "OPERATE_TIME"; 	//操作时间

	/**
	 * @方法功能说明：记录流程操作日志
	 * @输入参数：	map 参数列表
	 */
	public static void log(Map map){
		
	}
}
