package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.ActivityEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IActicityEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteActivityEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    ActivityEventAudit getActivityEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    ActivityEventAudit insertActivityEventAudit(ActivityEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    ActivityEventAudit updateActivityEventAudit(ActivityEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllActivityEventAudit();

}
