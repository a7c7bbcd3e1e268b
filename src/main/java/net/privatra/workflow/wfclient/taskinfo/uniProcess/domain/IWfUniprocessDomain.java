package net.privatra.workflow.wfclient.taskinfo.uniProcess.domain;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;

/**
 * 该接口用于WfUniprocess表的数据的操作, 包含插入, 更新, 删除和取得等基本操作.
 */
public interface IWfUniprocessDomain {
	/**
	 * 删除指定持久层对象的数据.
	 */
	void deleteWfUniprocess(String id);

	/**
	 * 根据指定的主键值,取得一条记录的数据.
	 */
	WfUniprocess getWfUniprocess(String id);

	/**
	 * 返回一个分页的数据集.
	 */
	Page getAllWfUniprocess(RowSelection rowSelection, Map map);

	/**
	 * 返回一个 （无需分页）集合.
	 */
	List getAllWfUniprocessNoPage(Map map);

	/**
	 * 增加一个新的持久层对象到库中.
	 */
	WfUniprocess insertWfUniprocess(WfUniprocess WfUniprocess);

	/**
	 * 更新不同的数据库数据集.
	 */
	WfUniprocess updateWfUniprocess(WfUniprocess WfUniprocess);

}
