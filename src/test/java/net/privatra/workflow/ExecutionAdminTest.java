/*
 * Tests the administration of running processes on an engine started once per class, with the
 * shared ExecutionAdministration connected as admin before any test. Each test starts its own
 * leave process through startProcess and then queries it or changes it. startProcess opens a
 * transaction and connects a client as E_LIU. It then creates the process with the variable days
 * set to 1, starts it and commits, and it releases the transaction on every path. The listing test
 * loads its own copy of the package, so its count of one running process is not disturbed by the
 * leave processes that other tests start.
 */
package net.privatra.workflow;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The administration of running processes: listing, limit times, starting an activity, deleting. */
class ExecutionAdminTest {

	static ExecutionAdministration ea;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		// Connected once here; the tests then call ea without connecting again.
		ea.connect("admin", null, WFClientExtend.engineName, null);
	}

	/** A started process of the package's current version, created by E_LIU. */
	static WfProcess startProcess(String pkgId, String procDefId) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			WfConnection c = LsWf.getInstance().getSharkConnection();
			c.connect(t, "E_LIU", null, WFClientExtend.engineName, null);
			// Initial process variables: days = 1.
			Map ctx = new HashMap();
			ctx.put("days", Long.valueOf(1));
			WfProcess p = c.createProcess(t, pkgId, procDefId, ctx);
			// The process is started in the same transaction that created it, and it is committed
			// before it is returned to the caller.
			p.start(t, null);
			WfUtilities.commitTransaction(t);
			return p;
		} finally {
			// Released whether the commit succeeded or threw, so a failed start does not leave the
			// transaction open.
			WfUtilities.releaseTransaction(t);
		}
	}

	@Test
	void aManagerListsItsRunningProcesses() throws Exception {
		assertTrue(WFClientExtend.packageLoad(PackageAdminTest.copyOfLeave("pkgRun", "", "")));
		// No process of the fresh package runs before startProcess, and exactly one runs after it;
		// the manager's list then shows that one process by key.
		assertFalse(WFClientExtend.isProcessRunning("pkgRun", "pkgRunProc", "admin", null, null));
		WfProcess p = startProcess("pkgRun", "pkgRunProc");
		assertTrue(WFClientExtend.isProcessRunning("pkgRun", "pkgRunProc", "admin", null, null));
		WfProcess[] procs = ea.getProcessMgr("pkgRun", "pkgRunProc").get_sequence_process(0);
		assertEquals(1, procs.length);
		assertEquals(p.key(), procs[0].key());
	}

	@Test
	void limitTimesCountFromTheActivityStart() throws Exception {
		WfProcess p = startProcess("leavePkg", "leave");
		// Right after the start, the first active step holds a single activity; its key is used to
		// restore the stored activity and its limits.
		String actId = p.get_active_sequence_step(0)[0].key();
		ActivityPersistenceInterface a = WfUtilities.getPersistentManager().restoreActivity(actId, null);
		// apply: Limit 2 and warnTime 1, in the process's DurationUnit D, counted in working days
		Calendar c = Calendar.getInstance();
		// Both expected times are counted from the moment the activity was activated, not from the
		// process start.
		c.setTimeInMillis(a.getActivatedTime());
		WFTask.LimitInfo info = WFTask.newInstance().getActivityLimitInfo(actId, "E_LIU");
		// Each do-while adds one day and keeps adding while the day is a Saturday or Sunday. An
		// activation on a Friday therefore gives Saturday, then Sunday, then Monday.
		do
			c.add(Calendar.DAY_OF_MONTH, 1);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		// Compared in whole seconds, so millisecond differences between the computed and the
		// stored times do not fail the check.
		assertEquals(c.getTimeInMillis() / 1000, info.getWarnTime() / 1000);
		// One more working day after the warn time gives the limit of 2 working days.
		do
			c.add(Calendar.DAY_OF_MONTH, 1);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		assertEquals(c.getTimeInMillis() / 1000, info.getLimitTime() / 1000);
		// the process has no Limit
		assertEquals(Long.MAX_VALUE, WFTask.newInstance().getProcessLimitInfo(p.key(), "E_LIU").getLimitTime());
	}

	@Test
	void anAdministratorStartsAnActivityOfTheDefinition() throws Exception {
		WfProcess p = startProcess("leavePkg", "leave");
		// The archive activity is started beside the running apply, so two activities are active
		// and the new one is listed second.
		ea.startActivity(p.key(), null, "archive");
		WfActivity[] acts = p.get_active_sequence_step(0);
		assertEquals(2, acts.length);
		assertEquals("archive", acts[1].activity_definition_id(null));
	}

	@Test
	void deletingARunningProcessRemovesItsActivities() throws Exception {
		WfProcess p = startProcess("leavePkg", "leave");
		String procId = p.key();
		WfTransaction t = WfUtilities.createTransaction();
		try {
			// The delete takes effect on commit. Afterwards the process can no longer be fetched
			// and none of its activities remain in storage.
			ea.deleteProcess(t, procId);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		assertTrue(WfUtilities.getPersistentManager().getAllActivitiesForProcess(procId, null).isEmpty());
		assertNull(WfUtilities.getProcess(null, procId));
	}
}
