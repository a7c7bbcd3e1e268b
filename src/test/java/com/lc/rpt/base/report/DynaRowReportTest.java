package com.lc.rpt.base.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.waf.ext.service.report.ReportServiceSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The script a layout (test resource reports.xml, read by ReportServiceSupport) writes for the
 * spreadsheet control: header merges, columns added at run time, subtotals and totals, formulas.
 */
class DynaRowReportTest {

	static ReportServiceSupport service;

	@BeforeAll
	static void load() throws Exception {
		GenericApplicationContext context = new GenericApplicationContext();
		context.refresh();
		service = new ReportServiceSupport();
		service.setApplicationContext(context);
		service.setPath("classpath:com/lc/rpt/base/report");
		service.setFile("reports.xml");
		service.afterPropertiesSet();
	}

	static String render(String id, ReportData data) throws Exception {
		DynaRowReport report = (DynaRowReport) service.getDynaRowReport(id).clone();
		return report.getCellHTML(data);
	}

	static Map row(String... kv) {
		Map m = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static ReportData sales() {
		List details = new ArrayList();
		details.add(row("region", "East", "qty", "2", "price", "1.5"));
		details.add(row("region", "East", "qty", "3", "price", "2"));
		details.add(row("region", "West", "qty", "4", "price", "0.5"));
		return new ReportData(new HashMap(), details, row("who", "li"), null);
	}

	@Test
	void headCellsMergeOverTheirSpanAndTheTailMixesTextWithData() throws Exception {
		String html = render("SALES01", sales());
		// the title spans columns 2 to 5 of row 1; cells start at column 2
		assertTrue(html.contains("DCellWeb1.MergeCells(2,1,5,1)"), html);
		assertTrue(html.contains("DCellWeb1.S(2,1,0,\"Sales\")"));
		assertTrue(html.contains("DCellWeb1.S(5,2,0,\"Amount\")"));
		// head 2 rows, 3 data rows, 2 subtotal rows, the total: the tail is row 9
		assertTrue(html.contains("DCellWeb1.MergeCells(2,9,5,9)"));
		assertTrue(html.contains("DCellWeb1.S(2,9,0,\"By: li\")"));
		assertTrue(html.contains("DCellWeb1.SetRows(10,0)"));
		assertTrue(html.contains("<SCRIPT  LANGUAGE=vbscript>"));
		assertTrue(html.contains("MsgBox \"ready\""));
	}

	@Test
	void eachGroupGetsASubtotalRowAndTheLastRowTheTotal() throws Exception {
		String html = render("SALES01", sales());
		// East: rows 3 and 4, its subtotal on row 5; West: row 6, subtotal row 7; total row 8
		assertTrue(html.contains("DCellWeb1.S(2,5,0,\"East小计：\")"), html);
		assertTrue(html.contains("DCellWeb1.D(3,5,0,5)"));
		assertTrue(html.contains("DCellWeb1.S(2,7,0,\"West小计：\")"));
		assertTrue(html.contains("DCellWeb1.D(3,7,0,4)"));
		assertTrue(html.contains("DCellWeb1.S(2,8,0,\"合计：\")"));
		assertTrue(html.contains("DCellWeb1.D(3,8,0,9)"));
		// the price column is neither subtotalled nor totalled
		assertFalse(html.contains("DCellWeb1.D(4,8,0"));
	}

	@Test
	void formulaColumnComputesFromTheRowAndAddsUp() throws Exception {
		String html = render("SALES01", sales());
		assertTrue(html.contains("DCellWeb1.D(5,3,0,3.0)"), html);
		assertTrue(html.contains("DCellWeb1.D(5,4,0,6.0)"));
		assertTrue(html.contains("DCellWeb1.D(5,5,0,9.0)"));
		assertTrue(html.contains("DCellWeb1.D(5,8,0,11.0)"));
	}

	@Test
	void formulaWithADecimalNumberComputes() throws Exception {
		List details = new ArrayList();
		details.add(row("qty", "2"));
		String html = render("RATE01", new ReportData(new HashMap(), details, new HashMap(), null));
		assertTrue(html.contains("DCellWeb1.D(2,2,0,3.0)"), html);
	}

	@Test
	void dynaCellAndColumnRepeatPerDataColumnAndWidenTheTitle() throws Exception {
		List cols = new ArrayList();
		cols.add(new String[] { "jan", "Jan" });
		cols.add(new String[] { "feb", "Feb" });
		cols.add(new String[] { "mar", "Mar" });
		List details = new ArrayList();
		details.add(row("name", "li", "jan", "1", "feb", "2", "mar", "3"));
		ReportData data = new ReportData(row("Title", "Q1"), details, new HashMap(), cols);
		String html = render("MONTHS01", data);
		assertTrue(html.contains("DCellWeb1.MergeCells(2,1,5,1)"), html);
		assertTrue(html.contains("DCellWeb1.S(2,1,0,\"Q1\")"));
		assertTrue(html.contains("DCellWeb1.S(3,2,0,\"Jan\")"));
		assertTrue(html.contains("DCellWeb1.S(5,2,0,\"Mar\")"));
		assertTrue(html.contains("DCellWeb1.S(2,3,0,\"li\")"));
		assertTrue(html.contains("DCellWeb1.S(3,3,0,\"1\")"));
		assertTrue(html.contains("DCellWeb1.S(5,3,0,\"3\")"));
		assertTrue(html.contains("DCellWeb1.SetCols(6,0)"));

		// a head cell over the dyna column widens over the added columns, the one beside it stays
		String split = render("SPLIT01", data);
		assertTrue(split.contains("DCellWeb1.MergeCells(3,1,5,1)"), split);
		assertTrue(split.contains("DCellWeb1.S(3,1,0,\"Months\")"));

		// the layout read from the file is left as it was: a second run gives the same script
		assertEquals(html, render("MONTHS01", data));
	}
}
