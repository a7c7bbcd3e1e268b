/*
 * Declares the report-header operations: lookup, paged and unpaged listing, insert, update and
 * delete of reports keyed by report id, using views and a filter map.
 */
package com.lc.dcwork.wfrpt.service;

import com.lc.dcwork.wfrpt.view.WfReportView;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

public interface IWfReportService{

    public  void deleteWfReport(String reportid);

    public WfReportView getWfReportView(String reportid);

    public Page getAllWfReport(RowSelection rs, Map params);

    public List getAllWfReportNoPage(Map params);

    public WfReportView insertWfReport(WfReportView wfReportView);

    public WfReportView updateWfReport(WfReportView wfReportView);
}
