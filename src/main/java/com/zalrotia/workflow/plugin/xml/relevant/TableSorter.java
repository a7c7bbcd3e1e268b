/*
 * Shows a TableModel's rows in sorted order without changing the model itself. Every view row is
 * mapped to a model row by modelRow, which builds the mapping lazily and re-sorts it only when it
 * is missing or stale. Sorting starts only once setTableHeader has attached a click listener;
 * until then the view keeps the model's order. Model changes and header clicks both drop the
 * mapping and notify the table's listeners.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted view of a table model: a click on a column header of the table sorts by that column,
 * a second click reverses the order. Edits go to the model's row.
 */
public class TableSorter extends AbstractTableModel {

	private TableModel model;
	/**
	 * Maps each view row to a model row; null means modelRow must rebuild it on the next access.
	 */
	private Integer[] rows;
	/**
	 * -1 means no sort column, so view row i is model row i.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				rows = null;
				fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
			}
		});
	}

	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int c = header.getTable().convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
				if (c < 0)
					return;
				// A second click on the same column flips the direction, while a new column always
				// starts ascending.
				ascending = c == sortColumn ? !ascending : true;
				sortColumn = c;
				rows = null;
				fireTableDataChanged();
			}
		});
	}

	private int modelRow(int row) {
		// The mapping is also rebuilt when the row count changed with no event.
		if (rows == null || rows.length != model.getRowCount()) {
			rows = new Integer[model.getRowCount()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = Integer.valueOf(i);
			if (sortColumn >= 0) {
				Arrays.sort(rows, new Comparator() {
					public int compare(Object a, Object b) {
						Object va = model.getValueAt(((Integer) a).intValue(), sortColumn);
						Object vb = model.getValueAt(((Integer) b).intValue(), sortColumn);
						// Values compare by their text, so "10" sorts before "9" and null compares
						// as "null". Example: column values "b","a","c" ascending give rows
						// {1,0,2}, so view row 0 reads model row 1.
						int r = String.valueOf(va).compareTo(String.valueOf(vb));
						return ascending ? r : -r;
					}
				});
			}
		}
		// row must lie in 0..getRowCount()-1, or the array access throws.
		return rows[row].intValue();
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int c) {
		return model.getColumnName(c);
	}

	public Class getColumnClass(int c) {
		return model.getColumnClass(c);
	}

	public Object getValueAt(int row, int c) {
		return model.getValueAt(modelRow(row), c);
	}

	public boolean isCellEditable(int row, int c) {
		return model.isCellEditable(modelRow(row), c);
	}

	public void setValueAt(Object v, int row, int c) {
		model.setValueAt(v, modelRow(row), c);
	}
}
