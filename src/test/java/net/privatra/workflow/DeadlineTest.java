/*
 * Loads three edited copies of the sample package. In the first the deadline is asynchronous and
 * counted in seconds, in the second it is made synchronous, and in the third it is counted in
 * minutes. Deadline checks are run through EngineAdminModel. Agent records each limit agent
 * session in runs, and deadlines counts a process's stored deadlines in a transaction of its own.
 */
package net.privatra.workflow;

import static net.privatra.workflow.EngineHooksTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.internal.limitagent.LimitAgent;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Deadlines of activities: the approve activity of the sample package has a deadline raising
 * "timeout", whose EXCEPTION transition leads to the fork. The copies here count it in seconds
 * (DeadlineCondition 1, DurationUnit s) and name the Agent below as the limit agent.
 */
class DeadlineTest {

	/**
	 * From-to pairs for copyOfLeave: each even entry must appear in leave.xpdl, and the entry
	 * after it replaces it. Together they change the unit to seconds, make the condition 1 and add
	 * the limitAgentClassName attribute after the deadline.
	 */
	static final String[] SECONDS = { "DurationUnit=\"D\"", "DurationUnit=\"s\"",
			"<DeadlineCondition>elapsed &gt; 3</DeadlineCondition>", "<DeadlineCondition>1</DeadlineCondition>",
			"</Deadline>", "</Deadline><ExtendedAttributes><ExtendedAttribute Name=\"limitAgentClassName\" "
					+ "Value=\"net.privatra.workflow.DeadlineTest$Agent\"/></ExtendedAttributes>" };

	/**
	 * Admin model that runs the deadline checks in the tests.
	 */
	static EngineAdminModel admin = new EngineAdminModel("admin");

	/** The sessions the agent was run with, as process id and activity id. */
	static List runs = Collections.synchronizedList(new ArrayList());

	/**
	 * The copies name this class by its binary name, with $ before the nested class, so the engine
	 * can load it.
	 */
	public static class Agent implements LimitAgent {
		public void configure(CallbackUtilities cus) throws RootException {
		}

		/**
		 * Records process id and activity id as a two-element list, the form the first test looks
		 * for.
		 */
		public void invoke(LimitAgentSession session) {
			runs.add(List.of(session.getProcessId(), session.getActivityId()));
		}
	}

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		WFClientExtend.packageLoad(copyOfLeave("dlAsync", SECONDS));
		String[] sync = SECONDS.clone();
		// Grows the array by one pair, which turns the ASYNCHR deadline into SYNCHR.
		sync = java.util.Arrays.copyOf(sync, sync.length + 2);
		sync[sync.length - 2] = "<Deadline Execution=\"ASYNCHR\">";
		sync[sync.length - 1] = "<Deadline Execution=\"SYNCHR\">";
		WFClientExtend.packageLoad(copyOfLeave("dlSync", sync));
		String[] later = SECONDS.clone();
		// Index 1 is the replacement for the duration unit: minutes instead of seconds, so the
		// one-unit deadline is not reached during the test.
		later[1] = "DurationUnit=\"m\"";
		WFClientExtend.packageLoad(copyOfLeave("dlLater", later));
	}

	/**
	 * The transaction is released even when the lookup throws.
	 */
	static int deadlines(String procId) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			return WfUtilities.getPersistentManager().getAllDeadlinesForProcess(procId, t).size();
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	@Test
	void anOverdueActivityRaisesItsExceptionAndTheAgentRuns() throws Exception {
		WfProcess p = startAt("dlAsync", "dlAsyncProc", "approve");
		String actId = (String) open(p.key()).get("approve");
		// Waits past the one-second deadline before the check.
		Thread.sleep(1100);
		admin.checkProcessDeadline(p.key());
		// asynchronous: approve stays open, and the timeout transition led on to the fork's branches
		Map open = open(p.key());
		assertEquals(actId, open.get("approve"));
		assertTrue(open.containsKey("archive"), open.toString());
		assertTrue(open.containsKey("notify"), open.toString());
		// The agent ran with this process and activity.
		assertTrue(runs.contains(List.of(p.key(), actId)));
		// raised once: the deadline is gone
		assertEquals(0, deadlines(p.key()));
	}

	@Test
	void aSynchronousDeadlineEndsTheActivity() throws Exception {
		WfProcess p = startAt("dlSync", "dlSyncProc", "approve");
		String actId = (String) open(p.key()).get("approve");
		Thread.sleep(1100);
		// The array form of the same check.
		admin.checkProcessDeadline(new String[] { p.key() });
		Map open = open(p.key());
		assertFalse(open.containsKey("approve"));
		assertTrue(open.containsKey("archive"), open.toString());
		WfTransaction t = WfUtilities.createTransaction();
		try {
			// Synchronous execution leaves the activity terminated, not completed.
			assertEquals("closed.terminated", WfUtilities.getProcess(t, p.key()).getActivity(t, actId).state(t));
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	@Test
	void aDeadlineNotReachedRaisesNothingAndGoesWithItsActivity() throws Exception {
		WfProcess p = startAt("dlLater", "dlLaterProc", "approve");
		String actId = (String) open(p.key()).get("approve");
		// One deadline is stored while approve is open.
		assertEquals(1, deadlines(p.key()));
		// A one-minute deadline is not reached yet, so the check reports false and approve stays
		// the only open activity.
		assertFalse(admin.checkAcitvityDeadline(p.key(), actId));
		assertEquals(Map.of("approve", actId), open(p.key()));
		complete(p.key(), actId);
		// Completing the activity removes its deadline.
		assertEquals(0, deadlines(p.key()));
	}

	@Test
	void aConditionThatIsNoCountKeepsNoDeadline() throws Exception {
		// The unedited sample's condition, elapsed > 3, is not a count, so no deadline is stored.
		WfProcess p = startAt("leavePkg", "leave", "approve");
		assertEquals(0, deadlines(p.key()));
	}
}
