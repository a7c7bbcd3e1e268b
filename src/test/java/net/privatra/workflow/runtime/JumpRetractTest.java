package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.api.client.WfClientInterface.WfTaskOperation;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Free jumps, jumps to be returned from (back mode "1"), retracting a sent task and sending it back
 * to the sender through WFTask and WfTaskOperation, on the sample leave process.
 */
class JumpRetractTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	/** The user's to-do row of the process, or null. */
	static Map task(String userId, String processId) throws Exception {
		List rows = WFTask.newInstance().queryTaskList(null, null, "leave", userId);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId"))) {
				return m;
			}
		}
		return null;
	}

	static FormData formOf(Map task) throws Exception {
		return WFClientUtils.getFormData((String) task.get("sysFormId"), (String) task.get("sysSourceReferenceId"));
	}

	/** A leave of E_LIU waiting for the manager E_LI. */
	static String atApproval() throws Exception {
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, RuntimeTestSupport.form("leave", 5),
				"E_LIU", "Liu Yang", "send", "approve", "Manager approval", RuntimeTestSupport.party("E_LI", "Li Na")).processId;
	}

	private static void jump(String userId, String userName, String processId, String next, String nextName,
			WFTask.SelParty parties, Map other) throws Exception {
		Map task = task(userId, processId);
		WFTask.newInstance().jumpSend("leave", (String) task.get("sysActDefinitionId"), processId,
				(String) task.get("sysActivityId"), (String) task.get("sysActivityName"), next, nextName, parties,
				formOf(task), userId, userName, "jump", other);
	}

	@Test
	void jumpSendSkipsToAnyStepWithTheChosenParty() throws Exception {
		String p = WFDocument.newInstance().createDocument("leave", RuntimeTestSupport.form("jump", 5), "E_LIU",
				"Liu Yang", "create").processId;

		jump("E_LIU", "Liu Yang", p, "archive", "Archive", RuntimeTestSupport.party("E_WANG", "Wang"), null);

		assertNull(task("E_LIU", p));
		assertEquals("archive", task("E_WANG", p).get("sysActDefinitionId"));
		// nobody else of Finance got it
		assertNull(task("E_ZHANG", p));
	}

	@Test
	void jumpToAStepNotRunBeforeNeedsItsParties() throws Exception {
		String p = WFDocument.newInstance().createDocument("leave", RuntimeTestSupport.form("jump", 5), "E_LIU",
				"Liu Yang", "create").processId;
		assertThrows(BaseException.class, () -> jump("E_LIU", "Liu Yang", p, "archive", "Archive", null, null));
		assertNotNull(task("E_LIU", p));
	}

	@Test
	void backModeReturnsTheNextPlainSendToTheJumper() throws Exception {
		String p = atApproval();
		Map other = new HashMap();
		other.put("backMode", "1");
		// the manager sends it back to the clerk, who ran apply before: the clerk is taken again
		jump("E_LI", "Li Na", p, "apply", "Apply", null, other);

		Map back = task("E_LIU", p);
		assertEquals("apply", back.get("sysActDefinitionId"));
		List targets = (List) WFClientExtend.newInstance().getProcess(p, "E_LIU").process_context()
				.get("backtoTargetActId");
		assertTrue(targets.contains(back.get("sysActivityId")));

		// a send without a choice goes back to the manager, not by the conditions
		WFTask.newInstance().send("leave", "apply", p, (String) back.get("sysActivityId"), "Apply", null, null, null,
				formOf(back), "E_LIU", "Liu Yang", "send");
		assertEquals("approve", task("E_LI", p).get("sysActDefinitionId"));
		targets = (List) WFClientExtend.newInstance().getProcess(p, "E_LIU").process_context().get("backtoTargetActId");
		assertTrue(targets.isEmpty());
	}

	@Test
	void retractTakesTheTaskBackFromTheNextHolder() throws Exception {
		String p = atApproval();
		Map sent = task("E_LI", p);

		WFTask.newInstance().retract("leave", "approve", p, (String) sent.get("sysActivityId"), "Manager approval",
				"apply", "Apply", RuntimeTestSupport.party("E_LIU", "Liu Yang"), formOf(sent), "E_LIU", "Liu Yang",
				"retract", false, null);

		assertNull(task("E_LI", p));
		assertEquals("apply", task("E_LIU", p).get("sysActDefinitionId"));
	}

	@Test
	void retractIsRefusedToOneWhoDidNotSendIt() throws Exception {
		String p = atApproval();
		Map sent = task("E_LI", p);

		assertThrows(RuntimeException.class, () -> WFTask.newInstance().retract("leave", "approve", p,
				(String) sent.get("sysActivityId"), "Manager approval", "apply", "Apply",
				RuntimeTestSupport.party("E_WANG", "Wang"), formOf(sent), "E_WANG", "Wang", "retract", false, null));
		assertNotNull(task("E_LI", p));
	}

	@Test
	void rejectSendsTheTaskBackToItsSender() throws Exception {
		String p = atApproval();
		Map sent = task("E_LI", p);
		Map form = new HashMap();
		form.put("key", sent.get("sysSourceReferenceId"));
		form.put("formId", sent.get("sysFormId"));

		WfTaskOperation.getInstance().reject("leave", p, (String) sent.get("sysActivityId"), "E_LI", "Li Na", form);

		assertNull(task("E_LI", p));
		Map back = task("E_LIU", p);
		assertEquals("apply", back.get("sysActDefinitionId"));
		assertEquals("E_LI", back.get("sysPreviousResource"));
	}
}
