package net.privatra.workflow.wfclient.taskinfo.accredit.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;

/**
 * Persistence contract behind IWfTaskaccreditDomain. Condition maps hold String[] values under
 * keys such as "oldorganidSearch", "typeSearch", "dataIdSearch" and "FLAG".
 */
public interface IWfTaskaccreditDao{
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
	/**
	 * Builds search clause text from a condition map. The two methods below take such SQL text
	 * directly.
	 */
	abstract String getSearchCondition(Map condition);
    abstract WfTaskaccredit findByCondition(String sql);
    abstract List queryListByCondition(String sql);
}
