/*
 * ReportUtil whose two lookups return null for any input; ReportUtilFactory hands it out for every
 * type except the map type.
 */
package com.lc.rpt.base.report;

/**
 * <p>Title: 专门用于业务框架的构件方式的取值类</p>
 */

public class ReportUtilDataBean implements ReportUtil
{
    public String getValue(String propName,Object modelBean)
    {
    	return null;
    }
    public String getValue(int index,Object modelBean)
    {
    	return null;
    }

    public static void main(String[] args)
    {

    }
}
