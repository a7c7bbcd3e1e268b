package com.lc.rpt.base.report;

import net.privatra.waf.ComponentFactory;
import net.privatra.waf.ext.service.report.ReportService;

public class ReportInfoManager {

	private static ReportInfoManager instance = null;

	private ReportInfoManager() {

	}

	/**
	 * Access method for the instance property.
	 * 
	 * @return the current value of the instance property
	 */
	public static ReportInfoManager getInstance() {
		if (instance == null) {
			instance = new ReportInfoManager();
		}
		return instance;	
	}

	/**
	 * Operation from ReportInfoManager
	 * 
	 * @return com.lc.rpt.base.report.BaseReport
	 * @throws com.lc.rpt.base.report.ReportException
	 */
	public BaseReport getReportByid(String id)
			throws CloneNotSupportedException, ReportException {
		DynaRowReport vr=null;
		DynaRowReport vr1=null;
		try
		{
			ReportService service=(ReportService)ComponentFactory.getBean("reportService");
			vr = service.getDynaRowReport(id);
			vr1=(DynaRowReport)vr.clone();
			
		}catch(Exception ex)
		{
			throw new ReportException("error.getter.report" + ex.getMessage());
		}
		
		return vr1;
	}
}
