package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.Activity;

/**
 * <p>
 * Title: IActivityDao
 * </p>
 * <p>
 * Description: Activity对象数据层接口。
 * </p>
 */

public interface IActivityDao {

	/**
	 * 删除Activity
	 * 
	 * @param activityId
	 */
	public void deleteActivity(String activityId);

	/**
	 * 获取Activity
	 * 
	 * @return Activity
	 */
	public Activity getActivity(String activityId);

	/**
	 * 添加Activity
 * @param activity
	 * @return
	 */
	public Activity insertActivity(Activity activity);

	/**
	 * 更新Activity
 * @param activity
	 * @return
	 */
	public Activity updateActivity(Activity activity);

	/**
	 * 获取所有Activity
	 * 
	 * @return
	 */
	public List queryAll();

	/**
	 * All activities of one process, the unfiltered form of the state query below.
	 */
	public List queryAllByProcessId(String processId);

	/**
	 * Takes the same stateList and orderBy pair as the process state query, narrowed to one
	 * process.
	 */
	public List queryAllByProcessIdAndState(String processId, List stateList,
			String orderBy);
}
