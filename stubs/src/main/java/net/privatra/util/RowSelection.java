// Stands in for the maker's library (net.privatra.util), which cannot be had: the row window of a
// paged query, firstRow counted from 0.
package net.privatra.util;

public class RowSelection {

	private Integer firstRow;

	private Integer maxRows;

	public RowSelection(int firstRow, int maxRows) {
		this.firstRow = Integer.valueOf(firstRow);
		this.maxRows = Integer.valueOf(maxRows);
	}

	public Integer getFirstRow() {
		return firstRow;
	}

	public Integer getMaxRows() {
		return maxRows;
	}
}
