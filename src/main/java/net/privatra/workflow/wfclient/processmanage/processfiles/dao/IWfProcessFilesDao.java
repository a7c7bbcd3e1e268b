package net.privatra.workflow.wfclient.processmanage.processfiles.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;

public interface IWfProcessFilesDao {
	
	/**Deletes a WfProcessFiles data from the database by ProcessId*/
	public int deleteWfProcessFiles(String processId);

	public int batchdeleteWfProcessFiles(String[] processId);

	/** Obtains a WfProcessFiles data from the database by ProcessId*/
	public WfProcessFiles getWfProcessFiles(String processId);
	
	/** Queries page info from the database by search condition, pageable*/
	public Page getAllWfProcessFiles(RowSelection rowSelection, Map searchCondition);
	
	/** Queries page info from the database by search condition*/
	public List getAllWfProcessFilesNoPage(Map searchCondition);

	/** Executes Insert operation on the database to add a WfProcessFiles data to the database*/
	public WfProcessFiles insertWfProcessFiles(WfProcessFiles wfProcessFiles);
	
	/** Executes Update operation on the database to update a WfProcessFiles data to the database*/
	public boolean updateWfProcessFiles(WfProcessFiles wfProcessFiles);
	
	public WfProcessFiles findByCondition(String expression);
	
	public String getSearchCondition(Map searchCondition);
	
	public Page queryPageByCondition(String expression, RowSelection rowSelection);
	
	/** Queries page info from the database by no page*/
	public List queryListByCondition(String expression);
}
