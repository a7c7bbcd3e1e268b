/*
 * Contract for yearly and monthly instance statistics, each read from a parameter map.
 */
package net.privatra.workflow.wfclient.analyze;

import java.util.List;
import java.util.Map;

public interface AnalyzePortfolioInterface {

	/**
	 * 根据年取成份数据
	 */
	public List getProcessesByYear(Map parmsMap);

	/**
	 * 根据月取成份数据
	 */
	public List getProcessesByMonth(Map parmsMap);

}
