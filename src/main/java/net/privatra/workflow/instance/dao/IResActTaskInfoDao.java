package net.privatra.workflow.instance.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

/**
 * <p>
 * Title: IResActTaskInfoDao 所有流程监控
 * </p>
 * <p>
 * Description: ResActTaskInfo对象数据层接口。
 * </p>
 */
public interface IResActTaskInfoDao {

	/**
	 * 获取where sql语句查询的流程(资源需求)
	 * 
	 * @param whereSql
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql);

	/**
	 * Various query to get ResActTaskInfo
	 * 
	 * @param whereSql
	 * @param fromDate
	 *            fromDate Parameter
	 * @param thruDate
	 *            thruDate Parameter
	 * @return
	 */
	public List queryAllByWhereSql(String whereSql, Timestamp fromDate,
			Timestamp thruDate);

	/**
	 * get count of audit grid
	 * 
	 * @return
	 */
	public List countWithType(Map values);

	/**
	 * get count of audit grid
	 * 
	 * @return
	 */
	public List countWithProcess(Map values);

	/**
	 * get count of emails
	 * 
	 * @param values
	 * @return
	 */
	public int countEdocYiBanTaskInfo(Map values);

	/**
	 * 根据条件查询所有已办的资源流程信息
	 * 
	 * @param rowSelection
	 * @param values
	 * @return
	 */
	public Page getYiBanList(RowSelection rowSelection, Map values);

	/**
	 * 根据页大小查询已经处理流程
	 * 
	 * @param pageSize
	 * @param values
	 * @return
	 */
	public List getYiBanList(int pageSize, Map values);

	/**
	 * EDoc query for educt in list
	 * 
	 * @param values
	 * @return
	 */
	public List getEdocYiBanList(Map values);

	/**
	 * 已办流程监控
	 * 
	 * @param rowSelection
	 * @param values
	 * @return Page
	 */
	public Page getMonitorList(RowSelection rowSelection, Map values);

	/**
	 * Get front page monitor list
	 * 
	 * @param pageSize
	 * @param values
	 * @return
	 */
	public List getMonitorList(int pageSize, Map values);
}
