package net.privatra.workflow.instance.dao;

import java.util.List;

import net.privatra.workflow.instance.ProcessVariable;

/**
 * <p>
 * Title: IProcessVariableDao
 * </p>
 * <p>
 * Description: ProcessVariable数据层接口。
 * </p>
 */

public interface IProcessVariableDao {

	/**
	 * 删除ProcessVariable
	 * 
	 * @param name
	 */
	public void deleteProcessVariable(String processId, String name);

	/**
	 * 删除ProcessVariable
	 * 
	 * @param processId
	 */
	public void deleteProcessVariableByProcessId(String processId);

	/**
	 * 获取ProcessVariable
	 * 
	 * @param processId
	 * @param name
	 * @return ProcessVariable
	 */
	public ProcessVariable getProcessVariable(String processId, String name);

	/**
	 * 添加ProcessVariable
	 * 
	 * @return ProcessVariable
	 */
	public ProcessVariable insertProcessVariable(
			ProcessVariable processVariable);

	/**
	 * 更新ProcessVariable
	 * 
	 * @return int
	 */
	public int updateProcessVariable(ProcessVariable processVariable);

	/**
	 * 获取所有ProcessVariable
	 * 
	 * @return
	 */
	public List queryAll();

	/**
	 * 获取所有流程变量通过processId
	 * 
	 * @return List
	 */
	public List queryAllByProcessId(String processId);
}
