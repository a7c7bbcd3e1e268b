package net.privatra.workflow.wfclient.log;

import java.util.Map;

/**
 * 项目名称：工作流客户端
 * 功能说明：公文流转监控信息记录
 */

public interface IMonitorInfoLog {
	  
    /**
     * 判断当前流程运行状态是否需要紧急处理
     * @param processId 流程Id
     * @param activityId 环节编号
     * @return true 流程运行状态是要紧急处理的;false 流程运行状态不是紧急处理
     */
    public boolean isUrgency(String processId, String activityId);   
	  
	  /**
	     * 保存监控操作信息
	     * 表单表id、流程Id、操作类型(/监控/催办/待办转移/反馈/强制转交下一环节/改变责任人/冻结/恢复|)、操作人Id、操作时间、
	     * 监控意见、紧急催办标记、紧急催办标记说明、特提标记、延期批准标记、延长回复时间	 */
    public void insertMonitorInfo(Map map);
	
}
