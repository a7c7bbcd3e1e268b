package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.Deadline;

/**
 * <p>
 * Title: IDeadlineDao 时限
 * </p>
 * <p>
 * Description: Deadline数据层接口。
 * </p>
 */

public interface IDeadlineDao {
	/**
	 * 删除Deadline
	 * 
	 * @param deadlineId
	 */
	public void deleteDeadline(String deadlineId);

	/**
	 * 获取Deadline
	 * 
	 * @return Deadline
	 */
	public Deadline getDeadline(String deadlineId);

	/**
	 * 添加Deadline
	 * 
	 * @return Deadline
	 */
	public Deadline insertDeadline(Deadline deadline);

	/**
	 * 更新Deadline
	 * 
	 * @return Deadline
	 */
	public Deadline updateDeadline(Deadline deadline);

	/**
	 * 获取所有Deadline
	 * 
	 * @return
	 */
	public List queryAll();

	/**
	 * 删除Deadline
	 * 
	 * @param processId
	 */
	public void deleteDeadlineByProcessId(String processId);

	/**
	 * 删除Deadline
	 * 
	 * @param processId
	 * @param activityId
	 */
	public void deleteDeadline(String processId, String activityId);
	
	/**
	 * Deadlines of one process. This is the set deleteDeadlineByProcessId removes, while
	 * deleteDeadline(processId, activityId) removes only those of one activity.
	 */
	public List queryAllByProcessId(String processId);
}
