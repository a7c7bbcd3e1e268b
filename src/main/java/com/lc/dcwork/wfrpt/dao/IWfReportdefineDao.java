/*
 * Storage contract for WfReportdefine records: create, read, update and delete by id, plus a query
 * that takes SQL text with column and type arrays.
 */
package com.lc.dcwork.wfrpt.dao;

import com.lc.dcwork.wfrpt.data.WfReportdefine;

public interface IWfReportdefineDao {

    public void deleteWfReportdefine(String id);

    public WfReportdefine getWfReportdefine(String id);

    public WfReportdefine insertWfReportdefine(WfReportdefine wfReportdefine);

    public WfReportdefine updateWfReportdefine(WfReportdefine wfReportdefine);

    public Object query(String sql, String[] col, String[] type);

}
