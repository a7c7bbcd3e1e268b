/*
 * Collects BR entries in insertion order; generate joins their scripts into one string, each
 * followed by CRLF, and returns an empty string when there are no entries.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VBScript implements Serializable {
	private List brs = new ArrayList();

	private DynaRowReport parent;

	public VBScript() {
	}

	public void addBR(BR br) {
		brs.add(br);
		br.setParent(this);
	}

	public void setParent(DynaRowReport parent) {
		this.parent = parent;
	}

	public String generate()
	{
		StringBufferTool sb=new StringBufferTool(new StringBuffer());
		for(int i=0;i<brs.size();i++)
		{
			sb.appendln(((BR)brs.get(i)).getScript());
		}
		return sb.toString();
	}
}
