/*
 * Lazily created singleton that turns a type string into a ReportUtil.
 */
package com.lc.rpt.base.report;

/**
 * <p>Title: 取值工厂类</p>
 * <p>Description: 单例实现</p>
 */

public class ReportUtilFactory
{
	private static ReportUtilFactory instance=null;
	private ReportUtilFactory(){}
	
	public static ReportUtilFactory getInstance()
	{
		if(instance==null)
		{
			instance=new ReportUtilFactory();
		}
		return instance;
	}
	
    /**
     * Builds a new instance on each call. The map type name is matched ignoring case; any other
     * string yields ReportUtilDataBean, and a null utilType throws NullPointerException.
     */
    public ReportUtil getReportUtil(String utilType)
    {
        ReportUtil ru;
        if (utilType.equalsIgnoreCase("com.lc.rpt.base.report.hashmaputil"))
        {
            ru = new ReportUtilHashMap();
        }
        else
        {
            ru = new ReportUtilDataBean();
        }
        return ru;
    }

    public static void main(String[] args)
    {

    }
}
