/*
 * Tests package loading and the process managers it creates, with the shared
 * ExecutionAdministration connected as admin before any test. copyOfLeave reads leave.xpdl from
 * the test xpdl folder and renames the package id and the leave process. It applies one extra text
 * replacement and writes the result beside the original. Outcomes are checked through the boolean
 * result of packageLoad and through a BaseException whose cause is PackageInvalid. Manager names
 * take the form package#version#process, and the loaded definition is also checked through
 * AdminMisc queries.
 */
package net.privatra.workflow;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;
import net.privatra.workflow.api.client.wfservice.AdminMisc;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.PackageInvalid;
import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.elements.Activity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loading packages into process managers and administering them. Besides leave.xpdl the tests load
 * copies of it under other package and process ids, so the managers of leavePkg stay as loaded.
 */
class PackageAdminTest {

	static ExecutionAdministration ea;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		ea.connect("admin", null, WFClientExtend.engineName, null);
	}

	/** A copy of leave.xpdl as package pkgId with process pkgId + "Proc", edited by replace. */
	static String copyOfLeave(String pkgId, String from, String to) throws Exception {
		// Read as UTF-8 and written back as UTF-8, so non-ASCII text in the definition survives
		// the edit.
		String xpdl = new String(Files.readAllBytes(new File(EngineTestSupport.xpdlFolder(), "leave.xpdl").toPath()),
				"UTF-8");
		// The package id is replaced first and the process id second, then from is replaced by to.
		// Passing two empty strings leaves the text unchanged, so copyOfLeave("pkgRun", "", "")
		// gives package pkgRun with process pkgRunProc in pkgRun.xpdl.
		xpdl = xpdl.replace("Id=\"leavePkg\"", "Id=\"" + pkgId + "\"")
				.replace("WorkflowProcess Id=\"leave\"", "WorkflowProcess Id=\"" + pkgId + "Proc\"").replace(from, to);
		Files.write(new File(EngineTestSupport.xpdlFolder(), pkgId + ".xpdl").toPath(), xpdl.getBytes("UTF-8"));
		// Returns only the file name, which is the form in which packageLoad is called throughout.
		return pkgId + ".xpdl";
	}

	@Test
	void packageLoadMakesAManagerPerProcess() throws Exception {
		// The result is ignored because the package may already be open, which the next assertion
		// relies on.
		WFClientExtend.packageLoad("leave.xpdl");
		// the package is opened now, so loading it again is refused
		assertFalse(WFClientExtend.packageLoad("leave.xpdl"));
		WfProcessMgr mgr = ea.getProcessMgr("leavePkg", "leave");
		// The manager name joins package id, version and process id with #, for example
		// leavePkg#<version>#leave.
		assertEquals("leavePkg#" + mgr.version() + "#leave", mgr.name());
		assertEquals(process_mgr_stateType.enabled, mgr.process_mgr_state());
		assertEquals("Leave request", mgr.processName());
		assertEquals("office", mgr.category());

		// Each entry of the manager list is a map; |= keeps listed true once any entry's key
		// equals the manager name.
		List mgrs = new EngineAdminModel("admin").getWfProcessMgrs();
		boolean listed = false;
		for (int i = 0; i < mgrs.size(); i++) {
			listed |= mgr.name().equals(((java.util.Map) mgrs.get(i)).get("key"));
		}
		assertTrue(listed);
		// the definition is read back from the repository once the parsed one is forgotten
		WfEngineManager.getInstance().getXMLInterface().removeCache("leavePkg_" + mgr.version());
		assertEquals("Leave request", WfUtilities.getWorkflowProcess("leavePkg", mgr.version(), "leave").toString());
	}

	@Test
	void aNewVersionGetsItsOwnManagersBesideTheOldOnes() throws Exception {
		String file = copyOfLeave("pkgVer", "", "");
		assertTrue(WFClientExtend.packageLoad(file));
		String v1 = ea.getProcessMgr("pkgVer", "pkgVerProc").version();
		// reload loads the same file as a newer version. The old manager stays reachable by its
		// full name, while the lookup by package and process now gives the newer version.
		WFClientExtend.reload(file);
		String v2 = ea.getProcessMgr("pkgVer", "pkgVerProc").version();
		// Versions are compared as strings, and the newer one must sort after the older.
		assertTrue(v2.compareTo(v1) > 0);
		assertEquals("pkgVerProc", WfUtilities.getProcessMgrProcDefId("pkgVer#" + v1 + "#pkgVerProc"));
		assertNotNull(ea.getProcessMgr("pkgVer#" + v1 + "#pkgVerProc"));
		assertEquals(v2, ea.getProcessMgr("pkgVer", "pkgVerProc").version());
	}

	@Test
	void aPackageWithATransitionToNoActivityIsNotLoaded() throws Exception {
		// Points every transition targeting approve at a nonexistent activity; the validation
		// message must then name the transition t_long.
		String file = copyOfLeave("pkgBad", "To=\"approve\"", "To=\"nowhere\"");
		// The loader reports the invalid package as a BaseException whose cause is PackageInvalid.
		BaseException e = assertThrows(BaseException.class, () -> WFClientExtend.packageLoad(file));
		assertTrue(e.getCause() instanceof PackageInvalid);
		// The cause's message is passed as the failure text, so a wrong message shows in the
		// report.
		assertTrue(e.getCause().getMessage().contains("t_long"), e.getCause().getMessage());
		// A refused package is not left opened.
		assertFalse(LsWf.getInstance().getAdminInterface().getPackageAdministration().isPackageOpened("pkgBad"));
	}

	@Test
	void startActivitiesAndParticipantsOfTheDefinition() throws Exception {
		WFClientExtend.packageLoad("leave.xpdl");
		AdminMisc misc = LsWf.getInstance().getAdminInterface().getAdminMisc();
		assertEquals("apply", misc.getFirstActivity(null, "leavePkg", "leave").getId());
		// The definition has exactly one start activity, and it is the same activity
		// getFirstActivity returns.
		List starts = misc.getStartActivitys(null, "leavePkg", "leave");
		assertEquals(1, starts.size());
		assertEquals("Apply", ((Activity) starts.get(0)).toString());
		// the manager is the sender's leader; no performer means anybody
		assertEquals(List.of("E_LI"), misc.getActPartys(null, "leavePkg", "leave", "approve", "E_LIU", null));
		assertTrue(misc.getActPartys(null, "leavePkg", "leave", "notify", "E_LIU", null).isEmpty());
	}

	@Test
	void aSubFlowKeepsTheExpressionsOfItsActualParameters() throws Exception {
		// Every No implementation in the copy becomes a SubFlow that calls the copy's own process
		// with one actual parameter, the expression DAYS.
		assertTrue(WFClientExtend.packageLoad(copyOfLeave("pkgSubFlow", "<Implementation><No/></Implementation>",
				"<Implementation><SubFlow Id=\"pkgSubFlowProc\"><ActualParameters><ActualParameter>DAYS</ActualParameter>"
						+ "</ActualParameters></SubFlow></Implementation>")));
		Activity apply = LsWf.getInstance().getAdminInterface().getAdminMisc().getFirstActivity(null, "pkgSubFlow", "pkgSubFlowProc");
		// The parsed ActualParameters collection keeps the raw expression text, which toValue
		// returns.
		assertEquals("DAYS", ((XMLCollection) apply.getSubFlow().get("ActualParameters")).get(0).toValue());
	}
}
