/*
 * Drives task operations other than plain handling through the front servlet, reusing the engine,
 * servlet, sample form and request helpers of TaskDealCommandsTest. Each test creates its own
 * document, mostly moved to the approval step by atApproval, then issues commands as different
 * users. It checks the message a command reports, the attributes it leaves on the request or the
 * page it forwards to. The signed-in user is cleared after every test so that none carries over to
 * the next.
 */
package net.privatra.workflow.runtime;

import static net.privatra.workflow.runtime.TaskDealCommandsTest.apply;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.at;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.atApproval;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.call;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.forward;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.keys;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.said;
import static net.privatra.workflow.runtime.TaskDealCommandsTest.task;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Operations on tasks beside their handling, through the front servlet on the shipped sample (process
 * "deal" of TaskDealCommandsTest): suspension by the administration, time limits, circulation, task-list
 * columns, hastening an ended process, and participants by a rule over process data.
 */
class TaskOperationsTest {

	@BeforeAll
	static void start() throws Exception {
		// The helpers imported from TaskDealCommandsTest rely on the engine, servlet and form id
		// its start sets up, so calling it here lets this class run on its own.
		TaskDealCommandsTest.start();
	}

	@AfterEach
	void signOut() {
		// Clears the user that the last request signed in.
		GetBspInfo.setBspInfo(null);
	}

	@Test
	void processSuspendedByTheAdministrationIsRefusedASendUntilResumed() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("admin suspend");
		String approval = task("E_LI", doc.processId);
		// The send parameters are built once and reused before and after the suspension, so the
		// same request is first refused and then accepted.
		String[] send = keys(doc, approval, "approve", "E_LI", "method", "send", "operateType", "发送");
		assertEquals("挂起成功！ ", said(at("wang", "/processalladmin.cmd", "method", "suspendProcess", "primaryKey", doc.processId)));
		// While the process is suspended the send is answered with the not_running.suspended key
		// instead of being carried out.
		assertTrue(said(call("li", send)).contains("open.not_running.suspended"));
		// The approver still holds the same task, which shows the refused send did not move the
		// process.
		assertEquals(approval, task("E_LI", doc.processId));
		assertEquals("恢复成功！ ", said(at("wang", "/processalladmin.cmd", "method", "resumeProcess", "primaryKey", doc.processId)));
		// After the resume the identical send goes through.
		assertTrue(said(call("li", send)).startsWith("成功发送"));
	}

	@Test
	void limitOfTheTimeLimitWindowMakesTheNextStepDue() throws Exception {
		LocalDateTime[] hour = startAndDue("h", "1");
		// With unit h and limit 1, the due time is exactly one hour after the step was activated.
		assertEquals(hour[0].plusHours(1), hour[1]);
		// days are working days
		LocalDateTime[] days = startAndDue("D", "3");
		LocalDateTime due = days[0];
		// Builds the expected due date by stepping one day at a time and counting only weekdays:
		// from a Friday, Saturday and Sunday are skipped and Monday, Tuesday and Wednesday count,
		// so the due date is the Wednesday at the same clock time.
		for (int left = 3; left > 0;) {
			due = due.plusDays(1);
			if (due.getDayOfWeek() != DayOfWeek.SATURDAY && due.getDayOfWeek() != DayOfWeek.SUNDAY)
				left--;
		}
		// The expected date skips only Saturdays and Sundays, so this holds only if the engine's
		// working calendar leaves out no other days.
		assertEquals(due, days[1]);
	}

	/** when li's step started and when it is due (the hasten dialog's), liu having sent with the window's values */
	static LocalDateTime[] startAndDue(String unit, String limit) throws Exception {
		WFDocument.DocumentInfo doc = apply("limit", 5);
		// The send carries the duration unit and limit as request parameters, as the send window
		// would submit them.
		call("liu", keys(doc, doc.activityId[0], "apply", "E_LIU", "method", "send", "operateType", "发送",
				"DCWORK_ACTIVITY_DURATION_UNIT", unit, "DCWORK_ACTIVITY_LIMIT_TIME", limit));
		// The hasten dialog for the approver's task puts the step's activation and limit times on
		// the request as formatted strings.
		MockHttpServletRequest dialog = call("liu", "method", "forhastendialog", "processId", doc.processId, "activityId",
				task("E_LI", doc.processId), "activityUser", "E_LI", "formId", TaskDealCommandsTest.formId, "dataId", doc.dataId);
		// The pattern has to match the dialog's strings; the times are compared to the second.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		// Index 0 is the activation time and index 1 the due time.
		return new LocalDateTime[] { time(df, dialog, "ACTIVATED_TIME"), time(df, dialog, "LIMIT_TIME") };
	}

	static LocalDateTime time(SimpleDateFormat df, MockHttpServletRequest req, String name) throws Exception {
		// The formatter parses in the default zone and the result is converted back with the
		// system zone, so the wall-clock time of the text comes back as it was. A missing
		// attribute makes parse throw.
		return LocalDateTime.ofInstant(df.parse((String) req.getAttribute(name)).toInstant(), ZoneId.systemDefault());
	}

	@Test
	void circulatedDocumentOpensAndIsForwardedToTwoUsers() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("circulate");
		// Both forward calls share these document keys and add their own method parameters.
		String[] keys = { "processid", doc.processId, "processname", "Leave", "formid", TaskDealCommandsTest.formId, "dataid",
				doc.dataId };
		// fromProcess=true forwards from the running process, so the document goes to E_CHEN as a
		// circulated item rather than a task.
		at("li", "/wfuniprocess.cmd", TaskDealCommandsTest.with(keys, "method", "forward", "fromProcess", "true", "newUserIds",
				"E_CHEN", "newUserNames", "Chen Jie", "opinion", "read it"));
		// The recipient's list is cleared of earlier conditions and filtered to status 0.
		MockHttpServletRequest list = at("chen", "/wfuniprocessquery.cmd", "clear", "true", "statusSearch", "0");
		String id = null;
		// Takes the id of the row for this process; if several match the last one wins, and if
		// none match id stays null.
		for (Iterator it = TaskCommandsTest.pageRows(list).iterator(); it.hasNext();) {
			WfUniprocessView v = (WfUniprocessView) it.next();
			if (doc.processId.equals(v.getProcessid()))
				id = v.getId();
		}
		MockHttpServletRequest open = at("chen", "/wfuniprocess.cmd", "method", "forDeal", "id", id, "processId", doc.processId);
		assertEquals("/tasks/uniprocess/deal.jsp", forward(open));
		// The opened form carries the document's title value, showing the recipient sees the
		// circulated document's data.
		assertTrue(((String) open.getAttribute("formHtmlStr")).contains("value=\"circulate\""));

		// This time the row id is passed, and the ids and names of the two new recipients are
		// comma-separated in the same order.
		MockHttpServletRequest on = at("chen", "/wfuniprocess.cmd", TaskDealCommandsTest.with(keys, "method", "forward", "id", id,
				"opinion", "seen", "newUserIds", "E_ZHANG,E_WANG", "newUserNames", "Zhang Wei,Wang Fang"));
		assertEquals("转发成功！ ", said(on));
	}

	@Test
	void configuredColumnShowsItsValuesInTheToDoGrid() throws Exception {
		// Adds the reserved field title with heading Title to the grid of process type dealtype;
		// tempLines[0] is the single checked line of the submitted table.
		MockHttpServletRequest add = at("wang", "/tasklist.cmd", "method", "insertReservKeys", "processtype", "dealtype",
				"addGridDetail", "1", "tempLines[0].isChecked", "1", "tempLines[0].fieldid", "title", "tempLines[0].title", "Title");
		assertEquals("增加保留域成功! ", said(add));
		// The document is created after the column is configured so that its title can appear in
		// it.
		atApproval("a column");
		MockHttpServletRequest grid = at("li", "/taskinfoquery.cmd", "method", "queryold", "clear", "true", "processType",
				"dealtype", "procDefId", "deal");
		// The first configured reserve column comes back with field id title.
		assertEquals("title", ((Map) ((List) grid.getAttribute("reserveList")).get(0)).get("field-id"));
		// The rows of the approver's to-do grid have a TITLE column holding the new document's
		// title.
		assertTrue(TaskCommandsTest.column(TaskCommandsTest.pageRows(grid), "TITLE").contains("a column"));
	}

	@Test
	void endedProcessIsNotHastened() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("ended");
		// The approval task is looked up before the process is terminated, because the hasten
		// request below needs its id.
		String approval = task("E_LI", doc.processId);
		call("liu", "method", "terminate", "processId", doc.processId, "curFormId", TaskDealCommandsTest.formId, "Ins_DATAID",
				doc.dataId, "operateType", "终止");
		MockHttpServletRequest dialog = call("liu", "method", "forhastendialog", "processId", doc.processId, "activityId", approval,
				"activityUser", "E_LI", "formId", TaskDealCommandsTest.formId, "dataId", doc.dataId);
		// For a terminated process the hasten dialog is refused with a message instead of being
		// filled.
		assertEquals("公文不存在或已被办结，不能催办！ ", said(dialog));
	}

	/**
	 * The definition is the sample XPDL under new package and process ids. The regular expression
	 * rewrites the first participant whose item name ends in SenderDirectLeaderParty: the
	 * preceding false flag becomes true, the item name becomes CommonRoleHumanPartys, and
	 * DCWORK_PROCESS_ROLE is inserted at the start of the following item value.
	 */
	@Test
	void participantsOfARuleOverProcessDataAreThoseTheEngineRoutesTo() throws Exception {
		// the manager: the holders of the role that the process variable DCWORK_PROCESS_ROLE names
		TaskDealCommandsTest.define("byrole", "By role", SampleProcess.text("leave.xpdl").replace("Id=\"leavePkg\"", "Id=\"rolePkg\"")
				.replace("WorkflowProcess Id=\"leave\"", "WorkflowProcess Id=\"byrole\"")
				.replaceFirst("\"false\"/>(\\s*<ExtendedAttribute Name=\"itemName\" Value=\")[^|]*SenderDirectLeaderParty"
						+ "([^>]*>\\s*<ExtendedAttribute Name=\"itemValue\" Value=\")",
						"\"true\"/>$1net.privatra.workflow.wfclient.wfdefinition.party.CommonRoleHumanPartys$2DCWORK_PROCESS_ROLE"));
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(TaskDealCommandsTest.formId);
		fd.getMainFormData().put("DAYS", "5");
		// The document is created directly through WFDocument, because apply starts the deal
		// process and this one is byrole.
		WFDocument.DocumentInfo doc = WFDocument.newInstance().createDocument("byrole", fd, "E_LIU", "Liu Yang", "create");

		// DCWORK_PROCESS_ROLE is sent as a request parameter with WORKFLOWADMIN, the role the rule
		// then resolves.
		MockHttpServletRequest send = call("liu", "processId", doc.processId, "activityId", doc.activityId[0], "curFormId",
				TaskDealCommandsTest.formId, "Ins_DATAID", doc.dataId, "curFlowId", "byrole", "curActDefId", "apply",
				"method", "send", "operateType", "发送", "DCWORK_PROCESS_ROLE", "WORKFLOWADMIN");
		// The engine routed the approval to the holder of that role.
		assertEquals("成功发送到环节[Manager approval]，环节处理人为：[Wang Fang] ", said(send));
		MockHttpServletRequest parties = at("liu", "/isallparty.cmd", "processId", doc.processId, "curActDefId", "approve");
		// The parties check for the approve step answers noAllParty in the response body, which is
		// read from the response kept on the request.
		assertEquals("noAllParty", ((MockHttpServletResponse) parties.getAttribute("response")).getContentAsString());
	}
}
