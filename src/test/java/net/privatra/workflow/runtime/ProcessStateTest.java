package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.NotRunning;
import net.privatra.workflow.api.client.wfmodel.NotSuspended;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;

/**
 * Suspending, resuming, terminating, aborting and deleting processes and activities through
 * WFDocument, WFTask and ExecutionAdministration, and the state rules behind them.
 */
class ProcessStateTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	private static final WFDocument DOC = WFDocument.newInstance();

	/** Fails unless running the call throws with a cause of type cause somewhere in its chain. */
	private static void assertFailsWith(Class cause, Executable call) {
		Throwable e = assertThrows(Exception.class, call);
		for (Throwable c = e; c != null; c = c.getCause()) {
			if (cause.isInstance(c)) {
				return;
			}
		}
		throw new AssertionError("no " + cause.getSimpleName() + " in " + e, e);
	}

	private static String processState(String p) throws Exception {
		return WFClientExtend.newInstance().getProcess(p, "E_LIU").state();
	}

	private static String endState(String p) throws Exception {
		return WfUtilities.getPersistentManager().restoreProcessEnd(p, null).getState();
	}

	private static Map approval(String p) throws Exception {
		return JumpRetractTest.task("E_LI", p);
	}

	private static void sendApproval(String p) throws Exception {
		Map t = approval(p);
		WFTask.newInstance().send("leave", "approve", p, (String) t.get("sysActivityId"), "Manager approval", null,
				null, null, JumpRetractTest.formOf(t), "E_LI", "Li Na", "send");
	}

	@Test
	void suspendAndResumeADocument() throws Exception {
		String p = JumpRetractTest.atApproval();

		assertTrue(DOC.suspendDocument(p, "E_LIU"));
		assertEquals("open.not_running.suspended", processState(p));
		assertFailsWith(AlreadySuspended.class, () -> DOC.suspendDocument(p, "E_LIU"));

		assertTrue(DOC.resumeDocument(p, "E_LIU"));
		assertEquals("open.running", processState(p));
		assertFailsWith(NotSuspended.class, () -> DOC.resumeDocument(p, "E_LIU"));
	}

	@Test
	void aSuspendedActivityCannotBeSentUntilResumed() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) approval(p).get("sysActivityId");
		inTransaction(t -> WFTask.newInstance().suspend(t, p, act, "E_LI"));
		assertFailsWith(AlreadySuspended.class, () -> inTransaction(t -> WFTask.newInstance().suspend(t, p, act, "E_LI")));

		assertFailsWith(CannotComplete.class, () -> sendApproval(p));

		inTransaction(t -> WFTask.newInstance().resume(t, p, act, "E_LI"));
		sendApproval(p);
		assertNull(approval(p));
	}

	@Test
	void terminateAndAbortEndTheProcessWithoutRouting() throws Exception {
		String p = JumpRetractTest.atApproval();
		assertTrue(DOC.terminateDocument(p, "E_LIU"));
		assertEquals("closed.terminated", endState(p));
		assertNull(approval(p));
		assertFailsWith(BaseException.class, () -> DOC.terminateDocument(p, "E_LIU"));

		String q = JumpRetractTest.atApproval();
		assertTrue(DOC.abortDocument(q, "E_LIU"));
		assertEquals("closed.aborted", endState(q));
	}

	@Test
	void aClosedActivityCannotBeStopped() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) approval(p).get("sysActivityId");
		sendApproval(p);
		assertFailsWith(NotRunning.class, () -> inTransaction(t -> WFTask.newInstance().suspend(t, p, act, "E_LI")));
	}

	@Test
	void deleteProcessRemovesTheInstanceItsTasksAndAssignments() throws Exception {
		String p = JumpRetractTest.atApproval();
		Map t = approval(p);
		String act = (String) t.get("sysActivityId");

		WFTask.newInstance().delteProcess(null, p, (String) t.get("sysFormId"), (String) t.get("sysSourceReferenceId"),
				"E_LIU", "Liu Yang", "delete");

		assertNull(approval(p));
		assertNull(WfUtilities.getPersistentManager().restoreProcess(p, null));
		assertTrue(WfUtilities.getPersistentManager().getAllAssignmentsForActivity(act, null).isEmpty());
	}

	@Test
	void deleteEndProcessRemovesAnEndedInstance() throws Exception {
		String p = JumpRetractTest.atApproval();
		DOC.terminateDocument(p, "E_LIU");
		assertNotNull(WfUtilities.getPersistentManager().restoreProcessEnd(p, null));

		WFTask.newInstance().deleteEndProcess(p, "E_LIU", "Liu Yang", null, null, null, "leave", "delete");

		assertNull(WfUtilities.getPersistentManager().restoreProcessEnd(p, null));
	}

	@Test
	void startActivityOpensAStepBesideTheRunningOnes() throws Exception {
		String p = JumpRetractTest.atApproval();
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		ea.connect("E_WANG", null, WFClientExtend.engineName, null);
		try {
			ea.startActivity(p, null, "archive");
		} finally {
			ea.disconnect();
		}

		Set names = new HashSet();
		WfActivity[] acts = WFTask.newInstance().getCurActivitys(p, "E_LIU");
		for (int i = 0; i < acts.length; i++) {
			names.add(acts[i].name());
		}
		assertEquals(new HashSet(Arrays.asList("Manager approval", "Archive")), names);
		assertNotNull(JumpRetractTest.task("E_ZHANG", p));
	}

	interface Work {
		void run(WfTransaction t) throws Exception;
	}

	private static void inTransaction(Work w) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			w.run(t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
}
