/*
 * Loads a package three times and runs ProcessMgrSchedule in a JVM of its own through
 * EngineTestSupport.runMain. Its printed output and the WF_PROCESS_MGR table show which process
 * manager versions it deleted.
 */
package net.privatra.workflow;

import static net.privatra.workflow.EngineHooksTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.sql.DataSource;

import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.wfclient.admin.ProcessMgrSchedule;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The batch program ProcessMgrSchedule, run as the README runs it. */
class AdminJobsTest {

	/**
	 * Admin connection shared by the tests, opened once in start.
	 */
	static ExecutionAdministration ea;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		ea.connect("admin", null, WFClientExtend.engineName, null);
	}

	/** ProcessMgrSchedule as the README runs it (the engine started by the program itself). */
	@Test
	void theBatchDeletesOldVersionsThatNoProcessUses() throws Exception {
		// A copy of the sample package under its own id, so its versions are kept apart from
		// leavePkg's.
		String file = copyOfLeave("pkgSched");
		assertTrue(WFClientExtend.packageLoad(file));
		String v1 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();
		// v1 gets a running process before the two reloads create v2 and v3.
		startAt("pkgSched", "pkgSchedProc", "apply");
		WFClientExtend.reload(file);
		String v2 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();
		WFClientExtend.reload(file);
		String v3 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();

		String out = EngineTestSupport.runMain(ProcessMgrSchedule.class.getName());
		// v2 has no process and is not the latest version, so the printed deletion names it as
		// package#version#process.
		assertTrue(out.contains("自动删除无用流程定义：processMgrName=pkgSched#" + v2 + "#pkgSchedProc"), out);
		// v1 has a process, v3 is the latest: both stay
		List left = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource")).queryForList(
				"SELECT PROC_VERSION FROM WF_PROCESS_MGR WHERE PACKAGE_ID = ? ORDER BY MGR_NAME", String.class, "pkgSched");
		assertEquals(List.of(v1, v3), left);
	}
}
