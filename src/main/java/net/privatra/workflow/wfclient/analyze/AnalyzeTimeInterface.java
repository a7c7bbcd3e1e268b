package net.privatra.workflow.wfclient.analyze;

import java.util.List;
import java.util.Map;

/**
 * @简要描述：时间分析接口
 * 
 */
public interface AnalyzeTimeInterface {


	/**
	 * 
	 * <b>方法描述:</b> 查询活动耗时
	 * 
	 * <b>参数描述:</b> parmsMap
	 * 
	 * @return List
	 */
	public List getActivityLastTime(Map parmsMap);

	/**
	 * 
	 * <b>方法描述:</b> 根据年查询流程耗时
	 * 
	 * <b>参数描述:</b> parmsMap
	 * 
	 * @return List
	 */
	public List getProcessLastTimeByYear(Map parmsMap);

	/**
	 * 
	 * <b>方法描述:</b> 根据月查询流程消耗的平均时间
	 * 
	 * <b>参数描述:</b> parmsMap
	 * 
	 * @return List
	 */
	public List getProcessLastTimeByMonth(Map parmsMap);
}
