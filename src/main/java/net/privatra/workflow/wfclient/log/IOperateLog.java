package net.privatra.workflow.wfclient.log;

import java.util.Map;

/**
 * 项目名称：工作流客户端
 * 功能说明：公文流转操作日志记录
 * 日志信息包括：流程Id、操作人名字、操作时间、操作名称、操作选择活动的名字 */

public interface IOperateLog{
	
    /**
     * LOGID(STRING) /LOGID, PROCESSID(STRING)/流程Id,  ACTIVITY_NAME_SRC (STRING)/源节点名称，
     * ACTIVITY_NAME_TAR(STRING)/目标节点名称,
     * OPERATOR_SRC_NAME(STRING)/源节点操作人名字(多个操作人中间                使用;隔开)，
     * OPERATOR_TAR_NAME(STRING)/目标节点操作人名字(多个操作人中间                使用;隔开)，
     * OPERATE_NAME(STRING)/操作名称， OPERATE_TIME(STRING)/操作时间
     */
    public void insertLog(Map map);
    
}
