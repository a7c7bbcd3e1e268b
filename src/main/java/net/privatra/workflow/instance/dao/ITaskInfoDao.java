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
	 * @param rId
	 * @param userId
	 * @return
	 */
	public List queryAllForResource(String rId, String userId);

	/**
	 * Query Task Infos for role resource ID
	 * 
	 * @param rId
	 * @param userId
	 * @return
	 */
	public List queryForRoleResource(String rId, String processType,
			String userId);

	/**
	 * Query Task Infos for create
	 * 
	 * @param processType
	 * @param resourceId
	 * @return
	 */
	public List qyeryForCreate(String processType, String resourceId);

	/**
	 * Query Task Infos for create
	 * 
	 * @param processType
	 * @param processState
	 * @param processStateNot
	 * @param resourceId
	 * @return
	 */
	public List queryForResource(String processType, String processState,
			String processStateNot, String resourceId,
			String sqlCondition, String readMark);

	/**
	 * Query old task infos for cooperator
	 * 
	 * @param processId
	 *            process Id
	 * @param activityId
	 *            activity Id
	 * @param userId
	 *            user Id
	 * @param processState
	 *            process State
	 * @param noProcessState
	 *            no process state
	 * @return
	 */
	public List queryOldTaskInfo(String processId, String activityId,
			String userId, String processState, String noProcessState, String status);

	/**
	 * Query RsTaskInfo for cooperator
	 * 
	 * @param processId
	 *            process Id
	 * @param activityId
	 *            activity Id
	 * @param userId
	 *            user Id
	 * @param processState
	 *            process State
	 * @param noProcessState
	 *            no process state
	 * @return
	 */
	public List queryResTaskInfo(String processId, String activityId,
			String userId, String processState, String noProcessState, String readMark);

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
	 * @param processTypes
	 * @param states
	 * @return
	 */
	public List countWithType(List processTypes, List states);

	/**
	 * 获取特定状态的所有工步流程
	 * 
	 * @param processId
	 * @param activityIds
	 * @param states
	 * @return
	 */
	public List countWithProcess(String processId, List activityIds,
			List states);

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
