/*
 * Checks paging of the report DAO on its own in-memory H2 database in Oracle mode, created from
 * sql/schema.sql. The DAO is wired by hand: data source first, then afterPropertiesSet, before any
 * insert.
 */
package com.lc.dcwork.wfrpt.dao.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.lc.dcwork.wfrpt.data.WfReport;

/** The report list is read a page at a time: the rows of the window and the count of all matches. */
class WfReportJdbcDaoTest {

	@Test
	void pageHoldsTheWindowAndTheTotalCount() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after connections close, so the schema
		// and rows last across DAO calls.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:wfreport;MODE=Oracle;DB_CLOSE_DELAY=-1");
		new ResourceDatabasePopulator(new ClassPathResource("sql/schema.sql")).execute(ds);
		WfReportJdbcDao dao = new WfReportJdbcDao();
		dao.setDataSource(ds);
		dao.afterPropertiesSet();
		for (int i = 1; i <= 5; i++) {
			WfReport r = new WfReport();
			r.setReportid("r" + i);
			r.setReportname(i == 5 ? "other" : "month " + i);
			dao.insertWfReport(r);
		}

		// With no search, the page holds a window of two rows while the total counts all five
		// reports.
		Page page = dao.getAllWfReport(new RowSelection(2, 2), new HashMap());
		assertEquals(2, page.getDatas().size());
		assertEquals(5, page.getTotalCount());

		Map search = new HashMap();
		// The search value is a String array, as request parameters arrive; it matches the four
		// month names and leaves out other.
		search.put("reportnameSearch", new String[] { "month" });
		page = dao.getAllWfReport(new RowSelection(2, 2), search);
		assertEquals(2, page.getDatas().size());
		assertEquals(4, page.getTotalCount());
		// Moving the window to (3, 2) over the four matches leaves a single row.
		page = dao.getAllWfReport(new RowSelection(3, 2), search);
		assertEquals(1, page.getDatas().size());
	}
}
