package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.Assignment;

/**
 * <p>
 * Title: IAssignmentDao 指派
 * </p>
 * <p>
 * Description: Assingment数据层接口
 * </p>
 */

public interface IAssignmentDao {

	/**
	 * 删除Assignment
	 * 
	 * @param processId
	 *            流程ID
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 */
	public void deleteAssignment(String processId, String activityId,
			String userId);

	/**
	 * 添加Assignment
	 * 
	 * @return Assignment
	 */
	public Assignment insertAssignment(Assignment assignment);

	/**
	 * 更新Assignment
	 * 
	 * @return Assignment
	 */
	public Assignment updateAssignment(Assignment assignment);

	/**
	 * 获取所有Assignment
	 * 
	 * @return List
	 */
	public List queryAll();

	/**
	 * 获取Assignment
	 * 
	 * @param processId
	 *            流程ID
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 * 
	 * @return Assignment
	 */
	public Assignment getAssignment(String processId, String activityId,
			String userId);

	/**
	 * 根据用户名获取Assignment
	 * 
	 * @param username
	 *            用户名
	 * @return List
	 */
	public List queryAllByUsername(String username);

	/**
	 * 获取Assignment通过activityId
	 * 
	 * @param activityId
	 * @return List
	 */
	public List queryAllByActivityId(String activityId);

	/**
	 * 获取Assignment通过processId
	 * 
	 * @param processId
	 * @return List
	 */
	public List queryAllByProcessId(String processId);

	/**
	 * Query assignment by where sql
	 * 
	 * @param whereSql
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql);

	/**
	 * Update readMark
	 * 
	 * @param processId
	 * @param activityId
	 * @param userId
	 * @param readMark
	 */
	public void updateReadMark(String processId, String activityId,
			String userId, byte readMark);
}
