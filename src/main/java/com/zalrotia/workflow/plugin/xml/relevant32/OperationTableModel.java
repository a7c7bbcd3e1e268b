/*
 * Table model over an array of OperationTireItem. It shows the operation name, description and
 * visible flag, and a condition-setting column when constructed with true. The row count is set
 * separately from the array. Rows beyond the array read as empty strings and ignore writes. Only
 * the visible column (2) is editable.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import javax.swing.table.AbstractTableModel;

/**
 * 操作页
 * 
 */
public class OperationTableModel extends AbstractTableModel {
	private String[] columns;
	/**
	 * true gives 4 columns and false gives 3; the extra column is the condition-setting label.
	 */
	public OperationTableModel(boolean isVisiable) {
		if(isVisiable){
			columns = new String[] { "操作名称", "描述", "是否显示","显示条件设置"};
		} else {
			columns = new String[] { "操作名称","描述", "是否显示"};
		}

	}

	/**
	 * Callers must set both rowCount and tires; getValueAt reads tires.length, so setTires must
	 * run before the table asks for values.
	 */
	private int rowCount = 0;

	private OperationTireItem[] tires;

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int i) {
		rowCount = i;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		// For example, with rowCount 5 and 3 items, rows 3 and 4 show "" in every column.
		if (rowIndex < tires.length) {
			OperationTireItem tireItem = tires[rowIndex];
			switch (columnIndex) {
			case 0:
				result = tireItem.getTitle();
				break;
			case 1:
				result = tireItem.getDescription();
				break;
			case 2:
				result = tireItem.getIsVisible();
				break;
			case 3:
				result = tireItem.getShowcondi();
				break;
			case 4:
				result = tireItem.getShowcondiMap();
				break;
			}
		}
		// Null values are returned as "", so renderers and callers using toString never receive
		// null.
		if (result == null) {
			result = "";
		}
		return result;
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return false;
		}
		if (column == 1) {
			return false;
		}
		// Column 2 is the visible flag, which Operations edits with a 是/否 combo box.
		if (column == 2) {
			return true;
		}
		if (column == 3) {
			return false;
		}
		
		return false;
	}

	public void setValueAt(Object value, int row, int column) {
		if (row < tires.length) {
			OperationTireItem tire = tires[row];
			switch (column) {
			case 0:
				// The value is converted with toString, so a null value throws here.
				tire.setTitle(value.toString());
				break;
			case 1:
				tire.setDescription(value.toString());
				break;
			case 2:
				tire.setIsVisible(value.toString());
				break;
			case 3:
				tire.setShowcondi(value.toString());
				break;
			case 4:
				tire.setShowcondiMap(value);
				break;
			}
		}

	}

	public OperationTireItem[] getTires() {
		return tires;
	}

	/**
	 * An out-of-range row returns "" rather than failing.
	 */
	public String getId(int row) {
		if (row < tires.length) {
			OperationTireItem tire = tires[row];
			return tire.getId();
		}
		return "";
	}

	public void setTires(OperationTireItem[] items) {
		tires = items;
	}
	
	public OperationTireItem getTire(int row){
		if(row<tires.length){
			return tires[row];
		}
		return null;
	}

}
