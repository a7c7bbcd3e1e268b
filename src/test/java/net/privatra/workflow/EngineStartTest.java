package net.privatra.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sql.DataSource;

import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The web program's start (InitWorkflow, as the servlet container runs it, in a JVM of its own)
 * starts the engine from lcworkflow.properties, after dropping the stored package versions that no
 * process manager uses.
 */
class EngineStartTest {

	@Test
	void startDropsStoredPackagesThatNoManagerUses() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		JdbcTemplate db = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource"));
		db.update("INSERT INTO WF_REPOSITORY (XPDL_ID, XPDL_VERSION, XPDL_NAME, IS_HISTORICAL) VALUES (?, ?, ?, ?)", "strayPkg",
				"1", "stray.xpdl", "N");

		String out = EngineTestSupport.runMain(EngineTestSupport.Start.class.getName());
		String count = "SELECT COUNT(*) FROM WF_REPOSITORY WHERE XPDL_ID = ?";
		assertEquals(0, db.queryForObject(count, Integer.class, "strayPkg"), out);
		assertTrue(db.queryForObject(count, Integer.class, "leavePkg") > 0, out);
	}
}
