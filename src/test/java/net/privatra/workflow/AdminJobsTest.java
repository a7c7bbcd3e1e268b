package net.privatra.workflow;

import static net.privatra.workflow.EngineHooksTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.wfclient.admin.ProcessMgrSchedule;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The engine's administration through EngineAdminModel, and the batch program ProcessMgrSchedule. */
class AdminJobsTest {

	static ExecutionAdministration ea;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		ea.connect("admin", null, WFClientExtend.engineName, null);
	}

	@Test
	void theBatchDeletesOldVersionsThatNoProcessUses() throws Exception {
		String file = copyOfLeave("pkgSched");
		assertTrue(WFClientExtend.packageLoad(file));
		String v1 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();
		startAt("pkgSched", "pkgSchedProc", "apply");
		WFClientExtend.reload(file);
		String v2 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();
		WFClientExtend.reload(file);
		String v3 = ea.getProcessMgr("pkgSched", "pkgSchedProc").version();

		ProcessMgrSchedule.main(new String[0]);
		// v1 has a process, v3 is the latest: both stay
		assertNotNull(ea.getProcessMgr("pkgSched#" + v1 + "#pkgSchedProc"));
		assertThrows(BaseException.class, () -> ea.getProcessMgr("pkgSched#" + v2 + "#pkgSchedProc"));
		assertEquals(v3, ea.getProcessMgr("pkgSched", "pkgSchedProc").version());
	}

	@Test
	void cacheSizesAreSetAndCachesCleared() throws Exception {
		EngineAdminModel eam = new EngineAdminModel("admin");
		String size = (String) eam.getCacheSize().get("procCacheSize");
		try {
			eam.setCacheSize("processCacheSize", 1);
			String p1 = startAt("leavePkg", "leave", "apply").key();
			String p2 = startAt("leavePkg", "leave", "apply").key();
			open(p1);
			open(p2);
			Map m = eam.getCacheSize();
			assertEquals("1", m.get("procCacheSize"));
			assertEquals("1", m.get("procCacheItems"));
			eam.clearCache("processCacheSize");
			assertEquals("0", eam.getCacheSize().get("procCacheItems"));
			// an unknown kind changes nothing
			eam.setCacheSize("noSuchCache", 5);
			assertEquals("1", eam.getCacheSize().get("procCacheSize"));
		} finally {
			eam.setCacheSize("processCacheSize", Integer.parseInt(size));
		}
	}
}
