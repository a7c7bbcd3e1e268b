/*
 * Data-access contract for process-type records. It covers lookup by id, single and batch delete,
 * insert and update. Listing runs from a query map, either paged through a RowSelection into a
 * Page or unpaged into a List. getSearchCondition turns that map into a String, the same type the
 * condition-based find and query methods take.
 */
package net.privatra.workflow.wfclient.processmanage.processType.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

public interface IWfProcessTypeDao {
    public  int  		batchdeleteWfProcessType(String[] totypeId);
	public  int  		deleteWfProcessType(String totypeId);
	public WfProcessType getWfProcessType(String totypeId);
	public  Page 		getAllWfProcessType(RowSelection row, Map querymap);
	public  List  		getAllWfProcessTypeNoPage(Map querymap);
	public WfProcessType  insertWfProcessType(WfProcessType wfProcessType);
	public boolean updateWfProcessType(WfProcessType wfProcessType);    
	
	
	public WfProcessType findByCondition(String condition);
	public String getSearchCondition(Map querymap);
	public Page queryPageByCondition(String condition,RowSelection row);
	public List queryListByCondition(String condition);
}
