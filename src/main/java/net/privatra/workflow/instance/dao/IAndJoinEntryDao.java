package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.AndJoinEntry;

/**
 * <p>
 * Title: IAndJoinEntryDao 与聚合输入
 * </p>
 * <p>
 * Description: AndJoinEntry对象数据层接口。
 * </p>
 */
public interface IAndJoinEntryDao {

	/**
	 * 删除AndJoinEntry
	 * 
	 * @param id
	 */
	public void deleteAndJoinEntry(String id);

	/**
	 * 获取AndJoinEntry
	 * 
	 * @return AndJoinEntry
	 */
	public AndJoinEntry getAndJoinEntry(String id);

	/**
	 * 添加AndJoinEntry
	 * 
	 * @return AndJoinEntry
	 */
	public AndJoinEntry insertAndJoinEntry(AndJoinEntry andJoinEntry);

	/**
	 * 更新AndJoinEntry
	 * 
	 * @return AndJoinEntry
	 */
	public AndJoinEntry updateAndJoinEntry(AndJoinEntry andJoinEntry);

	/**
	 * 获取所有AndJoinEntry
	 * 
	 * @return
	 */
	public List queryAll();

	/**
	 * 删除AndJoinEntry
	 * 
	 * @param processId
	 * @param activitySetDefId
	 */
	public void deleteAndJoinEntry(String processId, String activitySetDefId,
			String activityDefId);

	/**
	 * Overload of queryAll narrowed to one processId, activitySetDefId and activityDefId, the same
	 * triple that the three-argument deleteAndJoinEntry removes.
	 */
	public List queryAll(String processId, String activitySetDefId,
			String activityDefId);

}
