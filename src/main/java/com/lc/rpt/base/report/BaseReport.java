/*
 * Holds nine separate script buffers for the parts of a report: init, style, head, detail, trail,
 * fixed, merge, sort and line drawing. Each buffer wraps its own StringBuffer. The init, fill,
 * sort, fixRowAndCol and getCellHTML methods all return null here, so each one yields script only
 * where a subclass overrides it.
 */
package com.lc.rpt.base.report;

public class BaseReport implements Cloneable {

	protected StringBufferTool initScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool styleScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool headScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool detailScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool trailScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool fixedScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool mergeScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool sortScript = new StringBufferTool(
			new StringBuffer());
	protected StringBufferTool drawLineScript = new StringBufferTool(
			new StringBuffer());



	public BaseReport() {
	}

	public String init() {
		return null;

	}

	public String fillHead(ReportData data) {
		return null;

	}

	public String fillDetail(ReportData data) throws ReportException {
		return null;

	}

	public String fillTrail(ReportData data) {
		return null;

	}

	public String sort() {
		return null;

	}

	public String fixRowAndCol() {
		return null;

	}

	public String getCellHTML(ReportData data) throws ReportException {
		return null;

	}

	/**
	 * Object.clone copies fields by reference, so a clone shares all nine StringBufferTool buffers
	 * with its source, and appending through either one changes both.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public static void main(String[] args) {

	}

}
