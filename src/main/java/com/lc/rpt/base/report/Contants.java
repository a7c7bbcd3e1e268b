/*
 * Shared report constants; Col passes HASHMAPUTIL to ReportUtilFactory to get the util that reads
 * cell values from each row object.
 */
package com.lc.rpt.base.report;

/**
 * 常量类
 * 
 */
public class Contants {

	/*
	 * 报表工具类的查找键
	 */
	public static final String HASHMAPUTIL = "com.lc.rpt.base.report.hashmaputil";
	// 出错信息
	public static final String ERROR_DATA = "数据源错误！";

	public static final String KEY_REPORTDATA = "com.lc.rpt.base.report.reportdata";
	public static final String KEY_REPORTID = "com.lc.rpt.base.report.reportid";

	public static final int showType = 1;

}
