/*
 * Declares the operations on process definition records keyed by process id, following the
 * managed-files service: delete one or many, lookup by id or condition, paged and unpaged listing,
 * and insert and update of views, plus a detail lookup that joins in the stored XPDL and XML
 * content.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.service;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;

public interface IWfProcessFilesService {

    public int batchdeleteWfProcessFiles(String[] processId);
    
    public int deleteWfProcessFiles(String processId);

    public WfProcessFilesView getWfProcessFilesView(String processId);
    
    public WfProcessFilesView findByCondition(String condition);

    public Page getAllWfProcessFiles(RowSelection rowSelection, Map oParam);
    public List<WfProcessFilesView> getAllWfProcessFilesNoPage(Map oParam);
    
    
    public WfProcessFilesView insertWfProcessFiles(WfProcessFilesView viewWfProcessFiles);
    public WfProcessFilesView updateWfProcessFiles(WfProcessFilesView viewWfProcessFiles);
    
    /**
     * 获取流程定义详情，包含xpdl和xml文件内容<br>
     * 如流程定义未找到则返回null
     * @param processId 流程ID
     * @return 流程定义详情
     */
    public Map getProcessDetail(String processId);
    
    
}
