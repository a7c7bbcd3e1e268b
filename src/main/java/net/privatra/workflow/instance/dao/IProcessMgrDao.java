package net.privatra.workflow.instance.dao;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.instance.ProcessMgr;

/**
 * <p>
 * Title: IProcessMgrDao
 * </p>
 * <p>
 * Description: ProcessMgr数据层接口。
 * </p>
 */
public interface IProcessMgrDao {
	/**
	 * 删除ProcessMgr
	 * 
	 * @param mgrName
	 */
	public void deleteProcessMgr(String mgrName);

	/**
	 * 获取ProcessMgr
	 * 
	 * @param mgrName
	 * @return ProcessMgr
	 */
	public ProcessMgr getProcessMgr(String mgrName);

	/**
	 * 添加ProcessMgr
	 * 
	 * @param processMgr
	 * @return ProcessMgr
	 */
	public ProcessMgr insertProcessMgr(ProcessMgr processMgr);

	/**
	 * 更新ProcessMgr
	 * 
	 * @param processMgr
	 * @return ProcessMgr
	 */
	public ProcessMgr updateProcessMgr(ProcessMgr processMgr);

	/**
	 * 获取所有ProcessMgr
	 * 
	 * @return List
	 */
	public List queryAll();

	/**
	 * Paged admin query. values holds the criteria, as in the other Map-based page queries here,
	 * and rowSelection chooses the page.
	 */
	public Page queryProcessMgrAdmin(RowSelection rowSelection, Map values);

	/**
	 * whereSql is a condition string supplied whole by the caller, like the one
	 * queryListByCondition takes. The result is a plain list, not a page.
	 */
	public List queryByWhereSql(String whereSql);

	/**
	 * 查询所有ProcessMgr模板
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getAllWfProcessMgr(RowSelection rowSelection, Map values);

	/**
	 * 查询所有的ProcessMgr最新版本
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getAllNewVersionWfProcessMgr(RowSelection rowSelection,
			Map values);

	/***
	 * 返回所有最新版本的模板
	 * 
	 * @return
	 */
	public List queryAllNewVersion();

	/**
	 * 获取查询条件
	 * 
	 * @return String
	 */
	public String getSearchCondition(Map values);

	/**
	 * 根据条件查询
	 * 
	 * @param whereStr
	 * @param rowSelection
	 * @return
	 */
	public Page queryPageByCondition(String whereStr, RowSelection rowSelection);

	/**
	 * 根据条件查询
	 * 
	 * @param whereStr
	 * @return
	 */
	public List queryListByCondition(String whereStr);

	/**
	 * 根据流程定义id获取最新的模板
	 * 
	 * @param wfDefineId
	 * @return
	 */
	public ProcessMgr getNewVersionProcessMgrByDefId(String wfDefineId);
}
