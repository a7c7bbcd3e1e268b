/*
 * Holds the ordered rows of a report head or tail and writes them into a grid sheet through a
 * StringBufferTool, one row per value of the parent's currentRow. fillHead walks the rows top to
 * bottom and the cells left to right, emitting row-height, merge, text and style calls. It records
 * cells that span downward so later rows skip the columns those cells cover. The owning
 * DynaRowReport supplies cellSheetNo and the currentRow cursor, which fillHead advances, so
 * setParent must be called before fillHead. clone gives the copy its own row list whose rows point
 * back to the copy.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 报表头（表尾）对象
 * 包含多行
 */
public class RptHeadTail implements Serializable, Cloneable {
	/*
	 * 画分割线的位置
	 */
	private String drawLineRow = "0";

	/**
	 * Rows in top-to-bottom order; fillHead casts each entry to Row and each of its cells to Cell.
	 */
	private List rowList = new ArrayList();

	private DynaRowReport parent;

	public RptHeadTail() {
	}

	public DynaRowReport getParent() {
		return parent;
	}

	public List getRowList() {
		return rowList;
	}

	public void setParent(DynaRowReport parent) {
		this.parent = parent;
	}

	public void setRowList(List alRow) {
		this.rowList = alRow;
	}

	/**
	 * Unlike setRowList or adding through getRowList, this also sets the row's back-reference to
	 * this head.
	 */
	public void addRow(Row row) {
		rowList.add(row);
		row.setParent(this);
	}

	public String toString() {
		return "[RptHeadTail:]";
	}

	/**
	 * 填充表头或表尾
	 */
	public void fillHead(StringBufferTool sbt, Object object) {
		int rowLength = rowList.size();// 表头的总行数
		// Slot i maps a column number, stored as a string, to the colSpan of a cell from a higher
		// row whose rowSpan reaches down into row i; a slot stays null until such a cell appears.
		HashMap[] mergeMap = new HashMap[rowLength];// 用于记录当前从上到下的单元格合并信息

		for (int i = 0; i < rowLength; i++) {
			Row row = (Row) rowList.get(i);
			row.setCellRowHeight(sbt, "DCellWeb1", 1,
					parent.cellSheetNo, parent.currentRow);// 设置当前行的行距

			int cells = row.getCells().size();// 当前行的单元格数

			// Columns start at 2, so this method never writes to column 1.
			int currentCol = 1 + 1;// 从左往右当前的列数
			for (int k = 0; k < cells; k++) {
				Cell cell = (Cell) row.getCells().get(k);

				int span = 0;// 统计从被当前列所跨的左边所有的列
				// Skips columns already held by cells from above: each hit adds that cell's width
				// and jumps past it, so adjacent held blocks add up. Example: with {"2":1} in row
				// 1 and currentCol 2, span becomes 1, column 3 has no entry, and the cell lands in
				// column 3.
				for (int tempCurrentCol = currentCol; getMergeCol(
						tempCurrentCol, mergeMap[i]) != 0; tempCurrentCol += getMergeCol(
						tempCurrentCol, mergeMap[i])) {
					span += getMergeCol(tempCurrentCol, mergeMap[i]);
				}

				// Both spans must be numeric strings; otherwise Integer.parseInt throws
				// NumberFormatException and the fill stops.
				int rSpan = Integer.parseInt(cell.getRowSpan());
				int cSpan = Integer.parseInt(cell.getColSpan());

				if (rSpan > 1 || cSpan > 1) {// 合并
					int startCol = currentCol + span;
					int endCol = currentCol + cSpan - 1 + span;
					int startRow = parent.currentRow;
					int endRow = startRow + rSpan - 1;
					cell.setCellmerge(sbt, "DCellWeb1", startCol,
							endCol, startRow, endRow);
				}

				if (rSpan > 1) {
					int j = 1;
					for (; j < rSpan; j++) {// 如果跨一行以上，则对被后面的单元格占位
						// Reserves this cell's columns in each lower row it covers, keyed by its
						// real start column after skipping, so those rows step over it.
						if (mergeMap[i + j] == null) {
							mergeMap[i + j] = new HashMap();
						}
						mergeMap[i + j].put(String.valueOf(currentCol + span), new Integer(cSpan));
					}
				}

				currentCol += span;

				// 写入当前列的值
				try {
					String temp = cell.getValueByPropety(object);
					cell.setCellText(sbt, "DCellWeb1", currentCol,
							parent.currentRow, parent.cellSheetNo, temp);
				} catch (ReportException r) {
					System.out.println(r.getMessage());
				}
				cell.setCellStyle(sbt, "DCellWeb1", currentCol,
						parent.currentRow, 0);// 设置当前列的属性

				// 移至下一列
				currentCol++;
				// Moves past the full width of the cell, for example from column 2 to column 5
				// when colSpan is 3.
				currentCol += (cSpan - 1);// 加cspan
			}

			// The shared cursor moves once per head row, so after fillHead it points at the first
			// row below this head or tail.
			parent.currentRow++;// 到下一行
		}
	}

	// 返回指定的参数key,被merageMap的哪些列合并。key=列Col，返回跨的列
	public int getMergeCol(int key, HashMap margeSpanCols) {
		// A missing map, a missing key, or any failure such as a non-Integer value yields 0, which
		// fillHead reads as a free column.
		int intReturn = 0;
		try {
			if (margeSpanCols == null) {
				return 0;
			}
			Integer integer = (Integer) margeSpanCols.get(String.valueOf(key));
			if (integer == null) {
				intReturn = 0;
			} else {
				intReturn = integer.intValue();
			}
		} catch (Exception ex) {
			intReturn = 0;
		}
		return intReturn;
	}

	public static void main(String[] args) {
		DynaRowReport dy = new DynaRowReport("", "");
		RptHeadTail rpt = new RptHeadTail();
		rpt.setParent(dy);

		Cell cell = new Cell("label", "ceuuu", "");
		cell.setRowSpan("2");
		cell.setColSpan("1");

		Cell cell1 = new Cell("label", "cell1", "");
		cell1.setRowSpan("1");
		cell1.setColSpan("1");
		cell1.setType("mixed");
		cell1.setValue("报表#kk");
		cell1.setProperty("head1;head1");
		cell1.setColor("lll");

		Row row = new Row();
		row.getCells().add(cell);
		row.getCells().add(cell1);

		Row row1 = new Row();
		Cell cell3 = new Cell("label", "cell2", "");
		cell3.setRowSpan("1");
		cell3.setColSpan("1");
		row1.getCells().add(cell3);

		rpt.getRowList().add(row);
		rpt.getRowList().add(row1);

		HashMap hp = new HashMap();
		hp.put("head1", "llllllllll");
		StringBufferTool tool = new StringBufferTool(new StringBuffer());
		try {
			RptHeadTail rpt2 = new RptHeadTail();

			RptHeadTail o = (RptHeadTail) rpt2.clone();
		} catch (Exception ex) {
		}
	}

	public Object clone() throws CloneNotSupportedException {
		RptHeadTail obj = null;
		// super.clone leaves parent and drawLineRow shared with the source; only the row list is
		// rebuilt.
		obj = (RptHeadTail) super.clone();
		List rows = new ArrayList();
		if (rowList != null) {
			Iterator iter = rowList.iterator();
			while (iter.hasNext()) {
				// Each row is cloned through Row.clone and re-pointed at the copy, so no row in
				// the copy's list refers back to this instance.
				Row t = (Row) ((Row) iter.next()).clone();
				t.setParent(obj);
				rows.add(t);
			}
		}
		obj.setRowList(rows);
		return obj;
	}

	public String getDrawLineRow() {
		return drawLineRow;
	}

	public void setDrawLineRow(String drawLineRow) {
		this.drawLineRow = drawLineRow;
	}
}
