package net.privatra.workflow.wfclient.log;

import java.util.Map;

/**
 * 项目名称：工作流客户端
 * 功能说明：公文流转操作日志记录
 * 日志信息包括：表单Id、流程Id、处理人Id、处理|Before.检查状态|BeforeAdvanced.检查状态|Al.调整流程变量值|….|Finished.结束流转|
 * 限定流程|限定表单|追回.预办理状态|重填.预办理状态|Monitor.保存监控信息|…onMonitorAdvancedNew.保存监控信息|Abortive.遍动流转状态|
 */

public interface IAdjunctOperateLog {

    /**
     * 表单表Id、流程Id、处理人Id、操作、操作时间、处理类型(1,暂存;2，确定提交;3,撤办;4，退文,5：重负责等)、可追回状态(0:否;1:是)、
     * 追回状态(-1：不可追回; 0：不允许追回；1：可追回)、退回状态(-1：不可处理; 0：不允许处理；1：可处理
     * 选择下一环节、选择意见类别	 */
    public void insertOperateLog(Map map);
}
