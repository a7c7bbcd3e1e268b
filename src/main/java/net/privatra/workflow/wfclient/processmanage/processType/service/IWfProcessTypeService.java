/*
 * Service-level contract mirroring the DAO's delete, lookup, paged and unpaged listing, insert and
 * update. findByCondition is the only condition-string query it exposes. Update here returns the
 * record rather than the DAO's boolean.
 */
package net.privatra.workflow.wfclient.processmanage.processType.service;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

public interface IWfProcessTypeService {

    public  int  		batchdeleteWfProcessType(String[] totypeId);
	public  int  		deleteWfProcessType(String totypeId);
	public WfProcessType getWfProcessTypeView(String totypeId);
	public  Page 		getAllWfProcessType(RowSelection row, Map querymap);
	public  List  		getAllWfProcessTypeNoPage(Map querymap);
	public WfProcessType insertWfProcessType(WfProcessType wfProcessTypeView);
	public WfProcessType  updateWfProcessType(WfProcessType wfProcessTypeView);
	
	
	
	public WfProcessType findByCondition(String condition);
}
