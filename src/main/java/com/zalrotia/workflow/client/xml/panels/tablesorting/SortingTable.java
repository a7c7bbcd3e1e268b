package com.zalrotia.workflow.client.xml.panels.tablesorting;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table sorted by a click on a column header; rows keep their order in the model.
 */
public class SortingTable extends JTable {

	public SortingTable(TableModel model) {
		super(model);
		setRowSorter(new TableRowSorter(model));
	}

	/** Sorts again with the current sort keys (after rows were added or changed). */
	public void performSorting(Object o) {
		if (getRowSorter() != null)
			getRowSorter().allRowsChanged();
	}
}
