/*
 * Backing list of AdjunctView rows for an add/edit grid; setAddGridDetail grows the list with
 * blank rows.
 */
package net.privatra.workflow.wfclient.adjunct.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.IAddEditGrid;

public class AdjunctListView implements Serializable, IAddEditGrid {

	private List adjunctList = new ArrayList();

	/**
	 * Null args and arrays of any length other than one leave the list unchanged. For example,
	 * ["3"] appends three new AdjunctView objects, a negative count appends none, and a
	 * non-numeric value makes parseInt throw NumberFormatException.
	 */
	public void setAddGridDetail(String[] args) {
		if (args == null)
			return;

		// a single argument gives the number of empty rows to add
		if (args.length == 1) {
			int itemNum0 = Integer.parseInt(args[0]);
			for (int i = 0; i < itemNum0; i++) {
				this.adjunctList.add(new AdjunctView());
			}
			return;
		}

	}

	public List getAdjunctList() {
		return adjunctList;
	}

	public void setAdjunctList(List adjunctList) {
		this.adjunctList = adjunctList;
	}

}
