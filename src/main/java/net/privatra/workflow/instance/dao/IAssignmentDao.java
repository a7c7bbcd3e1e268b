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
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 * @param resourceType
	 *            资源类型
	 */
	public void deleteAssignment(String activityId, String userId,
			String resourceType);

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
	 * @param activityId
	 *            工步id
	 * @param userId
	 *            操作者
	 * @param resourceType
	 *            资源类型
	 * 
	 * @return Assignment
	 */
	public Assignment getAssignment(String activityId, String userId,
			String resourceType);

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
	 * @param activityId
	 * @param processId
	 * @param userId
	 * @param readMark
	 */
	public void updateReadMark(String activityId, String processId,
			String userId, byte readMark);
}
