package net.privatra.workflow.instance.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.instance.ProcessEnd;

/**
 * <p>
 * Title: IProcessEndDao 流程历史表
 * </p>
 * <p>
 * Description: ProcessEnd对象数据层接口。
 * </p>
 */
public interface IProcessEndDao {
	/**
	 * 删除ProcessEnd
	 * 
	 * @param processId
	 */
	public void deleteProcessEnd(String processId);

	/**
	 * 获取ProcessEnd
	 * 
	 * @param processId
	 * @return ProcessEnd
	 */
	public ProcessEnd getProcessEnd(String processId);

	/**
	 * 添加ProcessEnd
	 * 
	 * @param actProcessEnd
	 * @return ProcessEnd
	 */
	public ProcessEnd insertProcessEnd(ProcessEnd actProcessEnd);

	/**
	 * 更新ProcessEnd
	 * 
	 * @param actProcessEnd
	 * @return ProcessEnd
	 */
	public ProcessEnd updateProcessEnd(ProcessEnd actProcessEnd);

	/**
	 * 获取所有ProcessEnd
	 * 
	 * @return ArrayList
	 */
	public List queryAll();

	/**
	 * 获取ProcessEnd通过processId
	 * 
	 * @param processId
	 * @return ArrayList
	 */
	public List queryAllByProcessId(String processId);

	/**
	 * 获取ProcessEnd通过mgrName
	 * 
	 * @param mgrName
	 * @return ArrayList
	 */
	public List queryAllByMgrName(String mgrName);

	/**
	 * 获取ProcessEnd通过currentState
	 * 
	 * @param stateList
	 * @param orderBy
	 * @return ArrayList
	 */
	public List queryAllByCurrentState(List stateList, String orderBy);

	/**
	 * 通过会签请求Id查询历史流程
	 * 
	 * @param resRequesterId
	 * 
	 * @return ArrayList
	 */
	public List queryAllByResRequesterId(String resRequesterId);

	/**
	 * 获取where sql语句查询的流程
	 * 
	 * @param whereSql
	 * 
	 * @return ArrayList
	 */
	public List queryAllByWhereSql(String whereSql);

	/**
	 * Query process ends
	 * 
	 * @param whereSql
	 * @param fromDate
	 * @param thruDate
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql, Timestamp fromDate,
			Timestamp thruDate);

	/**
	 * 已办流程查询
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getEndList(RowSelection rowSelection, Map values);

	/**
	 * 根据页大小查询已经处理流程
	 * 
	 * @param pageSize
	 * @param values
	 * @return
	 */
	public List getEndList(int pageSize, Map values);

	/**
	 * 已办流程监控查询
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getEndAdminList(RowSelection rowSelection, Map values);

	/**
	 * EDoc query for ended process
	 * 
	 * @param values
	 * @return
	 */
	public List getEdocEndList(Map values);

	/**
	 * Query process end by some conditions
	 * 
	 * @param whereSql
	 * @return
	 */
	public int queryCountByCondition(String whereSql);
}
