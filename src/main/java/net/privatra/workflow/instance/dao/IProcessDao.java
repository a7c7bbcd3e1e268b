package net.privatra.workflow.instance.dao;

import java.sql.Timestamp;
import java.util.List;

import net.privatra.workflow.instance.Process;

/**
 * <p>
 * Title: IProcessDao 流程
 * </p>
 * <p>
 * Description: Process对象数据层接口。
 * </p>
 */
public interface IProcessDao {

	/**
	 * 删除Process
	 * 
	 * @param processId
	 */
	public void deleteProcess(String processId);

	/**
	 * 获取Process
	 * 
	 * @param processId
	 * @return Process
	 */
	public Process getProcess(String processId);

	/**
	 * 添加Process
	 * 
	 * @param process
	 * @return Process
	 */
	public Process insertProcess(Process process);

	/**
	 * 更新Process
	 * 
	 * @param process
	 * @return Process
	 */
	public Process updateProcess(Process process);

	/**
	 * 获取所有Process
	 * 
	 * @return ArrayList
	 */
	public List queryAll();

	/**
	 * 获取Process通过mgrName
	 * 
	 * @param mgrName
	 * @return ArrayList
	 */
	public List queryAllByMgrName(String mgrName);

	/**
	 * 获取Process通过currentState
	 * 
	 * @param stateList
	 * @param orderBy
	 * @return ArrayList
	 */
	public List queryAllByCurrentState(List stateList, String orderBy);

	/**
	 * 获取where sql语句查询的流程
	 * 
	 * @param whereSql
	 * 
	 * @return ArrayList
	 */
	public List queryAllByWhereSql(String whereSql);

	/**
	 * Various query for all processes
	 * 
	 * @param whereSql
	 * @param fromDate
	 * @param thruDate
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql, Timestamp fromDate,
			Timestamp thruDate);

	/**
	 * 通过会签请求Id查询process
	 * 
	 * @param resRequesterId
	 * 
	 * @return ArrayList
	 */
	public List queryAllByResRequesterId(String resRequesterId);

	/**
	 * 通过条件查询流程数目
	 * 
	 * @param whereSql
	 * @return
	 */
	public int queryCountByCondition(String whereSql);

}
