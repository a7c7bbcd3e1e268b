/*
 * Runs the database upgrade command through the front servlet against a process manager table that
 * has lost two columns. The order of steps matters: the engine starts and the sample package is
 * loaded while the columns still exist, so a row for leave is there; then the columns are dropped
 * and a separate engine start is shown to fail. The table step then adds the columns back empty,
 * and the data step fills them from the loaded definition.
 */
package net.privatra.workflow.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.servlet.UnavailableException;
import javax.sql.DataSource;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.workflow.EngineTestSupport;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The database upgrade (upgrade.cmd) through the front servlet on the web program's mappings: on a
 * WF_PROCESS_MGR without PROCESS_TYPE and PROCESS_NAME, where the engine does not start, the table
 * step adds them and the data step fills them from the definition.
 */
class UpgradeCmdTest {

	/**
	 * Static so the class's teardown can destroy the servlet that the test creates.
	 */
	static CommandServlet servlet;

	@AfterAll
	static void stop() {
		servlet.destroy();
		GetBspInfo.setBspInfo(null);
	}

	static MockHttpServletRequest run(MockServletContext sc, String method) throws Exception {
		// Each request signs in the same user before it reaches the servlet.
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("wang")));
		MockHttpServletRequest req = new MockHttpServletRequest(sc, "POST", "/upgrade.cmd");
		// The mock request does not work out the servlet path from the URI, and the servlet maps
		// the command by servlet path, so it is set by hand.
		req.setServletPath("/upgrade.cmd");
		req.addParameter("method", method);
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		// Both upgrade steps forward to the same result page, so the step's outcome is read from
		// the upgradeInfo attribute of the returned request.
		assertEquals("/upgrade/resp.jsp", res.getForwardedUrl());
		return req;
	}

	@Test
	void oldProcessManagerTableGetsTheColumnsAndTheirValues() throws Exception {
		EngineTestSupport.start();
		// Loading the sample while the columns still exist leaves a row for leave that the data
		// step later fills.
		WFClientExtend.packageLoad("leave.xpdl");
		MockServletContext sc = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(sc));
		JdbcTemplate db = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource"));
		db.execute("ALTER TABLE WF_PROCESS_MGR DROP COLUMN PROCESS_TYPE");
		db.execute("ALTER TABLE WF_PROCESS_MGR DROP COLUMN PROCESS_NAME");
		// the engine's start fails there: that servlet alone, so the container starts upgrade.cmd
		String start = EngineTestSupport.runMain(EngineTestSupport.Start.class.getName());
		// The captured output of the separate start must hold the UnavailableException class name
		// followed by a colon; the whole output is shown if the check fails.
		assertTrue(start.contains(UnavailableException.class.getName() + ": "), start);

		assertEquals("表结构升级完毕,请重新启动服务器后再进行数据升级.", run(sc, "upgradeTable").getAttribute("upgradeInfo"));
		// ROWNUM = 1 keeps the query to a single row, since queryForMap fails on none or on more
		// than one.
		String sql = "SELECT PROCESS_TYPE, PROCESS_NAME FROM WF_PROCESS_MGR WHERE DEFINITION_ID = ? AND ROWNUM = 1";
		Map row = db.queryForMap(sql, "leave");
		// After the table step the column exists but holds no value yet.
		assertEquals(null, row.get("PROCESS_TYPE"));

		assertEquals("数据升级完毕,工作流已可以正常使用.", run(sc, "upgradeData").getAttribute("upgradeInfo"));
		row = db.queryForMap(sql, "leave");
		// The data step fills the type and the name from the leave definition.
		assertEquals("office", row.get("PROCESS_TYPE"));
		assertEquals("Leave request", row.get("PROCESS_NAME"));
	}
}
