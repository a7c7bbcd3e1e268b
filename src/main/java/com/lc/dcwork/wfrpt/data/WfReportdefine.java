package com.lc.dcwork.wfrpt.data;

import java.io.Serializable;

/**
 * <p>
 * Table:WF_REPORTDEFINE
 * </p>
 */

public class WfReportdefine implements Serializable {

	//成员属性
	private String reportid;

	private String rDemension;

	private String cDemension;

	private String dataTartget;

	private String rStat;

	private String cStat;

	private String dataSum;

	private String formid;

	/**
	 * 默认构造函数
	 */
	public WfReportdefine() {
		super();
	}

	/**
	 * <p>
	 * <code>reportid</code>的metod方法,返回Java类WfReportdefine的reportid
	 * </p>
	 * 
	 * @return reportid
	 */
	public String getReportid() {
		return reportid == null ? "" : reportid;
	}

	/**
	 * <p>
	 * 设置<code>reportid</code>的对应metod方法,设置Java类WfReportdefine的reportid
	 * </p>
	 *
	 * @param reportid
	 *            传入WfReportdefine的reportid
	 */
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	/**
	 * <p>
	 * <code>rDemension</code>的metod方法,返回Java类WfReportdefine的rDemension
	 * </p>
	 * 
	 * @return rDemension
	 */
	public String getRDemension() {
		return rDemension == null ? "" : rDemension;
	}

	/**
	 * <p>
	 * 设置<code>rDemension</code>的对应metod方法,设置Java类WfReportdefine的rDemension
	 * </p>
	 *
	 * @param rDemension
	 *            传入WfReportdefine的rDemension
	 */
	public void setRDemension(String rDemension) {
		this.rDemension = rDemension;
	}

	/**
	 * <p>
	 * <code>cDemension</code>的metod方法,返回Java类WfReportdefine的cDemension
	 * </p>
	 * 
	 * @return cDemension
	 */
	public String getCDemension() {
		return cDemension == null ? "" : cDemension;
	}

	/**
	 * <p>
	 * 设置<code>cDemension</code>的对应metod方法,设置Java类WfReportdefine的cDemension
	 * </p>
	 *
	 * @param cDemension
	 *            传入WfReportdefine的cDemension
	 */
	public void setCDemension(String cDemension) {
		this.cDemension = cDemension;
	}

	/**
	 * <p>
	 * <code>dataTartget</code>的metod方法,返回Java类WfReportdefine的dataTartget
	 * </p>
	 * 
	 * @return dataTartget
	 */
	public String getDataTartget() {
		return dataTartget == null ? "" : dataTartget;
	}

	/**
	 * <p>
	 * 设置<code>dataTartget</code>的对应metod方法,设置Java类WfReportdefine的dataTartget
	 * </p>
	 *
	 * @param dataTartget
	 *            传入WfReportdefine的dataTartget
	 */
	public void setDataTartget(String dataTartget) {
		this.dataTartget = dataTartget;
	}

	/**
	 * <p>
	 * <code>rStat</code>的metod方法,返回Java类WfReportdefine的rStat
	 * </p>
	 * 
	 * @return rStat
	 */
	public String getRStat() {
		return rStat == null ? "" : rStat;
	}

	/**
	 * <p>
	 * 设置<code>rStat</code>的对应metod方法,设置Java类WfReportdefine的rStat
	 * </p>
	 *
	 * @param rStat
	 *            传入WfReportdefine的rStat
	 */
	public void setRStat(String rStat) {
		this.rStat = rStat;
	}

	/**
	 * <p>
	 * <code>cStat</code>的metod方法,返回Java类WfReportdefine的cStat
	 * </p>
	 * 
	 * @return cStat
	 */
	public String getCStat() {
		return cStat == null ? "" : cStat;
	}

	/**
	 * <p>
	 * 设置<code>cStat</code>的对应metod方法,设置Java类WfReportdefine的cStat
	 * </p>
	 *
	 * @param cStat
	 *            传入WfReportdefine的cStat
	 */
	public void setCStat(String cStat) {
		this.cStat = cStat;
	}

	/**
	 * <p>
	 * <code>dataSum</code>的metod方法,返回Java类WfReportdefine的dataSum
	 * </p>
	 * 
	 * @return dataSum
	 */
	public String getDataSum() {
		return dataSum == null ? "" : dataSum;
	}

	/**
	 * <p>
	 * <code>formid</code>的metod方法,返回Java类WfReportdefine的formid
	 * </p>
	 * 
	 * @return formid
	 */
	public String getFormid() {
		return formid == null ? "" : formid;
	}

	/**
	 * <p>
	 * 设置<code>dataSum</code>的对应metod方法,设置Java类WfReportdefine的dataSum
	 * </p>
	 *
	 * @param dataSum
	 *            传入WfReportdefine的dataSum
	 */
	public void setDataSum(String dataSum) {
		this.dataSum = dataSum;
	}

	/**
	 * <p>
	 * 设置<code>formid</code>的对应metod方法,设置Java类WfReportdefine的formid
	 * </p>
	 *
	 * @param formid
	 *            传入WfReportdefine的formid
	 */
	public void setFormid(String formid) {
		this.formid = formid;
	}

	/**
	 * 输出字符串
	 *
	 * @return String
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=").append(reportid);
		sb.append(", rDemension=").append(rDemension);
		sb.append(", cDemension=").append(cDemension);
		sb.append(", dataTartget=").append(dataTartget);
		sb.append(", rStat=").append(rStat);
		sb.append(", cStat=").append(cStat);
		sb.append(", dataSum=").append(dataSum);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 输出对象值字符串
	 *
	 * @param databean
	 *            传入WfReportdefine
	 * @return String
	 */
	public static String toWfReportdefineString(WfReportdefine databean) {
		StringBuffer sb = new StringBuffer();
		sb.append(" [ reportid=").append(databean.getReportid());
		sb.append(", rDemension=").append(databean.getRDemension());
		sb.append(", cDemension=").append(databean.getCDemension());
		sb.append(", dataTartget=").append(databean.getDataTartget());
		sb.append(", rStat=").append(databean.getRStat());
		sb.append(", cStat=").append(databean.getCStat());
		sb.append(", dataSum=").append(databean.getDataSum());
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
