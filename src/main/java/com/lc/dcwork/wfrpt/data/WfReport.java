package com.lc.dcwork.wfrpt.data;

import java.io.Serializable;

/**
 * <p>
 * Table:WF_REPORT
 * </p>
 */

public class WfReport implements Serializable {

	//成员属性
	private String reportid;

	private String formid;

	private String flowid;

	private String reportname;

	private String range;

	/**
	 * 默认构造函数
	 */
	public WfReport() {
		super();
	}

	/**
	 * <p>
	 * <code>reportid</code>的metod方法,返回Java类WfReport的reportid
	 * </p>
	 * 
	 * @return reportid
	 */
	public String getReportid() {
		return this.reportid;
	}

	/**
	 * <p>
	 * 设置<code>reportid</code>的对应metod方法,设置Java类WfReport的reportid
	 * </p>
	 *
	 * @param reportid
	 *            传入WfReport的reportid
	 */
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	/**
	 * <p>
	 * <code>formid</code>的metod方法,返回Java类WfReport的formid
	 * </p>
	 * 
	 * @return formid
	 */
	public String getFormid() {
		return this.formid;
	}

	/**
	 * <p>
	 * 设置<code>formid</code>的对应metod方法,设置Java类WfReport的formid
	 * </p>
	 *
	 * @param formid
	 *            传入WfReport的formid
	 */
	public void setFormid(String formid) {
		this.formid = formid;
	}

	/**
	 * <p>
	 * <code>flowid</code>的metod方法,返回Java类WfReport的flowid
	 * </p>
	 * 
	 * @return flowid
	 */
	public String getFlowid() {
		return this.flowid;
	}

	/**
	 * <p>
	 * 设置<code>flowid</code>的对应metod方法,设置Java类WfReport的flowid
	 * </p>
	 *
	 * @param flowid
	 *            传入WfReport的flowid
	 */
	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	/**
	 * <p>
	 * <code>reportname</code>的metod方法,返回Java类WfReport的reportname
	 * </p>
	 * 
	 * @return reportname
	 */
	public String getReportname() {
		return this.reportname;
	}

	/**
	 * <p>
	 * 设置<code>reportname</code>的对应metod方法,设置Java类WfReport的reportname
	 * </p>
	 *
	 * @param reportname
	 *            传入WfReport的reportname
	 */
	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

	/**
	 * <p>
	 * <code>range</code>的metod方法,返回Java类WfReport的range
	 * </p>
	 * 
	 * @return range
	 */
	public String getRange() {
		return this.range;
	}

	/**
	 * <p>
	 * 设置<code>range</code>的对应metod方法,设置Java类WfReport的range
	 * </p>
	 *
	 * @param range
	 *            传入WfReport的range
	 */
	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * 输出字符串
	 *
	 * @return String
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=").append(reportid);
		sb.append(", formid=").append(formid);
		sb.append(", flowid=").append(flowid);
		sb.append(", reportname=").append(reportname);
		sb.append(", range=").append(range);
		sb.append("]");
		return sb.toString();
	}


	/**
	 * 获取版本信息
	 * 
	 * @return String
	 */
	public static String getVERInfo() {
		return "$Date: 2006/02/15 03:22:24 $,$Author: devuser $,$Revision: 1.1 $";
	}
}
