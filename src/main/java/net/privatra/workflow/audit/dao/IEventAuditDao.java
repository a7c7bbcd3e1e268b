package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.EventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    EventAudit getEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    EventAudit insertEventAudit(EventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    EventAudit updateEventAudit(EventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllEventAudit();

    /**
     * Unlike the other queries, these take plain strings.
     */
    List getEventAuditByProcessId(String processId);

    List queryAll(String processId, String auditType, String activityId);

    List queryProcessId(String processId, String auditType, String actDefId, String orderBySql);

}
