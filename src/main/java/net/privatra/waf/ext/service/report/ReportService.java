/*
 * Defines the string names used to describe a report: its sections, rows, cells, columns and their
 * attributes, along with the cell type values. It also declares one lookup that yields a
 * DynaRowReport for a report id or throws ReportException. Capitalized values such as Report,
 * ReportHead, Row and Cell name parts of the structure, while camelCase values name attributes.
 * Several of those attributes match names used in the report classes, such as drawLineRow on
 * RptHeadTail and rowSpan or colSpan on Cell.
 */
package net.privatra.waf.ext.service.report;

import com.lc.rpt.base.report.DynaRowReport;
import com.lc.rpt.base.report.ReportException;

public interface ReportService {
	public final static String REPORT = "Report";
	public final static String VBSCRIPT = "VBScript";
	public final static String BR = "br";
	public final static String ID = "id";
	public final static String FORMATNUM = "formatNum";
	public final static String DATASOURCETYPE = "dataSourceType";
	public final static String FILEURL = "fileUrl";
	public final static String DESCRIPTION = "description";
	public final static String NAME = "name";
	public final static String FIXEDCOL = "fixedCol";
	public final static String SUBTOTALCOL = "subTotalCol";
	public final static String SUMTOTALCOL = "sumTotalCol";
	public final static String REPORTTYPE = "reportType";
	public final static String REPORTHEAD = "ReportHead";
	/**
	 * Same name as RptHeadTail's drawLineRow field, which defaults to "0".
	 */
	public final static String DRAWLINEROW = "drawLineRow";
	public final static String REPORTTAIL = "ReportTail";
	public final static String ROW = "Row";
	public final static String ROWHEIGHT = "rowHeight";
	public final static String CELL = "Cell";
	public final static String MODIFY = "modify";
	/**
	 * The Cell properties with these names are parsed as integers in RptHeadTail.fillHead.
	 */
	public final static String COLSPAN = "colSpan";
	public final static String ROWSPAN = "rowSpan";
	public final static String TYPE = "type";
	public final static String ALIGN = "align";
	public final static String FONTSIZE = "fontSize";
	public final static String FONTSTYLE = "fontStyle";
	public final static String COLOR = "color";
	public final static String VALUE = "value";
	public final static String PROPERTY = "property";
	public final static String URLPROPERTY = "urlProperty";
	public final static String REPORTDETAIL = "ReportDetail";
	public final static String IFSUBTOTAL = "ifSubTotal";
	public final static String ORDERBY = "orderby";
	public final static String IFSUMTOTAL = "ifSumTotal";
	public final static String SORTCOLS = "sortCols";
	/**
	 * Even without an explicit modifier this constant is public, static and final, as every
	 * interface field is.
	 */
	final static String COL = "Col";
	public final static String COLSEQ = "colSeq";
	public final static String COLWIDTH = "colWidth";
	public final static String IFCOLHIDDEN = "ifColHidden";
	public final static String DATATYPE = "dataType";
	public final static String FORMAT = "format";
	public final static String SORTCOL = "sortCol";
	public final static String CALFORMULA = "calFormula";
	public final static String IFCONVERT = "ifConVert";
	public final static String ENUMERATION = "enumeratation";
	public final static String INCLUDED_REPORT = "included-reports";
	public final static String FILE = "file";
	public final static String INPUT = "input";

	/**
	 * 合并
	 */
	public final static String MIXED = "mixed";

	/**
	 * 字符型
	 */
	public final static String LABEL = "label";

	/**
	 * ID型
	 */
	public final static String IDENTITY = "identity";

	/**
	 * 公式
	 */
	public final static String FORMULA = "formula";

	/**
	 * Implementations resolve reportID to its report and signal failure through ReportException.
	 */
	public DynaRowReport getDynaRowReport(String reportID)
			throws ReportException;
}
