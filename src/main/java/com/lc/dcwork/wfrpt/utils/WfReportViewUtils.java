/*
 * Copies the five report fields (id, form id, flow id, name, range) between WfReport records and
 * WfReportView objects, either one at a time or for whole lists.
 */
package com.lc.dcwork.wfrpt.utils;

import com.lc.dcwork.wfrpt.data.WfReport;
import com.lc.dcwork.wfrpt.view.WfReportView;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;

public class WfReportViewUtils  {

	/**
	 * A null list gives null; each element must be a WfReport, and a null element makes
	 * getWfReportView throw.
	 */
	public static List getWfReportListView(List list) {
		if (list == null)
			return null;
		List view = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			view.add(getWfReportView((WfReport) list.get(i)));
		}
		return view;
	}

	public static List getWfReportList(List list) {
		if (list == null)
			return null;
		List datas = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			datas.add(getWfReport((WfReportView) list.get(i)));
		}
		return datas;
	}

	/**
	 * A null record is rejected up front with a BaseRuntimeException, and any failure while
	 * copying is wrapped in one.
	 */
	public static WfReportView getWfReportView(WfReport wfReport) {
		if (wfReport == null)
			throw new BaseRuntimeException("查询WfReport 记录为空 出错");
		WfReportView view = new WfReportView();
		try {
			view.setReportid(wfReport.getReportid());
			view.setFormid(wfReport.getFormid());
			view.setFlowid(wfReport.getFlowid());
			view.setReportname(wfReport.getReportname());
			view.setRange(wfReport.getRange());
			return view;
		} catch (Exception e) {
			throw new BaseRuntimeException("由WfReport得到WfReportView出错", e);
		}
	}

	public static WfReport getWfReport(WfReportView wfReportView) {
		// There is no null check: a null view fails on its first getter inside the try, so the
		// caller gets a BaseRuntimeException wrapping the NullPointerException.
		WfReport data = new WfReport();
		try {
			data.setReportid(wfReportView.getReportid());
			data.setFormid(wfReportView.getFormid());
			data.setFlowid(wfReportView.getFlowid());
			data.setReportname(wfReportView.getReportname());
			data.setRange(wfReportView.getRange());
			return data;
		} catch (Exception e) {
			throw new BaseRuntimeException("由WfReportView得到WfReport出错", e);
		}
	}
}
