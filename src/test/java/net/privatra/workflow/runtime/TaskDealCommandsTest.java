/*
 * Runs taskinfo.cmd and several query commands as different users on a copy of the sample leave
 * process, loaded as process "deal". start creates the shipped form and defines the changed
 * process once, and define writes the XPDL to the engine's folder, loads it, and registers it in
 * process management with its act-config rewritten to the new id. Each test makes a document with
 * apply or atApproval, posts commands through at with the hidden task fields from keys, and checks
 * the forward, the text said gathers from the messages and errors, and who holds the task
 * according to task.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.waf.mvc.ErrorHandlerSupport;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MessageHandlerSupport;
import net.privatra.workflow.EngineTestSupport;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Task handling (taskinfo.cmd) through the front servlet with the web program's mappings, on the sample
 * leave process the program ships (WEB-INF/samples/leave, loaded here as process "deal"): the clerk liu
 * (E_LIU) applies, more than 3 days go to his leader li (E_LI), then Finance (E_WANG, E_ZHANG) archives
 * while liu reads the answer. Its type (dealtype) keeps its tasks out of the boxes TaskCommandsTest counts.
 */
class TaskDealCommandsTest {

	static MockServletContext servletContext;

	static CommandServlet servlet;

	/**
	 * Null until start creates the form; once set, a later start in the same JVM reuses the form
	 * and process instead of defining them again.
	 */
	static String formId;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		if (formId == null) {
			formId = (String) FormManagerFactory.getFormManager().createForm(SampleProcess.text("leave-form.xml"),
					SampleProcess.text("leave-template.ftl"), "leave", "CORP", "Corp", "office").get("form-id");
			// The exact attribute texts are replaced, moving the package, the process id and its
			// type from leavePkg, leave and office to dealPkg, deal and dealtype; if the sample's
			// text differed, a replace would change nothing.
			define("deal", "Leave", SampleProcess.text("leave.xpdl").replace("Id=\"leavePkg\"", "Id=\"dealPkg\"")
					.replace("WorkflowProcess Id=\"leave\"", "WorkflowProcess Id=\"deal\"").replace("\"office\"", "\"dealtype\""));
		}
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
	}

	/**
	 * The package (the sample's, changed) loaded, and its process id registered in process management
	 * with the shipped form and act-config, of type dealtype.
	 */
	static void define(String id, String name, String xpdl) throws Exception {
		// The XPDL's FORM_ID placeholder becomes the created form's id, both in the loaded file
		// and in the copy stored in process management.
		xpdl = xpdl.replace("FORM_ID", formId);
		// The file must be in the engine's XPDL folder before packageLoad reads it by name.
		Files.writeString(new File(EngineTestSupport.xpdlFolder(), id + ".xpdl").toPath(), xpdl);
		WFClientExtend.packageLoad(id + ".xpdl");
		Map process = new HashMap();
		process.put("id", id);
		process.put("name", name);
		process.put("processtype", "dealtype");
		process.put("organize", "CORP");
		process.put("formid", formId);
		process.put("versionid", "1");
		process.put("xpdlcontent", xpdl);
		// Quoted "leave" ids in the shipped act-config become the new process id, so the
		// configuration applies to this process.
		process.put("xmlcontent", SampleProcess.text("leave-actconfig.xml").replace("\"leave\"", "\"" + id + "\""));
		ProcessManageNew.addProcess(process);
	}

	@AfterEach
	void signOut() {
		GetBspInfo.setBspInfo(null);
	}

	/** taskinfo.cmd as the user, with the parameters given */
	static MockHttpServletRequest call(String user, String... params) throws Exception {
		return at(user, "/taskinfo.cmd", params);
	}

	/** the command at path as the user, with the parameters given; the response is attribute "response" */
	static MockHttpServletRequest at(String user, String path, String... params) throws Exception {
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser(user)));
		// Unlike TaskCommandsTest, requests here are POSTs.
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "POST", path);
		req.setServletPath(path);
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		// The forward and the response are kept as attributes, so tests need only the returned
		// request; forward reads the first back.
		req.setAttribute("forward", res.getForwardedUrl());
		req.setAttribute("response", res);
		return req;
	}

	static String forward(MockHttpServletRequest req) {
		return (String) req.getAttribute("forward");
	}

	/** the messages and errors the command left */
	static String said(MockHttpServletRequest req) {
		// Messages come first, then errors, each followed by a space: a single message "X" gives
		// "X ", which is why the expected texts end with a space.
		String s = "";
		for (Iterator it = ((MessageHandlerSupport) req.getAttribute(CommandServlet.MESSAGES)).getMessages().iterator(); it.hasNext();)
			s += ((Message) it.next()).getText() + " ";
		for (Iterator it = ((ErrorHandlerSupport) req.getAttribute(CommandServlet.ERRORS)).getErrors().iterator(); it.hasNext();)
			s += ((Message) it.next()).getText() + " ";
		return s;
	}

	/** a new request of liu, at its first step */
	static WFDocument.DocumentInfo apply(String title, int days) throws Exception {
		// Starts from the form's empty data and fills TITLE and DAYS, with the days as text;
		// createDocument leaves the process at its first step, whose activity is activityId[0].
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
		fd.getMainFormData().put("TITLE", title);
		fd.getMainFormData().put("DAYS", String.valueOf(days));
		return WFDocument.newInstance().createDocument("deal", fd, "E_LIU", "Liu Yang", "create");
	}

	/** the keys of the task as its form carries them */
	static String[] keys(WFDocument.DocumentInfo doc, String activityId, String actDefId, String holder, String... more) {
		// Name/value pairs as the task form posts them: the process, activity, form, data and flow
		// ids, the step id also standing for the step's name, and the holder as a HUMAN user,
		// followed by the extra pairs in more.
		String[] k = { "processId", doc.processId, "activityId", activityId, "curFormId", formId, "Ins_DATAID", doc.dataId,
				"curFlowId", "deal", "curFlowName", "Leave request", "curActDefId", actDefId, "curActivityName", actDefId,
				"activityUser", holder, "activityUserType", "HUMAN" };
		// Joins the two arrays: the 20 key entries and 4 extra ones give 24, in that order.
		String[] all = new String[k.length + more.length];
		System.arraycopy(k, 0, all, 0, k.length);
		System.arraycopy(more, 0, all, k.length, more.length);
		return all;
	}

	/** the user's to-do activity of the process, or null */
	static String task(String organId, String processId) throws Exception {
		// Returns the organ's to-do activity for the process; tests read null as the user no
		// longer holding the task.
		List rows = WFTask.newInstance().queryTaskList(null, null, "deal", organId);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId")))
				return (String) m.get("sysActivityId");
		}
		return null;
	}

	/** liu's request sent on by the conditions, now at li's approval */
	static WFDocument.DocumentInfo atApproval(String title) throws Exception {
		// With 5 days the send from apply goes to li's approval.
		WFDocument.DocumentInfo doc = apply(title, 5);
		call("liu", keys(doc, doc.activityId[0], "apply", "E_LIU", "method", "send", "operateType", "发送"));
		return doc;
	}

	@Test
	void newRequestOpensWithASendConditionOverItsFields() throws Exception {
		// the definition's act-config as the plug-in saves a condition on Send, in the config cache
		com.zalrotia.wfdefinition.config.flowactconfig.actConfigFactory f = new com.zalrotia.wfdefinition.config.flowactconfig.actConfigFactory();
		f.setPackageName("com.zalrotia.wfdefinition.config.flowactconfig");
		FlowActConfigReader.RemoveCache("deal");
		// The cached config of "deal" is replaced by one whose Send carries the condition DAYS >=
		// 2, encoded before it goes into condistr; replaceFirst needs the shipped operation
		// element's exact text.
		FlowActConfigReader.RefreshCache("deal", f.loadDocumentByString(SampleProcess.text("leave-actconfig.xml").replace("\"leave\"", "\"deal\"")
				.replaceFirst("<operation id=\"send\" title=\"Send\"/>", "<operation id=\"send\" title=\"Send\"><condition condistr=\""
						+ com.zalrotia.commons.util.Base64.base64Encode("Double.parseDouble(String.valueOf(DAYS)) >= 2") + "\"/></operation>")));
		try {
			MockHttpServletRequest create = call("liu", "method", "forcreate", "procDefId", "deal");
			assertEquals("/tasks/deal/form.jsp?mode=create", forward(create));
			// a new request has no days yet: no Send
			assertTrue(((String) create.getAttribute("formHtml")).contains("onclick=\"doSave()\""));
			assertFalse(((String) create.getAttribute("formHtml")).contains("onclick=\"doSend()\""));
		} finally {
			// The cache entry is removed even when an assertion fails, so later tests do not see
			// the condition.
			FlowActConfigReader.RemoveCache("deal");
		}
	}

	@Test
	void newRequestIsCreatedFromTheCatalogueSavedAndOpened() throws Exception {
		MockHttpServletRequest create = call("liu", "method", "forcreate", "procDefId", "deal");
		assertEquals("/tasks/deal/form.jsp?mode=create", forward(create));
		assertTrue(((String) create.getAttribute("formHtml")).contains("name=\"Ins_TITLE\""));

		// Ins_ fields carry the form fields, here TITLE and DAYS; with operateType set,
		// createdocument only saves the new request.
		MockHttpServletRequest saved = call("liu", "method", "createdocument", "operateType", "保存", "curFormId", formId,
				"curFlowId", "deal", "curActDefId", "apply", "curActivityName", "Apply", "Ins_TITLE", "A day off", "Ins_DAYS", "1");
		assertEquals("/tasks/deal/result.jsp", forward(saved));
		String url = (String) saved.getAttribute("SAVE_RETURN_URL");
		// The greedy patterns take activityId as the text between "activityId=" and the last "&",
		// and processId as everything after "processId=": "...activityId=A1&processId=P9" gives A1
		// and P9. This only works when processId comes after activityId.
		String activityId = url.replaceAll(".*activityId=(.*)&.*", "$1"), processId = url.replaceAll(".*processId=", "");

		MockHttpServletRequest open = call("liu", "method", "fordeal", "processId", processId, "activityId", activityId, "readMark", "0");
		assertEquals("/tasks/deal/form.jsp?mode=deal", forward(open));
		assertTrue(((String) open.getAttribute("formHtml")).contains("value=\"A day off\""));
		assertTrue(((String) open.getAttribute("formHtml")).contains("name=\"processId\" value=\"" + processId + "\""));
	}

	@Test
	void savedFormKeepsItsChange() throws Exception {
		WFDocument.DocumentInfo doc = apply("save", 1);
		MockHttpServletRequest save = call("liu", keys(doc, doc.activityId[0], "apply", "E_LIU", "method", "saveformdata",
				"operateType", "保存", "Ins_TITLE", "saved again"));
		assertEquals("保存成功 ", said(save));
		// The saved title is read back from form data storage, not from the command's output.
		assertEquals("saved again", FormDataManagerFactory.getFormDataManager().getFormData(formId, doc.dataId).getMainFormData().get("TITLE"));
	}

	@Test
	void requestIsSentOnByTheConditionToTheLeaderAndHandedOver() throws Exception {
		WFDocument.DocumentInfo doc = apply("send", 5);
		// With 5 days the first offered next step is approve.
		MockHttpServletRequest next = call("liu", keys(doc, doc.activityId[0], "apply", "E_LIU", "method", "getnextactivities"));
		assertEquals("/tasks/deal/steps.jsp?op=send", forward(next));
		assertEquals("approve", ((Map) ((List) next.getAttribute("nextActivities")).get(0)).get("activityDefId"));

		MockHttpServletRequest send = call("liu", keys(doc, doc.activityId[0], "apply", "E_LIU", "method", "send", "operateType", "发送"));
		assertEquals("成功发送到环节[Manager approval]，环节处理人为：[Li Na] ", said(send));

		String approval = task("E_LI", doc.processId);
		// li hands her approval task from E_LI to E_CHEN, who must then hold a to-do for the
		// process.
		MockHttpServletRequest assign = call("li", keys(doc, approval, "approve", "E_LI", "method", "assign", "operateType", "转办",
				"OLD_USER_ID", "E_LI", "OLD_USER_NAME", "Li Na", "NEW_USER_ID", "E_CHEN", "NEW_USER_NAME", "Chen Jie"));
		assertEquals("任务成功转办给[Chen Jie] ", said(assign));
		assertNotNull(task("E_CHEN", doc.processId));
	}

	@Test
	void createdAndSentRequestOfFewDaysGoesStraightToArchiveAndTheApplicant() throws Exception {
		// createAndSend creates and sends in one call; with 2 days the request reaches Archive for
		// the Finance pair and Read the answer for liu, and both show in the messages.
		MockHttpServletRequest sent = call("liu", "method", "createAndSend", "operateType", "发送", "curFormId", formId,
				"curFlowId", "deal", "curActDefId", "apply", "curActivityName", "Apply", "Ins_TITLE", "short", "Ins_DAYS", "2");
		assertTrue(said(sent).contains("[Archive]，环节处理人为：[Zhang Wei，Wang Fang]"), said(sent));
		assertTrue(said(sent).contains("[Read the answer]，环节处理人为：[Liu Yang]"), said(sent));
	}

	@Test
	void senderHastensAndRetractsTheRequest() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("retract");
		String approval = task("E_LI", doc.processId);
		// The hasten dialog looks up the name of the current holder of li's activity.
		MockHttpServletRequest dialog = call("liu", "method", "forhastendialog", "processId", doc.processId, "activityId", approval,
				"activityUser", "E_LI", "formId", formId, "dataId", doc.dataId);
		assertEquals("Li Na", dialog.getAttribute("ACTIVITY_USER_NAME"));
		// hasten reads its keys under upper-case names, unlike the other commands.
		MockHttpServletRequest hasten = call("liu", "method", "hasten", "PROCESS_ID", doc.processId, "ACTIVITY_ID", approval,
				"FORM_ID", formId, "DATA_ID", doc.dataId, "INFO_NOTE", "today, please");
		assertEquals("/tasks/deal/result.jsp?hasten=ok", forward(hasten));

		// Seen from approve, the step passed before it is apply.
		MockHttpServletRequest passed = call("liu", "method", "gethistoryactivities", "processId", doc.processId, "curActDefId", "approve");
		assertEquals("apply", ((Map) ((List) passed.getAttribute("nextActivities")).get(0)).get("actDefId"));
		// liu retracts using the keys of li's task, with li as its holder; after that li holds no
		// task of the process.
		MockHttpServletRequest retract = call("liu", keys(doc, approval, "approve", "E_LI", "method", "retract",
				"nextActivityName", "apply", "nextActivityDisName", "Apply"));
		assertEquals("成功收回到环节[Apply]，环节处理人为：[Liu Yang] ", said(retract));
		assertNull(task("E_LI", doc.processId));
	}

	@Test
	void leaderSendsBackAndTheClerkJumps() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("back");
		// backto with NOT_SELPARTY returns the request to apply without choosing a party there.
		MockHttpServletRequest back = call("li", keys(doc, task("E_LI", doc.processId), "approve", "E_LI", "method", "jump",
				"JUMP_SIGN", "backto", "NOT_SELPARTY", "yes", "operateType", "退回", "nextActivityName", "apply", "nextActivityDisName", "Apply"));
		assertEquals("成功退回到环节[Apply]，环节处理人为：Liu Yang ", said(back));

		MockHttpServletRequest steps = call("liu", "method", "getjumpactivities", "processId", doc.processId);
		// Four steps of the process are offered as jump targets.
		assertEquals(4, ((List) steps.getAttribute("nextActivities")).size());
		// The jump names its own party, E_WANG, who must then hold the task.
		MockHttpServletRequest jump = call("liu", keys(doc, task("E_LIU", doc.processId), "apply", "E_LIU", "method", "jump",
				"JUMP_SIGN", "jump", "operateType", "跳转", "nextActivityName", "archive", "nextActivityDisName", "Archive",
				"nextActivityPartyName", "E_WANG", "nextActivityPartyDisName", "Wang Fang"));
		assertEquals("成功跳转到环节[Archive]，环节处理人为：Wang Fang ", said(jump));
		assertNotNull(task("E_WANG", doc.processId));
	}

	@Test
	void processIsSuspendedResumedAndTerminated() throws Exception {
		WFDocument.DocumentInfo doc = apply("states", 1);
		// The same keys are reused for every call: a suspended process rejects Send with the error
		// key open.not_running.suspended, then resume and terminate succeed, and liu no longer
		// holds a task.
		String[] k = keys(doc, doc.activityId[0], "apply", "E_LIU");
		assertEquals("挂起成功 ", said(call("liu", with(k, "method", "suspend", "operateType", "挂起"))));
		assertTrue(said(call("liu", with(k, "method", "send", "operateType", "发送"))).contains("open.not_running.suspended"));
		assertEquals("恢复成功 ", said(call("liu", with(k, "method", "resume", "operateType", "恢复"))));
		assertEquals("终止成功 ", said(call("liu", with(k, "method", "terminate", "operateType", "终止"))));
		assertNull(task("E_LIU", doc.processId));
	}

	/**
	 * Appends more to the keys, as keys does for its fixed pairs.
	 */
	static String[] with(String[] keys, String... more) {
		String[] all = new String[keys.length + more.length];
		System.arraycopy(keys, 0, all, 0, keys.length);
		System.arraycopy(more, 0, all, keys.length, more.length);
		return all;
	}

	@Test
	void processIsDeletedOnlyAtItsFirstStep() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("delete");
		// Deleting at li's approval step is refused with a forward to /error.jsp, and the refusal
		// is among the errors said collects.
		MockHttpServletRequest refused = call("li", keys(doc, task("E_LI", doc.processId), "approve", "E_LI", "method",
				"deleteProcess", "operateType", "删除"));
		assertEquals("/error.jsp", forward(refused));
		assertTrue(said(refused).contains("只有处于流程第一环节时才允许删除！"), said(refused));

		WFDocument.DocumentInfo first = apply("delete", 1);
		assertEquals("删除成功 ", said(call("liu", keys(first, first.activityId[0], "apply", "E_LIU", "method", "deleteProcess",
				"operateType", "删除"))));
		assertNull(task("E_LIU", first.processId));
	}

	@Test
	void holdersAreAddedAndReassigned() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("holders");
		String approval = task("E_LI", doc.processId);
		// Chen Jie is added as a further holder of li's approval activity.
		MockHttpServletRequest add = call("li", "method", "addAssign", "processId", doc.processId, "activityId", approval,
				"addedUserIds", "E_CHEN", "addedUserNames", "Chen Jie");
		assertEquals("添加任务处理人[Chen Jie]成功！ ", said(add));

		// Chen opens the task before it is taken from him, so the save at the end shows that Zhang
		// Wei is not blocked by it.
		call("chen", "method", "fordeal", "processId", doc.processId, "activityId", approval);

		// wang moves the task from E_CHEN to E_ZHANG, which must leave chen without the task and
		// zhang with it.
		MockHttpServletRequest re = call("wang", keys(doc, approval, "approve", "E_LI", "method", "reAssign", "OLD_USER_ID", "E_CHEN",
				"NEW_USER_ID", "E_ZHANG", "NEW_USER_NAME", "Zhang Wei"));
		assertEquals("任务重新委派给[Zhang Wei]成功！ ", said(re));
		assertNull(task("E_CHEN", doc.processId));
		assertNotNull(task("E_ZHANG", doc.processId));
		// chen's edit lock went with the task
		assertEquals("保存成功 ", said(call("zhang", keys(doc, approval, "approve", "E_ZHANG", "method", "saveformdata",
				"operateType", "保存"))));
	}

	@Test
	void departmentsTaskIsListedTakenAndGivenBack() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("role");
		String approval = task("E_LI", doc.processId);
		// The activity is also assigned to the FINANCE unit in a transaction of its own, committed
		// here and always released, even if the commit fails.
		WfTransaction t = WfUtilities.createTransaction();
		try {
			WFClientExtend.newInstance().getActivity(t, doc.processId, approval, "E_LI").createAssignment(t, "FINANCE", "ORGANIZATIONAL_UNIT", null, null);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		// zhang, of Finance, has no roles
		MockHttpServletRequest grid = at("zhang", "/taskrolequery.cmd", "clear", "true", "processType", "dealtype", "procDefId", "deal");
		Map row = null;
		// The process's row is found by PROCESS_ID; if it is missing, row stays null and reading
		// it below throws.
		for (Iterator it = TaskCommandsTest.pageRows(grid).iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (doc.processId.equals(m.get("PROCESS_ID")))
				row = m;
		}
		// zhang takes the task with the row's USER_ID and RESOURCE_TYPE as the resource, opens its
		// form, and then holds it.
		MockHttpServletRequest take = call("zhang", "method", "delegate", "processId", doc.processId, "activityId", approval,
				"resKey", (String) row.get("USER_ID"), "resType", (String) row.get("RESOURCE_TYPE"));
		assertEquals("/tasks/deal/form.jsp?mode=deal", forward(take));
		assertNotNull(task("E_ZHANG", doc.processId));

		// Giving the task back removes it from zhang's to-do list.
		MockHttpServletRequest giveBack = call("zhang", keys(doc, approval, "approve", "E_ZHANG", "method", "undelegate", "operateType", "撤销委托"));
		assertEquals("撤销委托成功 ", said(giveBack));
		assertNull(task("E_ZHANG", doc.processId));
	}

	@Test
	void advancedSearchFindsTheSendersHandledTask() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("handled");
		// A search for yiBan tasks of E_LIU lists the request liu has already sent.
		MockHttpServletRequest handled = at("liu", "/taskinfosearch.cmd", "method", "search", "processType", "dealtype",
				"statusType", "yiBan", "user_id", "E_LIU");
		assertEquals("/tasks/searchlist.jsp?open=forold", forward(handled));
		assertTrue(TaskCommandsTest.column((List) handled.getAttribute("flexgrid.data"), "sysProcessId").contains(doc.processId));
	}

	@Test
	void applicantsLeadersMonitorTheRequestAndMayEndIt() throws Exception {
		WFDocument.DocumentInfo doc = apply("monitor", 1);
		// The first process of dealtype in li's monitor box is deal.
		MockHttpServletRequest box = at("li", "/taskinfomonitor.cmd", "method", "getProcessList", "TYPE_ID", "dealtype");
		assertEquals("deal", ((ProcessViewWrapper) ((List) box.getAttribute("tree")).get(0)).getProcessId());

		MockHttpServletRequest grid = at("zhang", "/taskresquery.cmd", "clear", "true", "processType", "dealtype", "procDefId", "deal");
		assertTrue(TaskCommandsTest.column(TaskCommandsTest.pageRows(grid), "PROCESS_ID").contains(doc.processId));
		// zhang ends the monitored process; the message starts with the posted subject.
		MockHttpServletRequest end = call("zhang", "method", "delProcessForMonitedTask", "processIds", doc.processId, "processSubjects", "monitor");
		assertTrue(said(end).startsWith("流程[monitor]终止成功！"), said(end));
	}

	@Test
	void dialogsHistoryAndTheEndedForm() throws Exception {
		WFDocument.DocumentInfo doc = atApproval("history");
		// The dialogs only forward to their views and need no process.
		assertEquals("/tasks/deal/dialog.jsp?op=suspend", forward(call("li", "method", "forsuspenddialog")));
		MockHttpServletRequest limit = call("liu", "method", "forlimittime", "DCWORK_ACTIVITY_LIMIT_TIME", "2");
		// The posted limit time is returned in the view map under the same key.
		assertEquals("2", ((Map) limit.getAttribute(CommandServlet.VIEW)).get("DCWORK_ACTIVITY_LIMIT_TIME"));
		MockHttpServletRequest receipt = call("liu", "method", "forhuizhi", "DCWORK_ACTIVITY_ISREVERT", "1");
		assertEquals("/tasks/deal/huizhi.jsp", forward(receipt));
		assertEquals("/tasks/deal/sign.jsp", forward(call("liu", "method", "signdialog")));

		MockHttpServletRequest history = call("liu", "method", "historyActivities", "processId", doc.processId);
		assertEquals("/tasks/deal/history.jsp", forward(history));
		assertEquals("apply", ((Map) ((List) history.getAttribute("historyActivities")).get(0)).get("ActivityDefinitionId"));

		// The process is terminated so that forend shows the ended form, which still holds the
		// title "history".
		call("liu", "method", "terminate", "processId", doc.processId, "curFormId", formId, "Ins_DATAID", doc.dataId, "operateType", "终止");
		MockHttpServletRequest ended = call("liu", "method", "forend", "processId", doc.processId);
		assertEquals("/tasks/deal/form.jsp?mode=end", forward(ended));
		assertTrue(((String) ended.getAttribute("formHtml")).contains("value=\"history\""));
	}
}
