package net.privatra.workflow.wfclient.processmanage.processType.dao.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/** The list of process types: the parts of id and name searched for, the order, the page. */
class WfProcessTypeJdbcDaoTest {

	static WfProcessTypeJdbcDao dao;

	@BeforeAll
	static void start() {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:processtype;MODE=Oracle;DB_CLOSE_DELAY=-1");
		new ResourceDatabasePopulator(new ClassPathResource("sql/schema.sql")).execute(ds);
		dao = new WfProcessTypeJdbcDao();
		dao.setDataSource(ds);
		add("A1", "Leave", 2);
		add("A2", "Travel", 1);
		add("B1", "Leave of absence", 3);
	}

	static void add(String typeId, String name, int sortnum) {
		WfProcessType t = new WfProcessType();
		t.setTypeId(typeId);
		t.setName(name);
		t.setOrganName("Sales");
		t.setSortnum(sortnum);
		dao.insertWfProcessType(t);
	}

	static String ids(List types) {
		StringBuilder sb = new StringBuilder();
		for (Object o : types)
			sb.append(((WfProcessType) o).getTypeId()).append(' ');
		return sb.toString().trim();
	}

	@Test
	void listMatchesPartsOfIdAndNameAndIsOrderedByAColumnOnly() {
		Map m = new HashMap();
		m.put("NAME", new String[] { "Leave" });
		Page page = dao.getAllWfProcessType(new RowSelection(1, 1), m);
		assertEquals("B1", ids(page.getDatas()));
		assertEquals(2, page.getTotalCount());
		m.put("TYPE_ID", new String[] { "a" });
		assertEquals("", ids(dao.getAllWfProcessTypeNoPage(m)));
		m.put("TYPE_ID", new String[] { "A" });
		assertEquals("A1", ids(dao.getAllWfProcessTypeNoPage(m)));

		Map sorted = new HashMap();
		sorted.put("sortName", "name");
		sorted.put("sortType", "DESC");
		assertEquals("A2 B1 A1", ids(dao.getAllWfProcessTypeNoPage(sorted)));
		// what is not a column leaves the order by sort number
		sorted.put("sortName", "NAME DESC, (SELECT 1)");
		assertEquals("A2 A1 B1", ids(dao.getAllWfProcessTypeNoPage(sorted)));
	}
}
