/*
 * Runs leave requests through the client document and task API and checks what each user's to-do,
 * handled and finished lists show. createAndSend and createDocument start documents as E_LIU.
 * task() and row() find a process's row among a user's lists by sysProcessId. send() reads that
 * row and its form data to hand the step on, so the row must already be in the user's to-do.
 * activeNames() gives the names of the process's open activities, which shows where routing went.
 * The engine and the leave form come from RuntimeTestSupport.start(), run once before all tests.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.ActivityInfo;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFHistoryQuery;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfClientExtend.WfInfo;
import net.privatra.workflow.api.client.wfClientExtend.WfqueryTask;
import net.privatra.workflow.api.client.wfmodel.WfActivity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A leave request run through the client API: created by the clerk E_LIU, sent to the next steps
 * with the participants chosen, listed in the users' task boxes, and ended with its history.
 */
class DocumentFlowTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	private static WFDocument.DocumentInfo createAndSend(long days, String next, String nextName, String partyId,
			String partyName) throws Exception {
		// days goes into the form and is the value the routing conditions read. next and the
		// chosen party pick the step and the user that receive the document.
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, RuntimeTestSupport.form("leave", days),
				"E_LIU", "Liu Yang", "send", next, nextName, RuntimeTestSupport.party(partyId, partyName));
	}

	/** The user's to-do row of the process, or null. */
	private static Map task(String userId, String processId) throws Exception {
		// Only the "leave" definition's to-do is searched, and a process missing from the user's
		// list yields null.
		return row(WFTask.newInstance().queryTaskList(null, null, "leave", userId), processId);
	}

	private static Map row(List rows, String processId) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId"))) {
				return m;
			}
		}
		return null;
	}

	/** The user sends the to-do of the process to next (the conditions decide for null). */
	private static void send(String userId, String userName, String processId, String next, String nextName,
			WFTask.SelParty parties) throws Exception {
		Map task = task(userId, processId);
		// The form record is reloaded by the row's form id and source reference, so the send
		// carries the stored data rather than a new record.
		FormData fd = WFClientUtils.getFormData((String) task.get("sysFormId"), (String) task.get("sysSourceReferenceId"));
		// When next, nextName and parties are null, the engine's conditions pick the following
		// steps.
		WFTask.newInstance().send("leave", (String) task.get("sysActDefinitionId"), processId,
				(String) task.get("sysActivityId"), (String) task.get("sysActivityName"), next, nextName, parties, fd,
				userId, userName, "send");
	}

	private static Set activeNames(String processId) throws Exception {
		Set names = new HashSet();
		// These are display names such as "Apply" and "Notify", not the definition ids found in
		// task rows.
		WfActivity[] acts = WFTask.newInstance().getCurActivitys(processId, "E_LIU");
		for (int i = 0; i < acts.length; i++) {
			names.add(acts[i].name());
		}
		return names;
	}

	@Test
	void createDocumentPutsTheFirstStepInTheCreatorsToDo() throws Exception {
		WfqueryTask counts = new WfqueryTask("E_LIU", "Liu Yang");
		// The count is taken first because other tests add documents to the same lists, so only
		// the difference is checked.
		int before = counts.countDaiBan(new String[] { "leave" }, null);

		WFDocument.DocumentInfo doc = WFDocument.newInstance().createDocument("leave", RuntimeTestSupport.form("off", 1),
				"E_LIU", "Liu Yang", "create");

		// A new document has exactly one open activity, the "apply" step, and it sits in its
		// creator's to-do.
		assertEquals(1, doc.activityId.length);
		Map task = task("E_LIU", doc.processId);
		assertEquals("apply", task.get("sysActDefinitionId"));
		assertEquals(doc.activityId[0], task.get("sysActivityId"));
		assertEquals(doc.dataId, task.get("sysSourceReferenceId"));
		assertEquals(before + 1, counts.countDaiBan(new String[] { "leave" }, null));
	}

	@Test
	void createAndSendHandsTheApprovalToTheChosenManager() throws Exception {
		WfqueryTask counts = new WfqueryTask("E_LIU", "Liu Yang");
		int handled = counts.countYiBan(new String[] { "leave" });

		WFDocument.DocumentInfo doc = createAndSend(5, "approve", "Manager approval", "E_LI", "Li Na");

		assertEquals("approve", task("E_LI", doc.processId).get("sysActDefinitionId"));
		assertEquals("E_LIU", task("E_LI", doc.processId).get("sysPreviousResource"));
		// After the send, the step has left the creator's to-do and shows in the handled list
		// instead.
		assertNull(task("E_LIU", doc.processId));
		// the clerk has handled it now
		assertNotNull(row(WFTask.newInstance().queryYiBanTaskList(null, null, "leave", "E_LIU"), doc.processId));
		assertEquals(handled + 1, counts.countYiBan(new String[] { "leave" }));
	}

	@Test
	void theHandledViewWithoutAnActivityShowsTheFirstHandledTask() throws Exception {
		WFDocument.DocumentInfo doc = createAndSend(5, "approve", "Manager approval", "E_LI", "Li Na");

		// An empty activity id is passed, and the view must still come back non-null.
		assertNotNull(WFDocument.newInstance().initDocumentForDis(doc.processId, "", "E_LIU", "Liu Yang"));
	}

	@Test
	void nextActivesFollowTheDaysAskedFor() throws Exception {
		WFDocument.DocumentInfo longLeave = WFDocument.newInstance().createDocument("leave",
				RuntimeTestSupport.form("long", 5), "E_LIU", "Liu Yang", "create");
		WFDocument.DocumentInfo shortLeave = WFDocument.newInstance().createDocument("leave",
				RuntimeTestSupport.form("short", 2), "E_LIU", "Liu Yang", "create");

		// For days 5 the condition holds, so a single next step, the approval, is offered with the
		// sender's leader as its participant.
		List next = WFTask.newInstance().getNextActives(longLeave.activityId[0], longLeave.processId, "E_LIU", "apply");
		assertEquals(1, next.size());
		ActivityInfo approve = (ActivityInfo) next.get(0);
		assertEquals("approve", approve.getActDefine());
		// the manager is the sender's leader
		assertEquals("E_LI", ((ActivityInfo.UserInfo) approve.getActPartys().get(0)).userId);

		// For days 2 the condition fails, so the OTHERWISE path offers the AND split's two steps,
		// notify first and then archive.
		next = WFTask.newInstance().getNextActives(shortLeave.activityId[0], shortLeave.processId, "E_LIU", "apply");
		// past the route fork: the tool and the Finance staff's archiving
		assertEquals(Arrays.asList("notify", "archive"),
				Arrays.asList(((ActivityInfo) next.get(0)).getActDefine(), ((ActivityInfo) next.get(1)).getActDefine()));
		Set archivers = new HashSet();
		for (Iterator it = ((ActivityInfo) next.get(1)).getActPartys().iterator(); it.hasNext();) {
			archivers.add(((ActivityInfo.UserInfo) it.next()).userId);
		}
		// Both Finance users are offered for archiving; they are compared as a set, so their order
		// is not checked.
		assertEquals(new HashSet(Arrays.asList("E_WANG", "E_ZHANG")), archivers);
	}

	@Test
	void sendingPastTheApprovalToTheJoinEndsTheProcessWithItsHistory() throws Exception {
		WfqueryTask counts = new WfqueryTask("E_LIU", "Liu Yang");
		int finished = counts.countFinish(new String[] { "leave" });
		WFDocument.DocumentInfo doc = createAndSend(5, "approve", "Manager approval", "E_LI", "Li Na");
		// The nulls let the conditions route past the approval into the AND split.
		send("E_LI", "Li Na", doc.processId, null, null, null);

		// the AND split: the tool waits for its application, Finance archives
		assertEquals(new HashSet(Arrays.asList("Notify", "Archive")), activeNames(doc.processId));
		assertNotNull(task("E_ZHANG", doc.processId));
		List done = WFHistoryQuery.getAllFinishedActivitiesForProcess(doc.processId);
		List doneIds = new ArrayList();
		for (int i = 0; i < done.size(); i++) {
			doneIds.add(((Map) done.get(i)).get("actDefId"));
		}
		assertTrue(doneIds.containsAll(Arrays.asList("apply", "approve")), doneIds.toString());

		// One archiver's send ends the archive step for both users, so the other user's to-do row
		// is gone.
		send("E_WANG", "Wang Fang", doc.processId, null, null, null);
		// the join waits for the tool; E_ZHANG's share of the archiving is gone
		assertEquals(new HashSet(Arrays.asList("Notify")), activeNames(doc.processId));
		assertNull(task("E_ZHANG", doc.processId));

		WfActivity notify = WFTask.newInstance().getCurActivitys(doc.processId, "E_LIU")[0];
		// Notify is now the only open activity, so index 0 is it, and completing it lets the join
		// end the process.
		new WFClientUtils().completeAutoActivity(notify.key(), doc.processId, null);

		assertNotNull(row(WFTask.newInstance().queryFinishTask(null, null, "leave", "E_LIU"), doc.processId));
		assertEquals(finished + 1, counts.countFinish(new String[] { "leave" }));
		// The history's step names must cover all four activities; repeated names collapse in the
		// set.
		List history = WfInfo.createInstanse(doc.processId, null, "E_LIU", null).getProcHistoryList();
		Set steps = new HashSet();
		for (int i = 0; i < history.size(); i++) {
			steps.add(((Map) history.get(i)).get("curActivity"));
		}
		assertEquals(new HashSet(Arrays.asList("Apply", "Manager approval", "Notify", "Archive")), steps);
	}

	@Test
	void sendingStraightOnGoesToTheArchivingOfTheChosenUser() throws Exception {
		// Sending straight to archive with E_WANG chosen skips E_LI's approval and gives E_ZHANG
		// no row, even though both Finance users were offered.
		WFDocument.DocumentInfo doc = createAndSend(2, "archive", "Archive", "E_WANG", "Wang Fang");

		assertEquals(new HashSet(Arrays.asList("Notify", "Archive")), activeNames(doc.processId));
		assertEquals("archive", task("E_WANG", doc.processId).get("sysActDefinitionId"));
		assertNull(task("E_ZHANG", doc.processId));
		assertNull(task("E_LI", doc.processId));
	}
}
