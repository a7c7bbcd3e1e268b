/*
 * Thin wrapper that appends values to a caller-supplied StringBuffer. Each appendln variant adds
 * the value and then a CRLF line end, while each append variant adds the value alone.
 * getStringBuffer hands back the same buffer, so text written through either handle is shared, and
 * toString returns everything written so far.
 */
package com.lc.rpt.base.report;

public class StringBufferTool {
	private StringBuffer sb;

	public StringBufferTool(StringBuffer sb) {
		this.sb = sb;
	}

	public StringBuffer getStringBuffer() {
		return sb;
	}

	/**
	 * The line end is always \r\n, whatever the platform.
	 */
	public void appendln(String str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(boolean b) {
		sb.append(b);
		sb.append("\r\n");
	}

	public void appendln(char[] str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(Object str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(int str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(double str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(float str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void appendln(long str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public void append(String str) {
		sb.append(str);
	}

	public void append(boolean b) {
		sb.append(b);
	}

	public void append(char[] str) {
		sb.append(str);
	}

	public void append(Object str) {
		sb.append(str);
	}

	public void append(int str) {
		sb.append(str);
	}

	public void append(double str) {
		sb.append(str);
	}

	public void append(float str) {
		sb.append(str);
	}

	public void append(long str) {
		sb.append(str);
	}

	public String toString()
	{
		return sb.toString();
	}
}
