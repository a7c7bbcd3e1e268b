package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.ActivityVariable;

/**
 * <p>
 * Title: IActivityVariableDao
 * </p>
 * <p>
 * Description: ActivityVariable数据层接口
 * </p>
 */

public interface IActivityVariableDao {

	/**
	 * An activity variable is keyed by activityId and name together, so both are needed here.
	 * deleteActivityVariableByActId removes every name of one activity.
	 */
	public void deleteActivityVariable(String activityId, String name);

	/**
	 * Same two-part key as the delete above.
	 */
	public ActivityVariable getActivityVariable(String activityId, String name);

	/**
	 * 添加ActivityVariable
	 * 
	 * @return ActivityVariable
	 */
	public ActivityVariable insertActivityVariable(
			ActivityVariable activityVariable);

	/**
	 * 更新ActivityVariable
	 * 
	 * @return int
	 */
	public int updateActivityVariable(ActivityVariable activityVariable);

	/**
	 * 获取所有ActivityVariable
	 * 
	 * @return List
	 */
	public List queryAll();

	/**
	 * 获取ActivityVariable通过activityId
	 * 
	 * @return List
	 */
	public List queryAllByActivityId(String activityId);

	/**
	 * 删除ActivityVariable通过activityId
	 * 
	 * @param activityId
	 */
	public void deleteActivityVariableByActId(String activityId);

}
