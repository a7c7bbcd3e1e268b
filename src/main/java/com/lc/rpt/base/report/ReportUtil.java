/*
 * Contract for reading a bean value by property name or by index.
 */
package com.lc.rpt.base.report;

public interface ReportUtil {
	public String getValue(String propname,Object modelBean) throws ReportException;
	public String getValue(int index,Object modelBean);
}
