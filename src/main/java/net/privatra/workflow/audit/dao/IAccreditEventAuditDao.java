package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.AccreditEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IAccreditEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteAccreditEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    AccreditEventAudit getAccreditEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    AccreditEventAudit insertAccreditEventAudit(AccreditEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    AccreditEventAudit updateAccreditEventAudit(AccreditEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllAccreditEventAudit();

}
