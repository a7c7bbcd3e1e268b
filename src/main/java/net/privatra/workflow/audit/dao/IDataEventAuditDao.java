package net.privatra.workflow.audit.dao;

import java.util.List;

import net.privatra.workflow.audit.DataEventAudit;

/**
 * <p>Title: 审计事件操作DAO</p>
 */
public interface IDataEventAuditDao {

    /**
     * 删除审计事件
     * @param id 关键字ID
     */
    void deleteDataEventAudit(String id);

    /**
     * 获取审计事件实例
     * @param id 关键字ID
     * @return
     */
    DataEventAudit getDataEventAudit(String id);

    /**
     * 新增审计事件
     * @param EventAudit
     * @return
     */
    DataEventAudit insertDataEventAudit(DataEventAudit EventAudit);

    /**
     * 更新审计事件
     * @param EventAudit
     * @return
     */
    DataEventAudit updateDataEventAudit(DataEventAudit EventAudit);

    /**
     * 返回列表
     * @return
     */
    List queryAllDataEventAudit();

}
