package net.privatra.workflow.wfclient.taskinfo.accredit.service;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

public interface IWfTaskaccreditService {
	//删除
	public void deleteWfTaskaccredit(String id);

	/**
	根据ID获得对象
	@param id 主键
	@return WfTaskaccreditView
	*/
	public WfTaskaccreditView getWfTaskaccreditView(String id);

	/**
	获得所有的WfTaskaccredit
	@param rowSelection 分页对象
	@return Page 包含了所有的WfTaskaccredit的page
	*/
	public Page getAllWfTaskaccredit(RowSelection rowSelection,Map condition);

	/**
	获得所有的WfTaskaccredit
	@param condition 条件
	@return List 包含了所有的WfTaskaccredit的List
	*/
	public List getAllWfTaskaccreditNoPage(Map condition);
	
	/**
	添加一个WfTaskaccredit对象
	@param wfTaskaccreditView 
	@return WfTaskaccreditView
	*/
	public WfTaskaccreditView insertWfTaskaccredit(WfTaskaccreditView wfTaskaccreditView);

	/**
	修改一个WfTaskaccredit对象
	@param wfTaskaccreditView 
	@return WfTaskaccreditView
	*/
	public WfTaskaccreditView updateWfTaskaccredit(WfTaskaccreditView wfTaskaccreditView);
	
	/**
	 * True when an active record (FLAG 1) already exists for the same oldorganid, type and dataid.
	 */
	public boolean existAgentForTask(WfTaskaccredit wfTaskaccredit);
	/**
	 * Returns the first active record for that organ, data id and type, queried with today's date
	 * as NowDate, or null.
	 */
	public WfTaskaccredit getWfTaskaccreditInUseByNow(String oldUserIds,String dealId,String type);
	/**
	 * Sets FLAG to 0 on active records whose ENDTIME is before today and returns the updated row
	 * count.
	 */
	public int updateNotInUse();
}
