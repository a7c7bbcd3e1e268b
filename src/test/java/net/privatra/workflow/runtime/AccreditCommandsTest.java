/*
 * Drives the delegation rule commands through the servlet that TaskCommandsTest.start prepares,
 * reusing its request and run helpers. zhang builds a POST for that user, bound to one shared
 * session. sendToZhang starts a leave process through WFDocument whose approve step is addressed
 * to E_ZHANG, and returns the process id, so each send shows where delegation routes the new task.
 * After each test the current user is cleared and every rule owned by E_ZHANG is deleted, so a
 * rule left behind by a failed test does not block the next insert.
 */
package net.privatra.workflow.runtime;

import static net.privatra.workflow.runtime.TaskCommandsTest.request;
import static net.privatra.workflow.runtime.TaskCommandsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;

import javax.sql.DataSource;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.waf.mvc.ErrorHandlerSupport;
import net.privatra.waf.mvc.Message;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.domain.IWfTaskaccreditDomain;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

/**
 * The delegation rule pages through the front servlet with the web program's mappings: zhang (E_ZHANG) hands
 * the leave process to li (E_LI), lists, changes and deletes the rule; while it is in use his work goes to li.
 */
class AccreditCommandsTest {

	/**
	 * One session serves all requests, so the token from a form page travels with the request that
	 * submits it.
	 */
	static MockHttpSession session = new MockHttpSession();

	@BeforeAll
	static void start() throws Exception {
		TaskCommandsTest.start();
	}

	@AfterEach
	void cleanUp() {
		GetBspInfo.setBspInfo(null);
		IWfTaskaccreditDomain rules = (IWfTaskaccreditDomain) ComponentFactory.getBean("wfTaskaccreditDomain");
		HashMap zhangs = new HashMap();
		// Search values are String arrays, the same form that request parameters take.
		zhangs.put("oldorganidSearch", new String[] { "E_ZHANG" });
		// Deletes through the domain bean directly, without going through the servlet.
		for (Iterator it = rules.getAllWfTaskaccreditNoPage(zhangs).iterator(); it.hasNext();)
			rules.deleteWfTaskaccredit(((WfTaskaccredit) it.next()).getId());
	}

	static MockHttpServletRequest zhang(String path, String... params) {
		MockHttpServletRequest req = request("zhang", path, params);
		req.setSession(session);
		req.setMethod("POST");
		return req;
	}

	static String sendToZhang() throws Exception {
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, RuntimeTestSupport.form("accredit", 5),
				"E_LIU", "Liu Yang", "send", "approve", "Manager approval", RuntimeTestSupport.party("E_ZHANG", "Zhang Wei"))
				.processId;
	}

	@Test
	void zhangsRuleHandsHisLeaveTasksToLiUntilItIsOutOfUse() throws Exception {
		LocalDate today = LocalDate.now();
		// Name/value pairs for a rule that runs from yesterday to tomorrow, so today falls inside
		// it on any run. Flag 1 keeps the rule in use, and the later update sets it to 0.
		String[] rule = { "type", "1", "dataid", "leave", "dataname", "Leave request", "agentorganid", "E_LI", "time",
				today.minusDays(1).toString(), "endtime", today.plusDays(1).toString(), "flag", "1" };
		MockHttpServletRequest form = zhang("/wftaskaccredit.cmd", "method", "forinsert");
		assertEquals("/tasks/accredit/form.jsp", run(form).getForwardedUrl());
		// The method is added separately, so the same rule array serves the insert, the refused
		// insert and the update.
		MockHttpServletRequest insert = zhang("/wftaskaccredit.cmd", rule);
		insert.addParameter("method", "insert");
		assertEquals("/tasks/accredit/detail.jsp", run(insert).getForwardedUrl());
		// The new rule's id comes from the view that the insert leaves on the request.
		String id = ((WfTaskaccreditView) insert.getAttribute("view")).getId();

		MockHttpServletRequest list = zhang("/wftaskaccreditquery.cmd", "clear", "true");
		assertEquals("/tasks/accredit/query.jsp", run(list).getForwardedUrl());
		// The list's first row is the rule just inserted, owned by E_ZHANG.
		WfTaskaccreditView row = (WfTaskaccreditView) TaskCommandsTest.pageRows(list).get(0);
		assertEquals(id, row.getId());
		assertEquals("E_ZHANG", row.getOldorganid());

		String delegated = sendToZhang();
		// While the rule is in use, the sent task lands with the delegate and not with its owner.
		assertNull(RuntimeTestSupport.task("E_ZHANG", delegated));
		assertNotNull(RuntimeTestSupport.task("E_LI", delegated));
		// audited as a delegation
		assertEquals(Integer.valueOf(1), new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource")).queryForObject(
				"SELECT COUNT(*) FROM WF_ACCREDIT_EVENT_AUDIT A, WF_EVENT_AUDIT E WHERE A.EVENT_AUDIT_ID=E.EVENT_AUDIT_ID"
						+ " AND E.PROCESS_ID=? AND A.OLD_USER_NAME='E_ZHANG' AND A.NEW_USER_NAME='E_LI'", Integer.class, delegated));

		// a second rule in use for the same process is refused
		MockHttpServletRequest again = zhang("/wftaskaccredit.cmd", rule);
		again.addParameter("method", "insert");
		// The refusal forwards to the error page and puts its message first in the error list.
		assertEquals("/error.jsp", run(again).getForwardedUrl());
		Message refused = (Message) ((ErrorHandlerSupport) again.getAttribute(CommandServlet.ERRORS)).getErrors().get(0);
		assertEquals("要添加的代理任务已指派了代理人,不能同时指派给多人!", refused.getText());

		// out of use, the work stays with zhang
		MockHttpServletRequest change = zhang("/wftaskaccredit.cmd", "method", "forupdate", "primaryKey", id);
		assertEquals("/tasks/accredit/form.jsp", run(change).getForwardedUrl());
		MockHttpServletRequest update = zhang("/wftaskaccredit.cmd", rule);
		update.addParameter("method", "update");
		update.addParameter("id", id);
		update.addParameter("oldorganid", "E_ZHANG");
		// The token comes from the forupdate page, and the update must carry it.
		update.addParameter("token", (String) change.getAttribute("token"));
		// setParameter replaces the flag 1 taken from the rule array, which takes the rule out of
		// use.
		update.setParameter("flag", "0");
		assertEquals("/tasks/accredit/detail.jsp", run(update).getForwardedUrl());
		assertEquals(0, ((WfTaskaccreditView) update.getAttribute("view")).getFlag());
		// A send made after the update stays with the owner.
		assertNotNull(RuntimeTestSupport.task("E_ZHANG", sendToZhang()));

		MockHttpServletRequest delete = zhang("/wftaskaccredit.cmd", "method", "delete", "primaryKey", id);
		// Delete forwards back to the query command, and a fresh list run afterwards is empty.
		assertEquals("/wftaskaccreditquery.cmd", run(delete).getForwardedUrl());
		MockHttpServletRequest after = zhang("/wftaskaccreditquery.cmd", "clear", "true");
		run(after);
		assertTrue(TaskCommandsTest.pageRows(after).isEmpty());
	}
}
