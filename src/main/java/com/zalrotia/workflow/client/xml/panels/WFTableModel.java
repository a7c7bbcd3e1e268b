/*
 * Table model whose cells are editable only in the columns listed in editColumns; while that list
 * is null, as the two-argument constructors leave it, every cell is read-only.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.util.Vector;

/**
 * Used so that we can specify WHICH columns are editable
 * instead of ALL or NONE
 *
 *
 */
public class WFTableModel extends javax.swing.table.DefaultTableModel {
	
	public WFTableModel(Object[][] data, String[] columnNames) {
		super(data, columnNames);
	}
	
	public WFTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}
	public WFTableModel(Vector data, Vector columnNames, Vector editColumns) {
		super(data, columnNames);
		this.editColumns = editColumns;
	}
	
	private Vector editColumns = null;
	
	/**
	 * The row is ignored and each entry is matched through its string form, so Integer 2 and "2"
	 * both make column 2 editable; a non-numeric entry throws NumberFormatException.
	 */
	public boolean isCellEditable(int row, int column) {
		if (this.editColumns != null) {
			for (int i = 0; i < this.editColumns.size(); i++) {
				if (column == Integer.valueOf(this.editColumns.get(i).toString()).intValue()) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public void setEditColumns(Vector v) {
		this.editColumns = v;
	}
}
