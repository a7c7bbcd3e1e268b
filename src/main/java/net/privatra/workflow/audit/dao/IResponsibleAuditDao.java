package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.ResponsibleAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IResponsibleAuditDao {

    /**
     * 删除审计事件
     * @param processId 流程ID
     */
    void deleteResponsibleAudit(String processId);

    /**
     * 删除审计事件
     * @param processId
     * @param userId
     * @param userType
     */
    void deleteResponsibleAudit(String processId, String userId, String userType);
    
    /**
     * 获取审计事件实例
     * @param processId
     * @param userId
     * @param userType
     * @return
     */
    ResponsibleAudit getResponsibleAudit(String processId, String userId, String userType);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    ResponsibleAudit insertResponsibleAudit(ResponsibleAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    ResponsibleAudit updateResponsibleAudit(ResponsibleAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllResponsibleAudit();
    
    /**
     * 返回列表
     * @return
     */
    List queryAllByWhereSql(String whereSql);

}
