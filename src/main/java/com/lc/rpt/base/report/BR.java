package com.lc.rpt.base.report;

import java.io.Serializable;

/**
 * One line of user script of a report: the text of a &lt;br&gt; under &lt;VBScript&gt;.
 */
public class BR implements Serializable {
	private String script = "";

	private VBScript parent;

	public BR() {
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public void setParent(VBScript parent) {
		this.parent = parent;
	}
}
