package net.privatra.workflow.wfclient.processmanage.processfiles.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;

public interface IWfManageFilesDao {
	
	/**Deletes a WfManageFiles data from the database by ProcessType, FileName*/
	public int deleteWfManageFiles(String processType, String fileName);

	public int batchdeleteWfManageFiles(String[] processType, String[] fileName);

	/** Obtains a WfManageFiles data from the database by ProcessType, FileName*/
	public WfManageFiles getWfManageFiles(String processType, String fileName);
	
	/** Queries page info from the database by search condition, pageable*/
	public Page getAllWfManageFiles(RowSelection rowSelection, Map searchCondition);
	
	/** Queries page info from the database by search condition*/
	public List getAllWfManageFilesNoPage(Map searchCondition);

	/** Executes Insert operation on the database to add a WfManageFiles data to the database*/
	public WfManageFiles insertWfManageFiles(WfManageFiles wfManageFiles);
	
	/** Executes Update operation on the database to update a WfManageFiles data to the database*/
	public boolean updateWfManageFiles(WfManageFiles wfManageFiles);
	
	public WfManageFiles findByCondition(String expression);
	
	public String getSearchCondition(Map searchCondition);
	
	public Page queryPageByCondition(String expression, RowSelection rowSelection);
	
	/** Queries page info from the database by no page*/
	public List queryListByCondition(String expression);
}
