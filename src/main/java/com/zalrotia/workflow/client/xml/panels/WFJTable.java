package com.zalrotia.workflow.client.xml.panels;

import java.util.Vector;

/**
 * Extends JTable so as it can have hidden values. 
 *
 *
 */
public class WFJTable extends javax.swing.JTable {
	
	public WFJTable() {
		super();
		this.dataArray = new Vector();
	}
	
	public WFJTable(int cols, int rows, Vector dataHidd) {
		super(cols, rows);
		this.dataArray = dataHidd;
	}
	
	public WFJTable(Object[][] objValue, Object[] objHeader, Vector dataHidd) {
		super(objValue, objHeader);
		this.dataArray = dataHidd;
	}
	
	public WFJTable(javax.swing.table.TableModel model, Vector dataHidd) {
		super(model);
		this.dataArray = dataHidd;
	}
	
	public WFJTable(javax.swing.table.TableModel model, 
					javax.swing.table.TableColumnModel columnModel, 
					Vector dataHidd) {
		super(model, columnModel);
		this.dataArray = dataHidd;
	}
	
	public WFJTable(javax.swing.table.TableModel model, 
					javax.swing.table.TableColumnModel columnModel, 
					javax.swing.ListSelectionModel selectModel, 
					Vector dataHidd) {
		super(model, columnModel, selectModel);
		this.dataArray = dataHidd;
	}
	
	public WFJTable(Vector dataVector, Vector headerVector, Vector dataHidd) {
		super(dataVector, headerVector);
		this.dataArray = dataHidd;
	}
	
	/**
	 * One Vector per row holds hidden per-column values, apart from the table model. Only the
	 * remove methods here keep it in step with the rows.
	 */
	private Vector dataArray;
	
	/**
	 * 
	 * @param data The actual data to be displayed on screen
	 * @param row The row
	 * @param col The column
	 * @param dataHidd the hidden object to be maintained. No params required
	 */
	public void setValueAt(Object data, int row, int col, Object dataHidd)
	{
		// The shown value goes to the model first, then the hidden value is stored.
		super.setValueAt(data, row, col);
		Vector vec = new Vector();
		if (row < this.dataArray.size()) {
			// The row vector is changed in place, so setElementAt below stores the same object
			// again.
			vec = (Vector) this.dataArray.get(row);
		}
		if (col < vec.size()) {
			vec.set(col, dataHidd);
		} else {
			// Vector.add needs col at most the row size, e.g. col 3 on a row of 1 throws. The same
			// holds for row below.
			vec.add(col,dataHidd);
		}
		if (row < this.dataArray.size()) {
			this.dataArray.setElementAt(vec, row);
		} else {
			this.dataArray.add(row, vec);
		}
	}

	/**
	 * 
	 * 
	 * @param row Row
	 * @param col Column
	 * @return Object or null if not found
	 */
	public Object getValueAtHidd(int row, int col) {
		// Cells never given a hidden value return null.
		Object obj = null;
		if (row < this.dataArray.size()) {
			Vector vec = (Vector) this.dataArray.get(row);
			if (col < vec.size()) {
				obj = vec.get(col);
			}
		}
		return obj;
	}

	/**
	 * Removes a specific row from the data object
	 * @param dtm Required to be passed in because the DefaultTableModel data maintenance 
	 * must be done first
	 * @param row to be removed [min 0]
	 */
	public void removeRow(javax.swing.table.DefaultTableModel dtm, int row) {
		// A negative row is ignored. The model row goes first, then the hidden row, so indexes
		// stay matched.
		if (row >= 0) {
			dtm.removeRow(row);
			this.dataArray.remove(row);
		}
	}

	/**
	 * Removes a specific row from the data object only
	 * @param row to be removed [min 0]
	 */
	public void removeRow(int row) {
		if (row >= 0) {
			this.dataArray.remove(row);
		}
	}

	// Overriden methods
	public void removeAll() {
		super.removeAll();
		// Clearing child components also resets all hidden data.
		this.dataArray = new Vector();
	}
	
	public String toString() {
		return "size is:" + String.valueOf(this.dataArray.size());
	}

	public void columnMoved(javax.swing.event.TableColumnModelEvent arg0) {
	}
}
