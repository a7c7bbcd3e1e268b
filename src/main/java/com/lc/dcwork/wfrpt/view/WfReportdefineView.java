/*
 * Defines a report layout as three lists of FormFieldBean (row dimensions, column dimensions and
 * collected indicators) plus the list of FormBean forms the fields come from. setAddGridDetail,
 * from IAddEditGrid, fills the three lists with blank beans ahead of a grid edit. getFormBeanIndex
 * maps a qualified column back to its form by calling each FormBean's find methods.
 */
package com.lc.dcwork.wfrpt.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.IAddEditGrid;

public class WfReportdefineView implements Serializable, IAddEditGrid {
	// Fields

	private String reportid;

	// 行维度 FormFieldBean[]
	private List rdemension = new ArrayList();

	// 列维度 FormFieldBean[]
	private List cdemension = new ArrayList();

	// 采集指标 FormFieldBean[]
	private List dataTartget = new ArrayList();

	// 表单列表 FormBean[]
	private List form;

	/**
	 * 取得某一列所在的表单
	 * 
	 * @param columnName
	 *            列全名，带有（table.column）
	 * @return 返回找到的表单的下标，否则返回-1
	 */
	public int getFormBeanIndex(String columnName) {
		// Walks the forms in list order and, for each form, checks its dimensions before its
		// indicators, so the first form holding the column wins. Unlike the three field lists,
		// form has no initial value and must be set before this is called.
		for (int i = 0; i < form.size(); i++) {
			FormBean fb = (FormBean) form.get(i);

			if (fb.findDemenson(columnName) != null) {
				return i;
			} else if (fb.findDataarget(columnName) != null) {
				return i;
			}
		}
		return -1;
	}

	public String getReportid() {
		return reportid == null ? "" : reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public List getDataTartget() {
		return dataTartget;
	}

	public List getForm() {
		return form;
	}

	public void setDataTartget(List dataTartget) {
		this.dataTartget = dataTartget;
	}

	public void setForm(List form) {
		this.form = form;
	}

	/**
	 * Prints the report id and the three field lists through the lists' own toString; the form
	 * list is left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=" + getReportid());
		sb.append(", rDemension=" + getRdemension());
		sb.append(", cDemension=" + getCdemension());
		sb.append(", dataTartget=" + getDataTartget());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Produces the same text as toString for the given view.
	 */
	public static String toWfReportdefineViewString(WfReportdefineView view) {
		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=" + view.getReportid());
		sb.append(", rDemension=" + view.getRdemension());
		sb.append(", cDemension=" + view.getCdemension());
		sb.append(", dataTartget=" + view.getDataTartget());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Reads arg[0], arg[1] and arg[2] as counts of rows to add for row dimensions, column
	 * dimensions and indicators, and appends that many empty FormFieldBeans to the existing lists
	 * without clearing them. For example, {"2","1","3"} adds 2, 1 and 3 beans. A null array
	 * changes nothing, a negative count adds none, and a non-numeric entry throws
	 * NumberFormatException.
	 */
	public void setAddGridDetail(String[] arg) {
		if (arg == null) {
			return;
		}
		int itemRDemension = Integer.parseInt(arg[0]);
		for (int i = 0; i < itemRDemension; i++) {
			rdemension.add(new FormFieldBean());
		}
		int itemCDemension = Integer.parseInt(arg[1]);
		for (int i = 0; i < itemCDemension; i++) {
			cdemension.add(new FormFieldBean());
		}
		int itemTartget = Integer.parseInt(arg[2]);
		for (int i = 0; i < itemTartget; i++) {
			dataTartget.add(new FormFieldBean());
		}
	}

	/**
	 * Returns a fixed revision-keyword string, as in WfReportView.
	 */
	public static String getVERInfo() {
		return "$Date: 2006/02/15 03:22:25 $,$Author: devuser $,$Revision: 1.1 $";
	}

	public List getRdemension() {
		return rdemension;
	}

	public void setRdemension(List rdemension) {
		this.rdemension = rdemension;
	}

	public List getCdemension() {
		return cdemension;
	}

	public void setCdemension(List cdemension) {
		this.cdemension = cdemension;
	}
}
