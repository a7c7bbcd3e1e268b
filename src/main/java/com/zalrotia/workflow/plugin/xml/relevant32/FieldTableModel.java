/*
 * Table model that shows one FieldTireItem per row, with the field name and its display, edit,
 * null and hand-sign flags as columns. Whether a cell can be edited comes from the item's lock
 * flags, and edits go through its setters so that cascades apply. setTires must be called before
 * the table reads cells.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import javax.swing.table.AbstractTableModel;

public class FieldTableModel extends AbstractTableModel {
	private String[] columns = { "字段", "是否显示", "是否编辑", "是否为空", "是否手签" };

	/**
	 * Kept separately from tires.length; rows past the end of tires show "".
	 */
	private int rowCount = 0;

	private FieldTireItem[] tires;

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

	/**
	 * Returns "" for rows past the end of tires and for null values. Column 3 is the null flag and
	 * column 4 the hand-sign flag.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		if (rowIndex < tires.length) {
			FieldTireItem tireItem = tires[rowIndex];

			assert tireItem != null;

			switch (columnIndex) {
			case 0:
				result = tireItem.getField();
				break;
			case 1:
				result = tireItem.getIsDisplay();
				break;
			case 2:
				result = tireItem.getIsEdit();
				break;
			case 3:
				result = tireItem.getIsNull();
				break;
			case 4:
				result = tireItem.getIsHandSign();
				break;
			}
		}
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * Column 0, the field name, is never editable; columns 1 to 4 follow the row item's lock
	 * flags.
	 */
	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return false;
		}
		if (column == 1) {
			return tires[row].isVisibleEditable();
		}
		if (column == 2) {
			return tires[row].isEditEditable();
		}
		if (column == 3) {
			return tires[row].isNullEditable();
		}
		if (column == 4) {
			return tires[row].isHandSignEditable();
		}
		return true;
	}

	/**
	 * Columns 1 and 2 go through setIsDisplay and setIsEidt, which can also change the later
	 * columns of the same row.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (row < tires.length) {
			FieldTireItem tire = tires[row];
			switch (column) {
			case 0:
				tire.setField(value.toString());
				break;
			case 1:
				tire.setIsDisplay(value.toString());
				break;
			case 2:
				tire.setIsEidt(value.toString());
				break;
			case 3:
				tire.setIsNull(value.toString());
				break;
			case 4:
				tire.setIsHandSign(value.toString());
				break;
			}
		}
	}

	public FieldTireItem[] getTires() {
		return tires;
	}

	public String getId(int row) {
		if (row < tires.length) {
			FieldTireItem tire = tires[row];
			return tire.getId();
		} else {
			return "";
		}
	}

	public void setTires(FieldTireItem[] items) {
		tires = items;
	}

}
