package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.AssignmentEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IAssignmentEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteAssignmentEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    AssignmentEventAudit getAssignmentEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    AssignmentEventAudit insertAssignmentEventAudit(AssignmentEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    AssignmentEventAudit updateAssignmentEventAudit(AssignmentEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllAssignmentEventAudit();

    /**
     * 根据processInstanceId查询赋予事件记录
     * @param processInstanceId 流程实例ID
     * @return
     */
    List queryAssEventList(String processInstanceId);
}
