package net.privatra.workflow.wfclient.taskinfo.accredit.domain;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;

/**
 * Domain contract. The implementation forwards every call to IWfTaskaccreditDao, so condition maps
 * reach the DAO unchanged.
 */
public interface  IWfTaskaccreditDomain{
	//删除
	public void deleteWfTaskaccredit(String id);

	/**
	根据ID获得对象
	@param id 主键
	@return WfTaskaccredit
	*/
	public WfTaskaccredit getWfTaskaccredit(String id);

	/**
	获得所有的WfTaskaccredit
	@param rowSelection 分页对象
	@return Page 包含了所有的WfTaskaccredit的page
	*/
	public Page getAllWfTaskaccredit(RowSelection rowSelection,Map condition);
	/**
	 * Uses the same condition keys as the paged query, but with no RowSelection limit.
	 */
	public List getAllWfTaskaccreditNoPage(Map condition);
	
	/**
	添加一个WfTaskaccredit对象
	@param wfTaskaccredit 
	@return WfTaskaccredit
	*/
	public WfTaskaccredit insertWfTaskaccredit(WfTaskaccredit wfTaskaccredit);

	/**
	修改一个WfTaskaccredit对象
	@param wfTaskaccredit 
	@return WfTaskaccredit
	*/
	public WfTaskaccredit updateWfTaskaccredit(WfTaskaccredit wfTaskaccredit);
}
