package net.privatra.workflow.instance.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

/**
 * <p>
 * Title: ITaskInfoDao
 * </p>
 * <p>
 * Description: TaskInfo对象数据层接口。
 * </p>
 */

public interface ITaskInfoDao {
	/**
	 * Query all Task Infos for resource ID
	 * 
	 * @param userId
	 * @param resourceType
	 * @return
	 */
	public List queryAllForResource(String userId, String resourceType);

	/**
	 * Query Task Infos for role resource ID
	 * 
	 * @param userId
	 * @param resourceType
	 * @param states
	 * @return
	 */
	public List queryForRoleResource(String userId, String resourceType,
			String states);

	/**
	 * Query Task Infos for create
	 * 
	 * @param resourceReqId
	 * @param states
	 * @return
	 */
	public List qyeryForCreate(String resourceReqId, String states);

	/**
	 * Query Task Infos for create
	 * 
	 * @param resKey
	 * @param resType
	 * @param processType
	 * @param processReserveType
	 * @return
	 */
	public List queryForResource(String resKey, String resType,
			String processType, String processReserveType,
			String process, String states);

	/**
	 * Query old task infos for cooperator
	 * 
	 * @param resKey
	 *            resource key
	 * @param resType
	 *            resource type
	 * @param processType
	 *            process type
	 * @param processReserveType
	 *            process reserve type
	 * @param process
	 *            process definition Id
	 * @return
	 */
	public List queryOldTaskInfo(String resKey, String resType,
			String processType, String processReserveType, String process, String states);

	/**
	 * Query RsTaskInfo for cooperator
	 * 
	 * @param resKey
	 *            resource key
	 * @param resType
	 *            resource type
	 * @param processType
	 *            process type
	 * @param processReserveType
	 *            process reserve type
	 * @param process
	 *            process definition Id
	 * @return
	 */
	public List queryResTaskInfo(String resKey, String resType,
			String processType, String processReserveType, String process, String states);

	/**
	 * Query task info by where sql
	 * 
	 * @param whereSql
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql);

	/**
	 * Takes the same kind of caller-built whereSql as queryAllByWhereSql and returns a List. The
	 * string must already contain every value it compares against. Unlike the three-argument
	 * overload, no fromDate or thruDate is bound here.
	 */
	public List queryAllUpdateByWhereSql(String whereSql);
	/**
	 * Various query for task info
	 * 
	 * @param whereSql
	 * @param fromDate
	 * @param thruDate
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql, Timestamp fromDate,
			Timestamp thruDate);

	/**
	 * get count of process states with each process type
	 * 
	 * @return
	 */
	public List countWithType(Map values);

	/**
	 * get count of audit grid
	 * 
	 * @return
	 */
	public List countWithSender(Map values);

	/**
	 * get count of audit grid
	 * 
	 * @return
	 */
	public List countWithProcess(Map values);

	/**
	 * 获取特定状态的所有流程名称及流程下的where语句中的流程
	 * 
	 * @param roleIds
	 * @param orgIds
	 * @return
	 */
	public List countWithType(List roleIds, List orgIds);

	/**
	 * 获取特定状态的所有工步流程
	 * 
	 * @param processType
	 * @param roleIds
	 * @param orgIds
	 * @return
	 */
	public List countWithProcess(String processType, List roleIds,
			List orgIds);

	/**
	 * get count of emails
	 * 
	 * @param values
	 * @return
	 */
	public int countEdocTaskInfo(Map values);

	/**
	 * 查询待办流程的列表，面向登陆人
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getDaiBanList(RowSelection rowSelection, Map values);

	/**
	 * Query responser task
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getRoleList(RowSelection rowSelection, Map values);

	/**
	 * 根据页大小查询待办流程的前n条办理流程
	 * 
	 * @param pageSize
	 * @param values
	 * @return
	 */
	public List getTopDaiBanList(int pageSize, Map values);

	/**
	 * 根据关联流程获取流程信息，及流程下的待办流程，返回类型为EdoctFrameTask
	 * 
	 * @param values
	 * @return
	 */
	public List getEdocDaiBanList(Map values);

	/**
	 * 领导查询下属
	 * 
	 * @return
	 */
	public List getRoleTaskList(int pageSize, Map values);
}
