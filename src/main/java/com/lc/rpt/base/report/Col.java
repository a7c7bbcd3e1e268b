package com.lc.rpt.base.report;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * 报表单元
 * 
 */
public class Col implements Serializable, Cloneable {

	public Col() {
	}

	/**
	 * Only colSeq is set; every other field keeps its declared default.
	 */
	public Col(String colSeq) {
		this.colSeq = colSeq;
	}

	/**
	 * 构造方法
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
	public Col(String name, String colSeq, String colWidth, String ifColHidden,
			String type, String dataType, String format, String fontSize,
			String fontStyle, String color, String value, String property,
			String subTotalCol, String sumTotalCol, String sortCol,
			String calFormula, String ifConVert, String enumeratation) {
		// align, urlProperty and the running sums are not parameters here and keep their defaults;
		// set them through the setters.
		super();
		this.name = name;
		this.colSeq = colSeq;
		this.colWidth = colWidth;
		this.ifColHidden = ifColHidden;
		this.type = type;
		this.dataType = dataType;
		this.format = format;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.color = color;
		this.value = value;
		this.property = property;

		this.subTotalCol = subTotalCol;
		this.sumTotalCol = sumTotalCol;
		this.sortCol = sortCol;
		this.calFormula = calFormula;
		this.ifConVert = ifConVert;
		this.enumeratation = enumeratation;
	}

	/**
	 * name 编译用名
	 */
	protected String name = "";

	/**
	 * colSeq 显示顺序
	 */
	protected String colSeq = "";

	/**
	 * colWidth 宽度
	 */
	protected String colWidth = "100";

	/**
	 * ifColHidden 是否隐藏
	 */
	protected String ifColHidden = "false";

	/**
	 * type 单元类型
	 */
	protected String type = "";

	/**
	 * 对齐
	 */
	protected String align = "36";

	/**
	 * dataType 单元数据类型
	 */
	protected String dataType = "String";

	/**
	 * format 显示格式
	 */
	protected String format = "";

	/**
	 * fontSize 字号 12
	 */
	protected String fontSize = "12";

	/**
	 * 字形
	 */
	protected String fontStyle = "0";

	/**
	 * 色彩
	 */
	protected String color = "0x000000";

	/**
	 * 静态文本
	 */
	protected String value = "";

	/**
	 * 动态数据源
	 */
	protected String property = "";

	/**
	 * url数据源
	 */
	protected String urlProperty = "";

	/**
	 * 子表总计
	 */
	protected String subTotalCol = "false";

	/**
	 * 所有查询结果总计
	 */
	protected String sumTotalCol = "false";

	/**
	 * 是否允许排序
	 */
	protected String sortCol = "false";

	/**
	 * 公式
	 */
	protected String calFormula = "";

	/**
	 * 是否是转换字段
	 */
	protected String ifConVert = "false";

	/**
	 * 转换字段的对应集合
	 */
	protected String enumeratation = "";

	/**
	 * 子表总计值
	 */
	protected BigDecimal subtotal = new BigDecimal(0.0);

	/**
	 * 所有查询结果总计值
	 */
	protected BigDecimal total = new BigDecimal(0.0);

	/**
	 * 隶属: ReportDetail
	 */
	private transient ReportDetail parent;

	/**
	 * Getter method
	 * 
	 * @return the name 获取name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter method
	 * 
	 * @return the colSeq
	 */
	public String getColSeq() {
		return colSeq;
	}

	/**
	 * Getter method
	 * 
	 * @return the colWidth
	 */
	public String getColWidth() {
		return colWidth;
	}

	/**
	 * Getter method
	 * 
	 * @return the ifColHidden
	 */
	public String getIfColHidden() {
		return ifColHidden;
	}

	/**
	 * Getter method
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Getter method
	 * 
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Getter method
	 * 
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Getter method
	 * 
	 * @return the align
	 */
	public String getAlign() {
		return align;
	}

	/**
	 * Getter method
	 * 
	 * @return the fontSize
	 */
	public String getFontSize() {
		return fontSize;
	}

	/**
	 * Getter method
	 * 
	 * @return the fontStyle
	 */
	public String getFontStyle() {
		return fontStyle;
	}

	/**
	 * Getter method
	 * 
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Getter method
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Getter method
	 * 
	 * @return the property
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Getter method
	 * 
	 * @return the subTotalCol
	 */
	public String getSubTotalCol() {
		return subTotalCol;
	}

	/**
	 * Getter method
	 * 
	 * @return the sumTotalCol
	 */
	public String getSumTotalCol() {
		return sumTotalCol;
	}

	/**
	 * Getter method
	 * 
	 * @return the sortCol
	 */
	public String getSortCol() {
		return sortCol;
	}

	/**
	 * Getter method
	 * 
	 * @return the calFormula
	 */
	public String getCalFormula() {
		return calFormula;
	}

	/**
	 * Getter method
	 * 
	 * @return the ifConVert
	 */
	public String getIfConVert() {
		return ifConVert;
	}

	/**
	 * Getter method
	 * 
	 * @return the enumeratation
	 */
	public String getEnumeratation() {
		return enumeratation;
	}

	/**
	 * Getter method
	 * 
	 * @return the parent
	 */
	public ReportDetail getParent() {
		// parent is transient, so it is null after deserialization until setParent is called
		// again.
		return parent;
	}

	/**
	 * Getter method
	 * 
	 * @return the urlProperty
	 */
	public String getUrlProperty() {
		return urlProperty;
	}

	/**
	 * Setter method
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Setter method
	 * 
	 * @param colSeq
	 *            the colSeq to set
	 */
	public void setColSeq(String colSeq) {
		this.colSeq = colSeq;
	}

	/**
	 * Setter method
	 * 
	 * @param colWidth
	 *            the colWidth to set
	 */
	public void setColWidth(String colWidth) {
		this.colWidth = colWidth;
	}

	/**
	 * Setter method
	 * 
	 * @param ifColHidden
	 *            the ifColHidden to set
	 */
	public void setIfColHidden(String ifColHidden) {
		this.ifColHidden = ifColHidden;
	}

	/**
	 * Setter method
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Setter method
	 * 
	 * @param dataType
	 *            the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Setter method
	 * 
	 * @param format
	 *            the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Setter method
	 * 
	 * @param align
	 *            the align to set
	 */
	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * Setter method
	 * 
	 * @param fontSize
	 *            the fontSize to set
	 */
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Setter method
	 * 
	 * @param fontStyle
	 *            the fontStyle to set
	 */
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * Setter method
	 * 
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Setter method
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Setter method
	 * 
	 * @param property
	 *            the property to set
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Setter method
	 * 
	 * @param subTotalCol
	 *            the subTotalCol to set
	 */
	public void setSubTotalCol(String subTotalCol) {
		this.subTotalCol = subTotalCol;
	}

	/**
	 * Setter method
	 * 
	 * @param sumTotalCol
	 *            the sumTotalCol to set
	 */
	public void setSumTotalCol(String sumTotalCol) {
		this.sumTotalCol = sumTotalCol;
	}

	/**
	 * Setter method
	 * 
	 * @param sortCol
	 *            the sortCol to set
	 */
	public void setSortCol(String sortCol) {
		this.sortCol = sortCol;
	}

	/**
	 * Setter method
	 * 
	 * @param calFormula
	 *            the calFormula to set
	 */
	public void setCalFormula(String calFormula) {
		this.calFormula = calFormula;
	}

	/**
	 * Setter method
	 * 
	 * @param ifConVert
	 *            the ifConVert to set
	 */
	public void setIfConVert(String ifConVert) {
		this.ifConVert = ifConVert;
	}

	/**
	 * Setter method
	 * 
	 * @param enumeratation
	 *            the enumeratation to set
	 */
	public void setEnumeratation(String enumeratation) {
		this.enumeratation = enumeratation;
	}

	/**
	 * Setter method
	 * 
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(ReportDetail parent) {
		this.parent = parent;
	}

	/**
	 * Setter method
	 * 
	 * @param urlProperty
	 *            the urlProperty to set
	 */
	public void setUrlProperty(String urlProperty) {
		this.urlProperty = urlProperty;
	}

	/**
	 * 写入单元格内容
	 * 
	 * @param sbt
	 * @param name
	 * @param col
	 * @param row
	 * @param sheetNo
	 * @param value
	 * @param urlValue
	 */
	public void setCellText(StringBufferTool sbt, String name, int col,
			int row, int sheetNo, String value, String urlValue) {

		// An empty value emits nothing and the cell stays blank; empty subtotal and total cells
		// rely on this.
		if (!value.equals("")) {
			if (dataType.equalsIgnoreCase("double")) {
				// format holds '#'-separated tokens, e.g. "2#," gives temp[0]="2" for
				// SetCellDigital and temp[1]="," for the separator.
				String[] temp = format(format);
				sbt.append("");
				sbt.append(name);
				sbt.append(".SetCellNumType(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				sbt.append(1);
				sbt.append(")");
				sbt.appendln("");
				sbt.append(name);
				sbt.append(".SetCellDigital(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				sbt.append(temp[0]);
				sbt.append(")");
				sbt.appendln("");
				sbt.append(name);
				sbt.append(".SetCellSeparator(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// Separator codes: "," maps to 2, a single space to 3, anything else to 0.
				if (",".equals(temp[1])) {
					sbt.append(2);
				} else if (" ".equals(temp[1])) {
					sbt.append(3);
				} else {
					sbt.append(0);
				}
				sbt.append(")");
				sbt.appendln("");
				sbt.append(name);
				sbt.append(".D(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// Written unquoted as a numeric argument, so value must already be a number
				// literal.
				sbt.append(value);
				sbt.append(")");
			} else if (dataType.equalsIgnoreCase("Currency")) {

				sbt.append("");
				sbt.append(name);
				sbt.append(".SetCellCurrency(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// Unquoted like the double branch, so value must be a number literal.
				sbt.append(value);
				sbt.append(")");

			} else if (dataType.equalsIgnoreCase("HyperLink")) {

				sbt.append("");
				sbt.append(name);
				sbt.append(".SetCellHyperLink(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// Display text and link target are both quoted and escaped; the third argument is
				// always an empty string.
				sbt.append("\"");
				sbt.append(escapeScriptString(value));
				sbt.append("\"");
				sbt.append(",");
				sbt.append("\"");
				sbt.append(escapeScriptString(urlValue));
				sbt.append("\"");
				sbt.append(",");
				sbt.append("\"");
				sbt.append("\"");
				sbt.append(")");

			} else if (dataType.equalsIgnoreCase("Image")) {
				sbt.append("");
				sbt.append(name);
				sbt.append(".SetCellImage(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// The image is added inline, and the result of AddImage is passed straight to
				// SetCellImage.
				sbt.append(name);
				sbt.append(".AddImage(");
				sbt.append("\"");
				sbt.append(escapeScriptString(value));
				sbt.append("\")");
				sbt.append(",");
				sbt.append("1,1,1");
				sbt.append(")");
			} else {

				sbt.append("");
				sbt.append(name);
				sbt.append(".S(");
				sbt.append(col);
				sbt.append(",");
				sbt.append(row);
				sbt.append(",");
				sbt.append(sheetNo);
				sbt.append(",");
				// Every other data type, including the default "String", is written as escaped
				// quoted text.
				sbt.append("\"");
				sbt.append(escapeScriptString(value));
				sbt.append("\"");
				sbt.append(")");
			}
			// One script line per cell, closed here for all branches.
			sbt.appendln("");
		}
	}

	/**
	 * 转义脚本字符串字面量中的特殊字符
	 * 
	 * @param s
	 * @return 转义后的字符串
	 */
	private static String escapeScriptString(String s) {
		// Null passes through unchanged.
		if (s == null) {
			return s;
		}
		// The extra 16 chars leave room for a few escapes before the buffer grows.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			// Each input character is mapped on its own, so this case never re-escapes backslashes
			// added by other cases.
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '<':
				sb.append("\\u003C");
				break;
			case '>':
				sb.append("\\u003E");
				break;
			// U+2028 and U+2029 end a line in JavaScript source, so they are escaped like \r and
			// \n.
			case '\u2028':
				sb.append("\\u2028");
				break;
			case '\u2029':
				sb.append("\\u2029");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setCellValue(StringBufferTool sbt, String name, int col,
			int row, int sheetNo, Object object) throws ReportException {
		// 获得值
		String value = "";
		String urlValue = "";
		// With no property the value stays empty, so no cell text is written.
		if (!property.equalsIgnoreCase("")) {
			value = ReportUtilFactory.getInstance().getReportUtil(
					Contants.HASHMAPUTIL).getValue(property, object);
		}
		if (!urlProperty.equalsIgnoreCase("")) {
			urlValue = ReportUtilFactory.getInstance().getReportUtil(
					Contants.HASHMAPUTIL).getValue(urlProperty, object);
		}
		// Text is emitted before accumulating. A column flagged for both adds the same value to
		// the subtotal and the total.
		setCellText(sbt, name, col, row, sheetNo, value, urlValue);

		// 运算小计
		if (this.subTotalCol.equalsIgnoreCase("true")) {
			subtotal(value);
		}
		// 运算总计
		if (this.sumTotalCol.equalsIgnoreCase("true")) {
			total(value);
		}
	}

	/**
	 * 运算小计
	 * 
	 * @param value
	 */
	protected void subtotal(String value) {
		// Only values HelpData.isFloat accepts are added. BigDecimal(String) keeps decimal digits
		// exactly, e.g. "0.1" plus "0.2" gives 0.3.
		if (HelpData.isFloat(value)) {
			subtotal = subtotal.add(new BigDecimal(value));
		}
	}

	/**
	 * 运算总计
	 * 
	 * @param value
	 */
	protected void total(String value) {
		if (HelpData.isFloat(value)) {
			BigDecimal temp = new BigDecimal(value);
			total = total.add(temp);
		}
	}

	/**
	 * 设置小计内容并清零
	 * 
	 * @param sbt
	 */
	public void setCellSubTotal(StringBufferTool sbt, String name, int col,
			int row, int sheetNo) {
		String cellValue = "";
		// Only a strictly positive sum is shown; zero or a negative sum leaves the cell blank.
		if (subtotal.compareTo(new BigDecimal(0.0)) == 1) {
			cellValue = subtotal.toString();
		}
		// Only double and currency columns print the subtotal and clear it for the next group; for
		// other types the sum keeps growing.
		if (dataType.equalsIgnoreCase("double")
				|| dataType.equalsIgnoreCase("currency")) {
			setCellText(sbt, name, col, row, sheetNo, cellValue, "");
			subtotal = new BigDecimal(0.0);
		}
	}

	/**
	 * 设置总计内容
	 * 
	 * @param sbt
	 */
	public void setCellTotal(StringBufferTool sbt, String name, int col,
			int row, int sheetNo) {
		String cellValue = "";
		// The total is never cleared, so it covers every row accumulated on this instance.
		if (total.compareTo(new BigDecimal(0.0)) == 1) {
			cellValue = total.toString();
		}
		if (dataType.equalsIgnoreCase("double")
				|| dataType.equalsIgnoreCase("currency")) {
			setCellText(sbt, name, col, row, sheetNo, cellValue, "");
		}
	}

	public void setCellStyle(StringBufferTool sbt, String name, int col,
			int row, int sheet) {
		// Each style call is emitted only for a non-empty attribute.
		if (!fontSize.equals("")) {
			sbt.append(name);
			sbt.append(".SetCellFontSize(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(fontSize);
			sbt.append(")");
			sbt.appendln("");
		}
		if (!fontStyle.equals("")) {
			sbt.append(name);
			sbt.append(".SetCellFontStyle(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(fontStyle);
			sbt.append(")");
			sbt.appendln("");
		}
		if (!color.equals("")) {
			sbt.append(name);
			sbt.append(".SetCellTextColor(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(name);
			sbt.append(".FindColorIndex(");
			// color is inserted unquoted, e.g. the default 0x000000.
			sbt.append(color);
			sbt.append(",1))");
			sbt.appendln("");
		}
		if (!align.equals("")) {
			sbt.append(name);
			sbt.append(".SetCellAlign(");
			sbt.append(col);
			sbt.append(",");
			sbt.append(row);
			sbt.append(",");
			sbt.append(sheet);
			sbt.append(",");
			sbt.append(align);
			sbt.append(")");
			sbt.appendln("");
		}
	}

	/**
	 * 按 "#" 拆分显示格式
	 * 
	 * @param format
	 * @return temp[0],temp[1]
	 */
	public String[] format(String format) {
		// StringTokenizer drops empty tokens, so "2##," splits the same as "2#,".
		StringTokenizer st1 = new StringTokenizer(format, "#");
		String[] temp = new String[2];

		// Tokens are read in pairs and the last pair wins, e.g. "1#,#3# " returns ["3", " "].
		while (st1.hasMoreTokens()) {
			temp[0] = st1.nextToken();
			temp[1] = st1.hasMoreTokens() ? st1.nextToken() : null;
		}
		return temp;

	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy: parent is shared. The sums are immutable BigDecimals, so later
		// adds on one copy leave the other unchanged.
		return super.clone();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuilder("[Col: name=").append(name).append(
				", colSeq=").append(colSeq).append(", colWidth=")
				.append(colWidth).append(", ifColHidden=").append(ifColHidden)
				.append(", type=").append(type).append(", dataType=").append(
						dataType).append(", format=").append(format).append(
						",align").append(align).append(", fontSize=").append(
						fontSize).append(", fontStyle=").append(fontStyle)
				.append(", color=").append(color).append(", value=").append(
						value).append(", property=").append(property).append(
						", urlProperty=").append(urlProperty).append(
						", subTotalCol=").append(subTotalCol).append(
						", sumTotalCol=").append(sumTotalCol).append(
						", sortCol=").append(sortCol).append(", calFormula=")
				.append(calFormula).append(", ifConVert=")
				.append(ifConVert).append(", enumeratation=").append(
						enumeratation).append("]").toString();
	}

}
