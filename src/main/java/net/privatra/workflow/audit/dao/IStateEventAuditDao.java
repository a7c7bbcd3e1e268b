package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.StateEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IStateEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteStateEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    StateEventAudit getStateEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    StateEventAudit insertStateEventAudit(StateEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    StateEventAudit updateStateEventAudit(StateEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllStateEventAudit();

}
