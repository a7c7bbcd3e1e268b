package com.lc.rpt.base.report;

/**
 * 支持计算的单元格
 * 
 */
public class ComputeCol extends Col {

	/**
	 * 构造
	 */
	public ComputeCol() {
		super();
	}

	/**
	 * 构造
	 * 
	 * @param colSeq
	 */
	public ComputeCol(String colSeq) {
		super(colSeq);
	}

	/**
	 * 构造
	 * 
	 * @param name
	 * @param colSeq
	 * @param colWidth
	 * @param ifColHidden
	 * @param type
	 * @param dataType
	 * @param format
	 * @param fontSize
	 * @param fontStyle
	 * @param color
	 * @param value
	 * @param property
	 * @param subTotalCol
	 * @param sumTotalCol
	 * @param sortCol
	 * @param calFormula
	 * @param ifConVert
	 * @param enumeratation
	 */
	public ComputeCol(String name, String colSeq, String colWidth,
			String ifColHidden, String type, String dataType, String format,
			String fontSize, String fontStyle, String color, String value,
			String property, String subTotalCol, String sumTotalCol,
			String sortCol, String calFormula, String ifConVert,
			String enumeratation) {
		super(name, colSeq, colWidth, ifColHidden, type, dataType, format,
				fontSize, fontStyle, color, value, property, subTotalCol,
				sumTotalCol, sortCol, calFormula, ifConVert, enumeratation);
	}

	/**
	 * 重写计算方法
	 */
	public void setCellValue(StringBufferTool sbt, String name, int col,
			int row, int sheetNo, Object object) throws ReportException {
		// Without a formula the cell shows 0.0.
		double value = 0.0;
		if (!this.calFormula.equalsIgnoreCase("")) {
			try {
				value = ForComputer.getResult(calFormula, object);
			} catch (Exception ex) {
				// The stack trace is printed, and the failure surfaces as ReportException with key
				// "error.compute".
				ex.printStackTrace();
				throw new ReportException("error.compute");
			}
		}
		// String.valueOf never gives an empty string here, so unlike Col a cell is always written.
		setCellText(sbt, name, col, row, sheetNo, String.valueOf(value), "");

		// 运算小计
		if (this.subTotalCol.equalsIgnoreCase("true")) {
			subtotal(String.valueOf(value));
		}
		// 运算总计
		if (this.sumTotalCol.equalsIgnoreCase("true")) {
			total(String.valueOf(value));
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
	}

}
