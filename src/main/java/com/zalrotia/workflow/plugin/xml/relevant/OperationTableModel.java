/*
 * Provides a Swing table model over an array of OperationTireItem rows, with three columns or,
 * when the flag is set, four. The row count is stored separately through setRowCount, so callers
 * keep it in step with setTires. Every row lookup checks the row against the array length, and
 * only the visibility column can be edited.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import javax.swing.table.AbstractTableModel;

public class OperationTableModel extends AbstractTableModel {

    private String columns[];

    public OperationTableModel(boolean withConditionColumn) {
        if (withConditionColumn) {
            this.columns = new String[4];
            this.columns[0] = "操作名称";
            this.columns[1] = "描述";
            this.columns[2] = "是否显示";
            this.columns[3] = "显示条件设置";
        } else {
            this.columns = new String[3];
            this.columns[0] = "操作名称";
            this.columns[1] = "描述";
            this.columns[2] = "是否显示";
        }
    }

    /**
     * The table asks for rows 0 to rowCount minus 1. With rowCount 5 and three items, rows 3 and 4
     * show empty strings.
     */
    private int rowCount = 0;

    public int getColumnCount() {
        return this.columns.length;
    }

    public String getColumnName(int column) {
        return this.columns[column];
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int count) {
        rowCount = count;
    }

    /**
     * A null field or a row past the array end becomes an empty string. Column 4, the condition
     * map, can never be shown because the column count is at most 4, so it is reached only by
     * direct calls.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        if (rowIndex < this.tires.length) {
            OperationTireItem tireItem = this.tires[rowIndex];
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
            default:
                break;
            }
        }
        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Because only column 2 is editable, table editing calls setValueAt only for the visibility
     * text.
     */
    public boolean isCellEditable(int row, int column) {

        if (column == 0) {
            return false;
        } else if (column == 1) {
            return false;
        } else if (column == 2) { //是否显示 可编辑
            return true;
        } else if (column == 3) { //显示条件设置 不可编辑
            return false;
        }
        return false;
    }

    /**
     * Writes go into the shared row objects, and rows past the array end are ignored.
     */
    public void setValueAt(Object value, int row, int column) {
        if (row < this.tires.length) {
            OperationTireItem tire = this.tires[row];
            switch (column) {
            case 0:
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
            default:
                break;
            }
        }
    }

    private OperationTireItem[] tires;

    public OperationTireItem[] getTires() {
        return this.tires;
    }

    public String getId(int row) {
        if (row < this.tires.length) {
            OperationTireItem tire = this.tires[row];
            return tire.getId();
        }
        return "";
    }

    /**
     * Stores the caller's array itself, so edits change the caller's items.
     */
    public void setTires(OperationTireItem[] tires) {
        this.tires = tires;
    }

    public OperationTireItem getTire(int row) {
        if (row < this.tires.length) {
            return this.tires[row];
        }
        return null;
    }
}
