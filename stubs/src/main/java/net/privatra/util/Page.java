// Stands in for the maker's library (net.privatra.util), which cannot be had: one page of query rows
// with the page bounds and the total row count of the query.
package net.privatra.util;

import java.util.List;

public class Page {

	private List datas;

	private int maxRows;

	private int firstRow;

	private int totalCount;

	public Page(List datas, int maxRows, int firstRow, int totalCount) {
		this.datas = datas;
		this.maxRows = maxRows;
		this.firstRow = firstRow;
		this.totalCount = totalCount;
	}

	// a first page that holds all the given rows
	public Page(List datas, int maxRows) {
		this(datas, maxRows, 0, datas.size());
	}

	public List getDatas() {
		return datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
