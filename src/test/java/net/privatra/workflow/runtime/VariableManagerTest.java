/*
 * Checks WFVariableManager on a process that RuntimeTestSupport moves to its approval step,
 * reading variables by name, by prefix and as a whole set, then deleting them and reading again.
 * Each delete runs in an engine transaction that is committed and then released in a finally
 * block, so the transaction is freed even when the commit fails. Process and activity variables
 * are checked against each other to show they are stored apart.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFVariableManager;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;

/**
 * The stored variables of a process and of an activity, read and deleted through WFVariableManager.
 */
class VariableManagerTest {

	@BeforeAll
	static void engine() throws Exception {
		// Starts the engine once for both tests.
		RuntimeTestSupport.start();
	}

	/**
	 * One manager instance serves both tests; each test passes the process or activity id it works
	 * on.
	 */
	private static final WFVariableManager VARS = WFVariableManager.newInstance();

	@Test
	void processVariablesAreReadAndDeletedByIdPrefixOrWhole() throws Exception {
		String p = RuntimeTestSupport.atApproval();
		// After the send, previousResource holds the applicant who sent the document.
		assertEquals("E_LIU", VARS.getProcessVar(p, "previousResource").getValue());
		assertTrue(VARS.getProcessVar(p, "days") != null);
		// The prefix previous matches at least previousResource, so the list cannot be empty.
		assertFalse(VARS.getAllVariablesForProcessByPrefix(p, "previous").isEmpty());

		WfTransaction t = WfUtilities.createTransaction();
		try {
			// Both deletes run in the same transaction and take effect together at the commit.
			VARS.deleteProcessVar(p, "days", t);
			VARS.deleteProcessVarByPrefix(p, "previous", t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		assertNull(VARS.getProcessVar(p, "days"));
		assertTrue(VARS.getAllVariablesForProcessByPrefix(p, "previous").isEmpty());
		// Deleting by name and by prefix leaves the process's other variables in place.
		assertFalse(VARS.getAllVariablesForProcess(p).isEmpty());

		t = WfUtilities.createTransaction();
		try {
			// Removes every remaining variable of the process at once.
			VARS.deleteProcessContext(p, t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		assertTrue(VARS.getAllVariablesForProcess(p).isEmpty());
	}

	@Test
	void activityVariablesAreKeptApartFromTheProcesss() throws Exception {
		String p = RuntimeTestSupport.atApproval();
		// The approver's task map carries the engine's own activity id under sysActivityId.
		String act = (String) RuntimeTestSupport.task("E_LI", p).get("sysActivityId");
		Map ctx = new HashMap();
		// Both names begin with opinion, so a prefix read over opinion finds two variables.
		ctx.put("opinion", "fine");
		ctx.put("opinionDate", "2024-01-02");
		WfTransaction t = WfUtilities.createTransaction();
		try {
			// The context is set on the approver's activity, so the values are stored as activity
			// variables.
			WFClientExtend.newInstance().getActivity(t, p, act, "E_LI").set_process_context(t, ctx);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		ActivityVariablePersistenceInterface v = VARS.getActivityVar(act, "opinion");
		assertEquals("fine", v.getValue());
		assertEquals(2, VARS.getAllVariablesForActivityByPrefix(act, "opinion").size());
		// The activity variable is not visible as a process variable of the same name.
		assertNull(VARS.getProcessVar(p, "opinion"));

		t = WfUtilities.createTransaction();
		try {
			VARS.deleteActivityVar(act, "opinionDate", t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		// After opinionDate is deleted, the opinion prefix finds only opinion itself.
		assertEquals(1, VARS.getAllVariablesForActivityByPrefix(act, "opinion").size());

		t = WfUtilities.createTransaction();
		try {
			// Removes every remaining variable of the activity.
			VARS.deleteActivityContext(act, t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		assertTrue(VARS.getAllVariablesForActivity(act).isEmpty());
	}
}
