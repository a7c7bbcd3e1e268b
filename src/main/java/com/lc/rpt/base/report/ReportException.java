/*
 * Checked exception that carries only a message, thrown during report building.
 */
package com.lc.rpt.base.report;

public class ReportException extends Exception {

	public ReportException(String string) {
		super(string);		
	}

}
