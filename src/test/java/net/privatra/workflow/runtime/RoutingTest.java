/*
 * Starts leave processes of E_LIU with different days values, completes "Apply" without choosing a
 * next step, and reads which activities are open to see the path the engine took. start() creates
 * and starts a process in a committed transaction. complete() finds the open activity by name and
 * completes the given user's work item on it, and activeNames() collects the names of the open
 * activities.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.WfConnection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * How the engine routes the sample process when a step is completed without a choice of the next:
 * the XOR split after "apply" goes to the approval when days &gt; 3 holds, else OTHERWISE on to the
 * AND split into "notify" and "archive", which join again before the end.
 */
class RoutingTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	/** A started process of E_LIU with the variable days. */
	private static String start(Object days) throws Exception {
		WfConnection c = LsWf.getInstance().getSharkConnection();
		// Connecting as the user makes that user, here E_LIU, the process's creator.
		c.connect("E_LIU", null, WFClientExtend.engineName, null);
		Map ctx = new HashMap();
		// days is stored as given, so a test can pass a non-number.
		ctx.put("days", days);
		WfTransaction t = WfUtilities.createTransaction();
		try {
			WfProcess p = c.createProcess(t, "leavePkg", "leave", ctx);
			p.start(t, null);
			WfUtilities.commitTransaction(t);
			return p.key();
		} finally {
			// The transaction is released in the finally whether the commit ran or an exception
			// was thrown.
			WfUtilities.releaseTransaction(t);
		}
	}

	/** userId completes their assignment of the open activity named name. */
	private static void complete(String userId, String processId, String name) throws Exception {
		WfConnection c = LsWf.getInstance().getSharkConnection();
		c.connect(userId, null, WFClientExtend.engineName, null);
		// activity() returns null when no open activity has that name, and the key() call then
		// throws and fails the test.
		c.getResourceObject().get_sequence_work_item(activity(processId, name).key(), processId).complete();
	}

	private static WfActivity activity(String processId, String name) throws Exception {
		WfActivity[] acts = WFTask.newInstance().getCurActivitys(processId, "E_LIU");
		for (int i = 0; i < acts.length; i++) {
			if (name.equals(acts[i].name())) {
				return acts[i];
			}
		}
		return null;
	}

	private static Set activeNames(String processId) throws Exception {
		Set names = new HashSet();
		WfActivity[] acts = WFTask.newInstance().getCurActivitys(processId, "E_LIU");
		for (int i = 0; i < acts.length; i++) {
			names.add(acts[i].name());
		}
		return names;
	}

	@Test
	void conditionThatHoldsTakesItsTransition() throws Exception {
		// 4 > 3 holds, so only the approval opens.
		String p = start(Long.valueOf(4));
		complete("E_LIU", p, "Apply");
		assertEquals(new HashSet(Arrays.asList("Manager approval")), activeNames(p));
	}

	@Test
	void noConditionHoldingTakesOtherwise() throws Exception {
		// 3 > 3 is false at the boundary, so OTHERWISE opens both branches.
		String p = start(Long.valueOf(3));
		complete("E_LIU", p, "Apply");
		assertEquals(new HashSet(Arrays.asList("Notify", "Archive")), activeNames(p));
	}

	@Test
	void conditionThatCannotBeEvaluatedDoesNotHold() throws Exception {
		// A string that is not a number cannot be compared, so the condition counts as false and
		// OTHERWISE is taken.
		String p = start("many");
		complete("E_LIU", p, "Apply");
		assertEquals(new HashSet(Arrays.asList("Notify", "Archive")), activeNames(p));
	}

	@Test
	void joinWaitsForEveryBranch() throws Exception {
		String p = start(Long.valueOf(1));
		complete("E_LIU", p, "Apply");
		// Notify is a tool activity, completed directly rather than through a work item. After it,
		// the join still waits for Archive.
		new WFClientUtils().completeAutoActivity(activity(p, "Notify").key(), p, null);
		assertEquals(new HashSet(Arrays.asList("Archive")), activeNames(p));

		complete("E_ZHANG", p, "Archive");
		// The process reaches closed.completed only after both branches are done.
		assertEquals("closed.completed", WfUtilities.getPersistentManager().restoreProcessEnd(p, null).getState());
	}
}
