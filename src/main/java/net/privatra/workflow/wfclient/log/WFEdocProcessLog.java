package net.privatra.workflow.wfclient.log;

import com.zalrotia.commons.util.UtilDateTime;

import java.util.HashMap;
import java.util.Map;

import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 项目名称：工作流客户端
 * 功能说明：公文流转操作日志记录
 */

public class WFEdocProcessLog   {

	private static Log log = LogFactory.getLog(WFEdocProcessLog.class);

	/**
	 * 插入流转消息到数据库
	 * @param map 日志记录信息
	 */
	public static void insertEdocProcessLog(Map map) {
		try {
			WfContainer.getOperateLog().insertLog(map);
		} catch (Exception e) {
			log.debug("记录操作日志发生异常,日志数据是：[" + map + "]", e);
		}
	}

	/**
	 * 插入流转消息到数据库
	 * @param subject 标题
	 * @param activityName 活动名
	 * @param objectUserName objectUserName
	 * @param operateName operateName
	 * @param operateUserId operateUserId
	 * @param processId processId
	 */
	public static void insertEdocProcessLog(String subject, String activityName,
			String objectUserName, String operateName, String operateUserId,
			String processId) {

		Map map = new HashMap();
		map.put("activityName", activityName);//节点名称
		map.put("objectUserName", objectUserName);//操作对象人名称
		map.put("operateName", operateName);//操作名称
		map.put("operateTime", UtilDateTime.nowDateString());//操作时间
		map.put("operateUserId", operateUserId);//操作人
		map.put("processId", processId);//流程id
		map.put("subject", subject);//标题
		insertEdocProcessLog(map);
	}
}
