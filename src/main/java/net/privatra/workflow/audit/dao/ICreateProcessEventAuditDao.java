package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.CreateProcessEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface ICreateProcessEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteCreateProcessEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    CreateProcessEventAudit getCreateProcessEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    CreateProcessEventAudit insertCreateProcessEventAudit(CreateProcessEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    CreateProcessEventAudit updateCreateProcessEventAudit(CreateProcessEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllCreateProcessEventAudit();

}
