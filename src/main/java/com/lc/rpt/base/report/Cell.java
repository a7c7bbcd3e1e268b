/*
 * Models one report cell as a set of string attributes with defaults, and writes script statements
 * for it into a caller-supplied StringBufferTool. The statements cover styling, text and merging,
 * each addressed by column, row and sheet. getValueByPropety resolves the text to show from a data
 * object, choosing by the cell's type. The parent row is transient, so it is not serialized and is
 * null after deserialization.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Cell implements Serializable, Cloneable {

	private String type = "";

	private String value = "";

	private String property = "";

	private String name = "";

	private String modify = "false";

	private String colSpan = "1";

	private String rowSpan = "1";

	/**
	 * Style defaults are non-empty, so setCellStyle writes all four style calls unless a caller
	 * sets the attribute to "".
	 */
	private String align = "36";

	private String fontSize = "12";

	private String fontStyle = "0";

	private String color = "0x000000";

	/**
	 * Not serialized, and shared with any clone because clone is shallow.
	 */
	private transient Row parent;

	public Cell() {
	}

	public Cell(String type, String value, String property) {
		this.type = type;
		this.value = value;
		this.property = property;
	}

	/**
	 * The name comes first here, unlike the three-argument constructor, and the cloSpan argument
	 * is stored in colSpan.
	 */
	public Cell(String name, String type, String value, String property,
			String modify, String cloSpan, String rowSpan, String align,
			String fontSize, String fontStyle, String color) {

		this.name = name;
		this.type = type;
		this.value = value;
		this.property = property;
		this.modify = modify;
		this.colSpan = cloSpan;
		this.rowSpan = rowSpan;
		this.align = align;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.color = color;

	}

	// -----------------get/set方法-----------------
	public String getName() {
		return this.name;
	}


	public String getType() {
		return this.type;
	}

	public String getValue() {
		return this.value;
	}

	public String getProperty() {
		return this.property;
	}

	public String getModify() {
		return this.modify;
	}

	public String getColSpan() {
		return this.colSpan;
	}

	public String getRowSpan() {
		return this.rowSpan;
	}

	public String getAlign() {
		return this.align;
	}

	public String getFontSize() {
		return this.fontSize;
	}

	public String getFontStyle() {
		return this.fontStyle;
	}

	public String getColor() {
		return this.color;
	}

	public Row getParent() {
		return this.parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}

	public void setColSpan(String colSpan) {
		this.colSpan = colSpan;
	}

	public void setRowSpan(String rowSpan) {
		this.rowSpan = rowSpan;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setParent(Row parent) {
		this.parent = parent;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("[Cell: ");
		builder.append("name=")
				.append(this.name)
				.append(", type=")
				.append(this.type)
				.append(", value=")
				.append(this.value)
				.append(", property=")
				.append(this.property)
				.append(", modify=")
				.append(this.modify)
				.append(", colSpan=")
				.append(this.colSpan)
				.append(", rowSpan=")
				.append(this.rowSpan)
				.append(", align=")
				.append(this.align)
				.append(", fontSize=")
				.append(this.fontSize)
				.append(", fontStyle=")
				.append(this.fontStyle)
				.append(", color=")
				.append(this.color)
				.append("]");
		return builder.toString();
	}


	/**
	 * Each style call is written only when its attribute is non-empty; a null attribute throws
	 * NullPointerException at equals. For name "c", col 2, row 3, sheet 0 and fontSize "12", the
	 * first call written is c.SetCellFontSize(2,3,0,12), and each call ends with appendln("").
	 */
	public void setCellStyle(StringBufferTool sbt,String name,int col,int row,int sheet){
		if(!this.fontSize.equals("")){
			sbt.append( name);
			sbt.append(".SetCellFontSize(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(this.fontSize);
			sbt.append(")");
			sbt.appendln("");
		}
		if(!this.fontStyle.equals("")){
			sbt.append( name);
			sbt.append(".SetCellFontStyle(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(this.fontStyle);
			sbt.append(")");
			sbt.appendln("");
		}
		// The color is not passed directly: it is wrapped in a FindColorIndex(color,1) call on the
		// same named object, and that call's result is the color argument.
		if(!this.color.equals("")){
			sbt.append( name);
			sbt.append(".SetCellTextColor(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append( name);
			sbt.append(".FindColorIndex(");
			sbt.append(this.color);
			sbt.append(",1)");
			sbt.append(")");
			sbt.appendln("");
		}
		if(!this.align.equals("")){
			sbt.append( name);
			sbt.append(".SetCellAlign(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(this.align);
			sbt.append(")");
			sbt.appendln("");
		}


	}


	public void setCellText(StringBufferTool sbt,String name,int col,int row,int sheetNo,String value){
		if(!value.equals("")){
			  sbt.append("");
      sbt.append(name);
      sbt.append(".S(");
      sbt.append(col);
      sbt.append(",");
      sbt.append(row);
      sbt.append(",");
      sbt.append(sheetNo);
      sbt.append(",");
      sbt.append("\"");
      sbt.append(escapeScriptString(value));
      sbt.append("\"");
      sbt.append(")");
		sbt.appendln("");
		}
	}

	private static String escapeScriptString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<'
					|| c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The output order is startCol, startRow, endCol, endRow, which differs from the parameter
	 * order.
	 */
	public void setCellmerge(StringBufferTool sbt,String name,int startCol,int endCol,int startRow,int endRow){
		  sbt.append(name);
	      sbt.append(".MergeCells(");
	      sbt.append(startCol);
	      sbt.append(",");
	      sbt.append(startRow);
	      sbt.append(",");
	      sbt.append(endCol);
	      sbt.append(",");
	      sbt.append(endRow);
	      sbt.append(")");
		sbt.appendln("");
	}

	/**
	 * 取得cell的value值根据配置的属性
	 *
	 * @param object
	 * @return String
	 * @throws ReportException
	 */
	public String getValueByPropety(Object object) throws ReportException {
		// A label cell shows its configured value literally and ignores property.
		if (this.type.equalsIgnoreCase("label")) {
			return this.value;
		}
		// An input cell shows whatever the hashmaputil lookup returns for its single property on
		// the object.
		if (this.type.equalsIgnoreCase("input")) {
			return ReportUtilFactory
					.getInstance().getReportUtil("com.lc.rpt.base.report.hashmaputil")
					.getValue(this.property, object);
		} // 多字段情况
		// In any other type, property and value are split on '#' and paired by position, with each
		// value token placed before its looked-up field. For example, property "a#b" and value
		// "X#Y" give X+lookup(a)+Y+lookup(b). StringTokenizer drops empty tokens, extra value
		// tokens are ignored, and too few value tokens make nextToken throw.
		StringBuffer result = new StringBuffer();
		StringTokenizer pToken = new StringTokenizer(this.property, "#");
		StringTokenizer vToken = new StringTokenizer(this.value, "#");
		String temp = "";
		String tempvalue = "";
		try {
			while (pToken.hasMoreTokens()) {
				temp = pToken.nextToken();
				System.out.println(temp);
				tempvalue = vToken.nextToken();
				System.out.println(tempvalue);
				result.append(tempvalue)
						.append(ReportUtilFactory
								.getInstance().getReportUtil(
										"com.lc.rpt.base.report.hashmaputil")
								.getValue(temp, object));
			}

		} catch (ReportException e) {
			throw e;
		} catch (Exception ex) {
			// Reached when the value has fewer '#' tokens than the property, or when any other
			// non-ReportException failure occurs.
			throw new ReportException("value和property设置错误，无法对应！");
		}

		return result.toString();

	}

	/**
	 * A shallow copy: the new cell keeps the same parent row reference.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
