/*
 * Table model that shows an array of FieldTireItem, one row per item. The columns are either six
 * or two fixed headers, chosen by the boolean constructor, or names given by the caller. rowCount
 * is stored apart from tires and is not derived from it. Reads past the end of the array give ""
 * and writes past the end are ignored.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import javax.swing.table.AbstractTableModel;

public class FieldTableModel extends AbstractTableModel {

	private String[] columns;

	private int rowCount = 0;

	private FieldTireItem[] tires;

	public FieldTableModel(boolean flag) {
		if(flag){
			columns = new String[] { "字段",
					"是否显示", "是否编辑", "是否必填", "是否手签", "是否默认值" };
		}
		else{
			columns = new String[] { "字段",
					"是否显示"};
		}
	}

	public FieldTableModel(String[] theColumns) {
		columns = theColumns;
	}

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
	 * Columns map in order to field, visible, edit, null, hand-sign, default and id; column 6 is
	 * reachable only with caller-given columns. A missing default shows a fixed fallback string,
	 * and any other missing value shows "".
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
				result = tireItem.getIsVisible();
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
			case 5:
				result = tireItem.getIsDefault();
				if(null==result){
					result="否";
				}
				break;
			case 6:
				result = tireItem.getId();
				break;
			}
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Column 0 is never editable, columns 1 to 4 follow the item's own flags, and every column
	 * from 5 on is editable.
	 */
	public boolean isCellEditable(int row, int column) {
		//字段不可编辑
		if (column == 0)
			return false;
		else if (column == 1)
			return tires[row].isVisibleEditable();//显示
		else if (column == 2)
			return tires[row].isEditEditable();//编辑
		else if (column == 3)
			return tires[row].isNullEditable();//必填
		else if (column == 4)
			return tires[row].isHandSignEditable();//手签
		else
			return true;
	}

	/**
	 * Values are stored through toString; column 6 and higher are not written.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (row < tires.length) {
			FieldTireItem tire = tires[row];
			switch (column) {
			case 0:
				tire.setField(value.toString());
				break;
			case 1:
				tire.setIsVisible(value.toString());
				break;
			case 2:
				tire.setIsEdit(value.toString());
				break;
			case 3:
				tire.setIsNull(value.toString());
				break;
			case 4:
				tire.setIsHandSign(value.toString());
				break;
			case 5:
				tire.setIsDefault(value.toString());
				break;
			}
		}
	}

	public FieldTireItem[] getTires() {
		return tires;
	}

	/**
	 * Rows past the end of the array give "".
	 */
	public String getId(int row) {
		if (row < tires.length) {
			FieldTireItem tire = tires[row];
			return tire.getId();
		}
		return "";
	}

	public void setTires(FieldTireItem[] items) {
		tires = items;
	}

}
