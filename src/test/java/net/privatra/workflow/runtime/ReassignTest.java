package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.WorkListAdmin;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfservice.WfConnection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Giving a task to someone else: reassigning it, adding an assignee, taking a role's task by
 * delegation and giving it back, with the multi-party counts and the read mark of a task.
 */
class ReassignTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	private static Map task(String userId, String processId) throws Exception {
		return JumpRetractTest.task(userId, processId);
	}

	@Test
	void assignMovesTheTaskToTheNewUser() throws Exception {
		String p = JumpRetractTest.atApproval();
		Map t = task("E_LI", p);

		WFTask.newInstance().assign("E_LI", "HUMAN", "Li Na", JumpRetractTest.formOf(t), p,
				(String) t.get("sysActivityId"), "E_WANG", "Wang", "assign");

		assertNull(task("E_LI", p));
		assertEquals("approve", task("E_WANG", p).get("sysActDefinitionId"));
	}

	@Test
	void reAssignmentPersonMovesAnyonesTask() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) task("E_LI", p).get("sysActivityId");

		new WorkListAdmin("E_WANG").reAssignmentPerson("E_WANG", p, act, "E_LI", "HUMAN", "E_ZHANG");

		assertNull(task("E_LI", p));
		assertNotNull(task("E_ZHANG", p));
	}

	@Test
	void addAssignGivesTheStepToOneMoreUserOnce() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) task("E_LI", p).get("sysActivityId");
		assertFalse(WFTask.newInstance().isMulti(p, act, "E_LI"));
		assertEquals(1, WFTask.newInstance().howManyAssignment(p, act, "E_LI"));

		assertTrue(add(p, act, "E_ZHANG"));
		assertFalse(add(p, act, "E_ZHANG"));

		assertNotNull(task("E_ZHANG", p));
		assertNotNull(task("E_LI", p));
		assertEquals(2, WFTask.newInstance().howManyAssignment(p, act, "E_LI"));
	}

	private static boolean add(String p, String act, String user) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			boolean added = WFTask.addAssign(t, p, act, "E_LI", user, "Zhang");
			WfUtilities.commitTransaction(t);
			return added;
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	@Test
	void delegateTakesARolesTaskAndUnDelegateGivesItBack() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) task("E_LI", p).get("sysActivityId");
		WfTransaction t = WfUtilities.createTransaction();
		try {
			WFClientExtend.newInstance().getActivity(t, p, act, "E_LI").createAssignment(t, "R_BOSS", "ROLE", null, null);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		WfAssignment mine = WFTask.newInstance().delegate("E_WANG", p, act, "R_BOSS", "ROLE");
		assertEquals("R_BOSS", mine.getPreWfAssignment().assignee().resource_key());
		assertNotNull(task("E_WANG", p));

		new WorkListAdmin("E_WANG").cancelAssignmentFromPerson(p, act, "E_WANG");
		assertNull(task("E_WANG", p));
		assertTrue(partyIds(p, act).contains("R_BOSS"));
		assertFalse(partyIds(p, act).contains("E_WANG"));
	}

	private static List partyIds(String p, String act) throws Exception {
		return WFClientExtend.newInstance().getActivity(p, act, "E_LI").get_act_partys().getPartyIdList();
	}

	@Test
	void aUsersOwnTaskCannotBeDelegated() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) task("E_LI", p).get("sysActivityId");
		assertThrows(BaseException.class, () -> WFTask.newInstance().delegate("E_WANG", p, act, "E_LI", "HUMAN"));
		assertNotNull(task("E_LI", p));
	}

	@Test
	void markReadMovesTheTaskToTheReadList() throws Exception {
		String p = JumpRetractTest.atApproval();
		String act = (String) task("E_LI", p).get("sysActivityId");
		assertNotNull(readRow(p, "0"));

		WfTransaction t = WfUtilities.createTransaction();
		try {
			WfConnection c = LsWf.getInstance().getSharkConnection();
			c.connect(t, "E_LI", null, WFClientExtend.engineName, null);
			WFClientExtend.newInstance().getAssignment(t, c, act, p).set_mark(t, 1);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		assertNull(readRow(p, "0"));
		assertNotNull(readRow(p, "1"));
	}

	private static Map readRow(String p, String mark) throws Exception {
		List rows = WFTask.newInstance().queryTaskList((String) null, null, "leave", "E_LI", mark);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (p.equals(m.get("sysProcessId"))) {
				return m;
			}
		}
		return null;
	}
}
