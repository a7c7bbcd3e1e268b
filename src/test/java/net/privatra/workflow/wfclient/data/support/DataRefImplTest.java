/*
 * Writes two data relation rows in one batch into a private in-memory H2 database in Oracle mode,
 * reads them back by a condition, and deletes by the values of a row map. DB_CLOSE_DELAY=-1 keeps
 * the database alive between connections, which matters because DriverManagerDataSource opens a
 * new connection for each use.
 */
package net.privatra.workflow.wfclient.data.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/** The data relations of a process are written in one batch, read back and removed by condition. */
class DataRefImplTest {

	/**
	 * Every row has RES_TYPE doc, so the query on RES_TYPE='doc' matches both inserted rows.
	 */
	private static Map row(String organId, String resId) {
		Map m = new HashMap();
		m.put("ORGAN_ID", organId);
		m.put("RES_ID", resId);
		m.put("RES_TYPE", "doc");
		return m;
	}

	@Test
	void batchInsertThenQueryAndDelete() {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:dataref;MODE=Oracle;DB_CLOSE_DELAY=-1");
		new ResourceDatabasePopulator(new ClassPathResource("sql/schema.sql")).execute(ds);
		DataRefImpl dao = new DataRefImpl();
		dao.setDataSource(ds);

		List rows = new ArrayList();
		rows.add(row("o1", "r1"));
		rows.add(row("o2", "r2"));
		dao.insertDataRef(rows);
		assertEquals(2, dao.queryDataRef("RES_TYPE='doc'").size());

		// A map with ORGAN_ID o1 and a null RES_ID removes only o1's row, as the checks below
		// show.
		dao.deleteDataRef(row("o1", null));
		// A null condition reads every row.
		List left = dao.queryDataRef(null);
		assertEquals(1, left.size());
		assertEquals("r2", ((Map) left.get(0)).get("RES_ID"));
	}
}
