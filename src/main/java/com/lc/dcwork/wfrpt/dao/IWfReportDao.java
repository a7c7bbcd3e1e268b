/*
 * Storage contract for WfReport records: create, read, update and delete by report id, list with
 * search filters passed in a map, paged or unpaged, and a lookup object of forms.
 */
package com.lc.dcwork.wfrpt.dao;

import com.lc.dcwork.wfrpt.data.WfReport;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

public interface IWfReportDao {
  
  public void deleteWfReport(String reportid);

  public WfReport getWfReport(String reportid);

  public WfReport insertWfReport(WfReport wfReport);

  public WfReport updateWfReport(WfReport wfReport);

  public Page getAllWfReport(RowSelection rowSelection, Map map);

  public List getAllWfReportNoPage(Map map);

  public Object getFoldersByParentWithRight();

}
