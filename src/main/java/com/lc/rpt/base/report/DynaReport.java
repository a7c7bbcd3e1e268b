/*
 * Subclass of BaseReport adding no state or behaviour of its own; main is empty.
 */
package com.lc.rpt.base.report;

/**
 * 动态报表
 * 
 */
public class DynaReport extends BaseReport {

	/**
	 * 构造
	 */
	public DynaReport() {
		super();

	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
	}

}
