package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.ResponsibleAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IResponsibleAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteResponsibleAudit(String id);

    /**
     * 删除审计事件
     * @param eventAuditId
     * @param resourceUsername
     * @param resourceRelationship
     */
    void deleteResponsibleAudit(String eventAuditId, String resourceUsername, String resourceRelationship);
    
    /**
     * 获取审计事件实例
     * @param eventAuditId
     * @param resourceUsername
     * @param resourceRelationship
     * @return
     */
    ResponsibleAudit getResponsibleAudit(String eventAuditId, String resourceUsername, String resourceRelationship);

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
