/*
 * Declares operations on a report's definition keyed by report id: reading the source form's
 * details, saving and deleting the definition, rendering its search form and running the report
 * query.
 */
package com.lc.dcwork.wfrpt.service;

import com.lc.dcwork.wfrpt.view.WfReportdefineView;

import java.util.List;

public interface IWfReportdefineService{

    public List getFormDetail(String formid);

    public void deleteWfReportdefine(String reportid);

    public WfReportdefineView getWfReportdefineView(String reportid);

    public Object query(String reportid, List condList);

    public WfReportdefineView insertWfReportdefine(
        WfReportdefineView wfreportdefineView);

    public WfReportdefineView updateWfReportdefine(
        WfReportdefineView wfreportdefineView);

    /** 生成报表对应单据的查询表单  */
    public String forquery(String reportid);
}
