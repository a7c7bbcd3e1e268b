/*
 * Carries one report's identity: report id, form id, flow id, name and range. Every getter returns
 * "" in place of null, so callers and toString never see null. toString goes through those
 * getters, so unset fields print as empty text.
 */
package com.lc.dcwork.wfrpt.view;

import java.io.Serializable;

public class WfReportView implements Serializable {

	// Fields

	private String reportid;
	private String formid;
	private String flowid;
	private String reportname;
	private String range;

	public String getReportid() {
		return reportid == null ? "" : reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getFormid() {
		return formid == null ? "" :formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getFlowid() {
		return flowid == null ? "" : flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getReportname() {
		return reportname == null ? "" : reportname;
	}

	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

	public String getRange() {
		return range == null ? "" : range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * Builds the text as " [ reportid=..., formid=..., flowid=..., reportname=..., range=...]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=" +getReportid());
		sb.append(", formid=" +getFormid());
		sb.append(", flowid=" +getFlowid());
		sb.append(", reportname=" +getReportname());
		sb.append(", range=" +getRange());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns a fixed revision-keyword string that does not depend on any instance.
	 */
	public static String getVERInfo() {
		return "$Date: 2006/02/15 03:22:25 $,$Author: devuser $,$Revision: 1.1 $";
	}

}
