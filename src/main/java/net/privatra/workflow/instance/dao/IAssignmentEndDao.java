package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.AssignmentEnd;

/**
 * <p>
 * Title: IAssignmentEndDao 指派历史表
 * </p>
 * <p>
 * Description: AssignmentEnd数据层接口。
 * </p>
 */

public interface IAssignmentEndDao {

	/**
	 * 删除AssignmentEnd
	 * 
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 */
	public void deleteAssignmentEnd(String activityId, String userId);

	/**
	 * 添加AssignmentEnd
	 * 
	 * @return AssignmentEnd
	 */
	public AssignmentEnd insertAssignmentEnd(
			AssignmentEnd actAssignmentEnd);

	/**
	 * 更新AssignmentEnd
	 * 
	 * @return AssignmentEnd
	 */
	public AssignmentEnd updateAssignmentEnd(
			AssignmentEnd actAssignmentEnd);

	/**
	 * 获取所有AssignmentEnd
	 * 
	 * @return List
	 */
	public List queryAll();

	/**
	 * 获取AssignmentEnd
	 * 
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 * @return AssignmentEnd
	 */
	public AssignmentEnd getAssignmentEnd(String activityId, String userId);

	/**
	 * Query assignmentEnd by where sql
	 * 
	 * @param whereSql
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql);
}
