package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.ActivityEnd;

/**
 * <p>
 * Title: IActivityEndDao
 * </p>
 * <p>
 * Description: ActivityEnd对象数据层接口。
 * </p>
 */

public interface IActivityEndDao {

	/**
	 * 删除ActivityEnd
	 * 
	 * @param activityId
	 */
	public void deleteActivityEnd(String activityId);

	/**
	 * 获取ActivityEnd
	 * 
	 * @return ActivityEnd
	 */
	public ActivityEnd getActivityEnd(String activityId);

	/**
	 * 添加ActivityEnd
	 * 
	 * @return ActivityEnd
	 */
	public ActivityEnd insertActivityEnd(ActivityEnd actActivityEnd);

	/**
	 * 更新ActivityEnd
	 * 
	 * @return ActivityEnd
	 */
	public ActivityEnd updateActivityEnd(ActivityEnd actActivityEnd);

	/**
	 * 获取所有ActivityEnd
	 * 
	 * @return
	 */
	public List queryAll();

	/**
	 * Ended activities of one process, the counterpart of the live query in IActivityDao.
	 */
	public List queryAllByProcessId(String processId);
}
