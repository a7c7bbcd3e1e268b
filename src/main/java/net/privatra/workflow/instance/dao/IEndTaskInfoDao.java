package net.privatra.workflow.instance.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;

/**
 * <p>
 * Title: IEndTaskInfoDao 流程监控
 * </p>
 * <p>
 * Description: EndTaskInfo数据层接口。
 * </p>
 */

public interface IEndTaskInfoDao {

	/**
	 * Get create finished processes
	 * 
	 * @param resKey
	 * @param resType
	 * @param processType
	 * @param processReserveType
	 * @param process
	 * @return
	 */
	public List getCreateFinishedProcesses(String resKey, String resType,
			String processType, String processReserveType, String process);

	/**
	 * Get create finished process
	 * 
	 * @param userId
	 * @param processId
	 * @return
	 */
	public EndTaskInfoInterface getCreateFinishedProcesses(
			String userId, String processId);

	/**
	 * Get participate finished processes
	 * 
	 * @param resKey
	 * @param resType
	 * @param processType
	 * @return
	 */
	public List getParticipateFinishedProcesses(String resKey,
			String resType, String processType, String processReserveType,
			String process);

	/**
	 * Get participate finished processes
	 * 
	 * @param userId
	 * @param processId
	 * @return
	 */
	public EndTaskInfoInterface getParticipateFinishedProcesses(
			String userId, String processId);

	/**
	 * 获取特定人的流程监控
	 * 
	 * @param whereSql
	 * @return
	 */
	public List getParticipateFinishedProcesses(String whereSql);

	/**
	 * 通过时间和登陆人进行流程监控查询
	 * 
	 * @param whereSql
	 * @param fromDate
	 * @param thruDate
	 * @return
	 */
	public List getParticipateFinishedProcesses(String whereSql,
			Timestamp fromDate, Timestamp thruDate);

	/**
	 * get count of process states with each process type
	 * 
	 * @return
	 */
	public List countWithType(Map values);

	/**
	 * get count of process states with each process
	 * 
	 * @return
	 */
	public List countWithProcess(Map values);

	/**
	 * get count of forms
	 * 
	 * @param values
	 * @return
	 */
	public int countEdocTaskInfo(Map values);
}
