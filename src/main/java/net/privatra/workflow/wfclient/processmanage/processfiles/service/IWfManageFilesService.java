/*
 * Declares the operations on managed file records, each addressed by a process type plus a file
 * name: single and batch delete, lookup by key or by a condition string, paged and unpaged listing
 * with a parameter map, and insert and update that take and return view objects.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.service;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfManageFilesView;

public interface IWfManageFilesService {

    public int batchdeleteWfManageFiles(String[] processType,String[] fileName);
    
    public int deleteWfManageFiles(String processType,String fileName);

    public WfManageFilesView getWfManageFilesView(String processType,String fileName);
    
    public WfManageFilesView findByCondition(String condition);

    public Page getAllWfManageFiles(RowSelection rowSelection, Map oParam);
    public List getAllWfManageFilesNoPage(Map oParam);
    
    
    public WfManageFilesView insertWfManageFiles(WfManageFilesView viewWfManageFiles);
    public WfManageFilesView updateWfManageFiles(WfManageFilesView viewWfManageFiles);
  
}
