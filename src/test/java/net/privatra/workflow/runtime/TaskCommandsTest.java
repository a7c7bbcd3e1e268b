/*
 * Drives the front servlet as signed-in users, mostly on a leave request that liu has sent to li
 * through the document API. Each test builds a mock request for a command path with request and
 * runs it through the one shared servlet with run. It then checks the forwarded view and the
 * attributes the command left, using pageRows, column and messageText to reach the query helper,
 * the row maps and the messages. Tasks from earlier tests stay in the engine, so checks look for
 * the test's own process id or compare counts taken before and after.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MessageHandlerSupport;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * A user's task commands through the front servlet, on the engine with the sample leave process: the
 * clerk liu (E_LIU) sends a request to his manager li (E_LI), who finds it in her boxes and grids.
 * The mappings are those of the web program (src/main/webapp/WEB-INF).
 */
class TaskCommandsTest {

	/**
	 * One servlet for all tests, initialised once in start and reused by every run call.
	 */
	static CommandServlet servlet;

	static MockServletContext servletContext;

	@BeforeAll
	static void start() throws Exception {
		RuntimeTestSupport.start();
		// The context is rooted at the web program's directory, so the servlet's configuration and
		// any files it writes, such as the signature pictures, resolve under src/main/webapp.
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		// The servlet is initialised through a config that carries servletContext, so it reads its
		// mappings from that directory.
		servlet.init(new MockServletConfig(servletContext));
	}

	@AfterEach
	void signOut() {
		// request sets the signed-in user through GetBspInfo; clearing it after each test keeps
		// one test's user out of the next.
		GetBspInfo.setBspInfo(null);
	}

	/**
	 * Creates a leave document for E_LIU from a form built from title and 5, and sends it at once
	 * to the approve step with E_LI as its party; tests use the returned processId and dataId.
	 */
	static WFDocument.DocumentInfo sendToLi(String title) throws Exception {
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, RuntimeTestSupport.form(title, 5), "E_LIU",
				"Liu Yang", "send", "approve", "Manager approval", RuntimeTestSupport.party("E_LI", "Li Na"));
	}

	/** a request of the signed-in user to path */
	static MockHttpServletRequest request(String user, String path, String... params) {
		// The user is set before the servlet runs, so the command acts as that user.
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser(user)));
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", path);
		// The mock constructor sets only the request URI, so the servlet path is set as well.
		req.setServletPath(path);
		// Parameters come in name/value pairs: ("method", "getProcessList", "TYPE_ID", "office")
		// adds method=getProcessList and TYPE_ID=office; an odd count fails on the last name.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		return req;
	}

	static MockHttpServletResponse run(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	static List pageRows(MockHttpServletRequest req) {
		// Query commands leave a QueryHelper under CommandServlet.QUERY_HELPER, and the rows of
		// its current page are returned; a command that left none makes this throw.
		return ((QueryHelper) req.getAttribute(CommandServlet.QUERY_HELPER)).getPage().getDatas();
	}

	/** the values of key in the maps of rows */
	static List column(List rows, String key) {
		List values = new ArrayList();
		// A row without the key adds null, so the list always has one value per row.
		for (Iterator it = rows.iterator(); it.hasNext();)
			values.add(((Map) it.next()).get(key));
		return values;
	}

	/** the form of the process, from li's to-do row */
	static String formId(String processId) throws Exception {
		// Searches li's to-do list for the leave process and matches on sysProcessId; the result
		// is null once li no longer holds a task of that process.
		List rows = WFTask.newInstance().queryTaskList(null, null, "leave", "E_LI");
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId")))
				return (String) m.get("sysFormId");
		}
		return null;
	}

	static String messageText(MockHttpServletRequest req) {
		// Only the first message the command left is read.
		return ((Message) ((MessageHandlerSupport) req.getAttribute(CommandServlet.MESSAGES)).getMessages().get(0)).getText();
	}

	@Test
	void toDoBoxCountsTheSentRequestAndListsItsProcess() throws Exception {
		// The box is counted before the send so the test holds whatever earlier tests left: with 3
		// tasks before, TOTAL_NUMBER must read 4 after.
		MockHttpServletRequest before = request("li", "/taskinfodaiban.cmd", "method", "getProcessTypeList");
		run(before);
		// TOTAL_NUMBER is kept as a String, so it is parsed here and compared as a String below.
		int count = Integer.parseInt((String) before.getAttribute("TOTAL_NUMBER"));
		sendToLi("box");

		MockHttpServletRequest types = request("li", "/taskinfodaiban.cmd", "method", "getProcessTypeList");
		assertEquals("/tasks/boxtypes.jsp?box=taskinfodaiban&grid=taskinfoquery", run(types).getForwardedUrl());
		assertEquals(String.valueOf(count + 1), types.getAttribute("TOTAL_NUMBER"));
		assertTrue(((Map) types.getAttribute("typelist")).containsKey("office"));

		MockHttpServletRequest procs = request("li", "/taskinfodaiban.cmd", "method", "getProcessList", "TYPE_ID", "office");
		assertEquals("/tasks/boxprocs.jsp?box=taskinfodaiban&grid=taskinfoquery", run(procs).getForwardedUrl());
		// Only the first node of the tree is checked, so leave must come first among the office
		// processes.
		ProcessViewWrapper node = (ProcessViewWrapper) ((List) procs.getAttribute("tree")).get(0);
		assertEquals("leave", node.getProcessId());
	}

	@Test
	void gridsListTheTaskForTheReceiverAndTheSender() throws Exception {
		String processId = sendToLi("grid").processId;

		// li's to-do grid and, below, liu's handled grid must both list the one process: the
		// receiver sees it to deal with, the sender among what he has handled.
		MockHttpServletRequest todo = request("li", "/taskinfoquery.cmd", "clear", "true", "processType", "office",
				"procDefId", "leave");
		assertEquals("/tasks/grid.jsp?open=fordeal", run(todo).getForwardedUrl());
		assertTrue(column(pageRows(todo), "PROCESS_ID").contains(processId));

		MockHttpServletRequest handled = request("liu", "/taskoldquery.cmd", "clear", "true", "processType", "office",
				"procDefId", "leave");
		assertEquals("/tasks/grid.jsp?open=forold", run(handled).getForwardedUrl());
		assertTrue(column(pageRows(handled), "PROCESS_ID").contains(processId));
	}

	@Test
	void gridSearchOnTheFormsSubjectListsTheMatchingTaskOnly() throws Exception {
		// Two requests are sent so the search can be seen to exclude one: searching "Paris" must
		// list the Paris process and not the Rome one.
		String paris = sendToLi("Trip to Paris").processId, rome = sendToLi("Trip to Rome").processId;

		MockHttpServletRequest todo = request("li", "/taskinfoquery.cmd", "clear", "true", "processType", "office",
				"procDefId", "leave", "process_subject", "Paris");
		run(todo);
		assertTrue(column(pageRows(todo), "PROCESS_ID").contains(paris));
		assertTrue(!column(pageRows(todo), "PROCESS_ID").contains(rome));
		assertEquals("Trip to Paris", ((Map) pageRows(todo).get(0)).get("SUBJECT"));
	}

	@Test
	void catalogueOffersTheProcessAndThePortalItsTasks() throws Exception {
		String processId = sendToLi("portal").processId;

		MockHttpServletRequest portal = request("li", "/processlist.cmd", "method", "taskinfoportal", "procDefId", "leave");
		assertEquals("/tasks/portal.jsp", run(portal).getForwardedUrl());
		assertTrue(column((List) portal.getAttribute("taskinfoList"), "sysProcessId").contains(processId));

		MockHttpServletRequest catalogue = request("liu", "/processlist.cmd", "method", "processlist1");
		assertEquals("/tasks/catalogue.jsp", run(catalogue).getForwardedUrl());
		// The type list is only checked to be non-empty when turned into text.
		assertTrue(catalogue.getAttribute("typeList").toString().length() > 0);
	}

	@Test
	void clientFeedWritesTheToDoListAsXml() throws Exception {
		String processId = sendToLi("feed").processId;

		MockHttpServletResponse res = run(request("li", "/taskinfoforclient.cmd", "method", "taskInfoList", "procDefId",
				"leave"));
		// The feed writes its XML into the response body instead of forwarding, so there is no
		// forwarded URL.
		assertNull(res.getForwardedUrl());
		String xml = res.getContentAsString();
		assertTrue(xml.contains("<Undo>"), xml);
		// Inside the XML the URL's ampersand is escaped, so the process id follows
		// "&amp;processId=" and ends at the closing url tag.
		assertTrue(xml.contains("&amp;processId=" + processId + "</url"), xml);
	}

	@Test
	void formDataSearchKeepsTheEndDateAsAnUpperBound() throws Exception {
		String processId = sendToLi("search").processId;
		// The form id comes from li's to-do row, since the document info carries no form id.
		String formId = formId(processId);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Yesterday is now minus 86400000 ms, that is 24 hours. An end date of today must still
		// include the task started today, while yesterday must exclude it.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

		MockHttpServletRequest upToToday = request("li", "/formdataquery.cmd", "method", "query", "process_kind", "daiBan",
				"formId", formId, "processType", "office", "process_endTime", today);
		assertEquals("/tasks/searchlist.jsp?open=fordeal", run(upToToday).getForwardedUrl());
		assertTrue(column((List) upToToday.getAttribute("flexgrid.data"), "sysProcessId").contains(processId));

		MockHttpServletRequest upToYesterday = request("li", "/formdataquery.cmd", "method", "query", "process_kind",
				"daiBan", "formId", formId, "processType", "office", "process_endTime", yesterday);
		run(upToYesterday);
		assertTrue(!column((List) upToYesterday.getAttribute("flexgrid.data"), "sysProcessId").contains(processId));
	}

	@Test
	void circulatedDocumentReachesTheReceiversList() throws Exception {
		WFDocument.DocumentInfo doc = sendToLi("circulate");

		// liu forwards the sent document to E_WANG with an opinion; the form id is read from li's
		// to-do row.
		MockHttpServletRequest forward = request("liu", "/wfuniprocess.cmd", "method", "forward", "fromProcess", "true",
				"newUserIds", "E_WANG", "newUserNames", "Wang Fang", "processid", doc.processId, "processname", "Leave request",
				"formid", formId(doc.processId), "dataid", doc.dataId, "opinion", "please read");
		assertEquals("/tasks/uniprocess/done.jsp", run(forward).getForwardedUrl());
		// The first message must match this text exactly.
		assertEquals("转发成功！", messageText(forward));

		MockHttpServletRequest list = request("wang", "/wfuniprocessquery.cmd", "clear", "true", "statusSearch", "0");
		assertEquals("/tasks/uniprocess/query.jsp", run(list).getForwardedUrl());
		WfUniprocessView row = null;
		// The rows of this grid are WfUniprocessView objects, not maps; if none matches, row stays
		// null and the next line fails with a NullPointerException.
		for (Iterator it = pageRows(list).iterator(); it.hasNext();) {
			WfUniprocessView v = (WfUniprocessView) it.next();
			if (doc.processId.equals(v.getProcessid()))
				row = v;
		}
		assertEquals("E_LIU", row.getOlduserid());
		// The stored opinion has a line break after the text, so only its start is compared.
		assertTrue(row.getOldopinion().startsWith("please read\n"), row.getOldopinion());
	}

	@Test
	void attachedFileIsListedAndDownloaded() throws Exception {
		WFDocument.DocumentInfo doc = sendToLi("attach");
		byte[] data = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);

		// The command's parameters go into the multipart body instead of the query.
		MockHttpServletRequest insert = request("liu", "/adjunct.cmd");
		multipart(insert, new String[] { "method", "insert", "dataId", doc.dataId, "processId", doc.processId, "addGridDetail", "1" },
				"adjunctList[0].docContent", "minutes.txt", data);
		// the chain to the attachment list is not followed by the mock
		assertEquals("/adjunctquery.cmd", run(insert).getForwardedUrl());
		assertEquals("附件保存成功!", messageText(insert));

		MockHttpServletRequest list = request("li", "/adjunctquery.cmd", "clear", "true", "dataId", doc.dataId);
		assertEquals("/tasks/adjunct/list.jsp", run(list).getForwardedUrl());
		// Only this document's attachment should be listed under its dataId, so the first row is
		// taken.
		Map row = (Map) pageRows(list).get(0);
		assertEquals("minutes.txt", row.get("FILENAME"));

		MockHttpServletResponse file = run(request("li", "/adjunct.cmd", "method", "detail", "dataId", doc.dataId,
				"primaryKey", (String) row.get("ID")));
		assertNull(file.getForwardedUrl());
		// The download must return the uploaded bytes unchanged, with the stored file name in the
		// content-disposition header.
		assertArrayEquals(data, file.getContentAsByteArray());
		assertEquals("attachment; filename=minutes.txt", file.getHeader("content-disposition"));
	}

	/** the request as a browser's multipart/form-data post of the fields and one file */
	static void multipart(MockHttpServletRequest req, String[] fields, String fileField, String fileName, byte[] data) throws Exception {
		// Builds the body by hand: each field is a part that opens with "--XyZ", a
		// Content-Disposition header and a blank line, then the value and CRLF; the file part adds
		// a filename and an octet-stream type, and "--XyZ--" closes the body. The fields come in
		// name/value pairs, and no value may contain the boundary XyZ.
		req.setMethod("POST");
		req.setContentType("multipart/form-data; boundary=XyZ");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		// The file's bytes are written as they are, with no text encoding.
		body.write(data);
		body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
		req.setContent(body.toByteArray());
	}

	@Test
	void signaturePictureIsStoredListedAndDeleted() throws Exception {
		// Arbitrary bytes that must come back unchanged from the stored file.
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		MockHttpServletRequest insert = request("wang", "/signpic.cmd", "method", "insert");
		multipart(insert, new String[] { "person_id", "E_CHEN", "person_name", "Chen Jie" }, "pic", "chen.jpg", picture);
		assertEquals("/tasks/signpic/detail.jsp", run(insert).getForwardedUrl());
		assertEquals("保存成功！", messageText(insert));
		// The picture is stored under the webapp's pics/default and named after person_id, not
		// after the upload's name chen.jpg.
		assertArrayEquals(picture, Files.readAllBytes(Path.of("src/main/webapp/pics/default/E_CHEN.jpg")));

		MockHttpServletRequest list = request("wang", "/signpic.cmd", "method", "query", "person_id_search", "E_CHEN");
		assertEquals("/tasks/signpic/query.jsp", run(list).getForwardedUrl());
		// The organName column of the query row shows the person_name that was posted.
		assertEquals("Chen Jie", ((Map) ((List) list.getAttribute("flexgrid.data")).get(0)).get("organName"));

		run(request("wang", "/signpic.cmd", "method", "delete", "person_id", "E_CHEN", "person_name", "Chen Jie"));
		// Deleting the entry also removes the stored file, so the test leaves no picture behind.
		assertFalse(Files.exists(Path.of("src/main/webapp/pics/default/E_CHEN.jpg")));
	}

	@Test
	void participantsOfTheNextStepAndWhetherAnyoneMayTakeIt() throws Exception {
		// The document is only created, not sent, so the process waits at its first step and the
		// next step, approve, still has to get its parties.
		WFDocument.DocumentInfo doc = WFDocument.newInstance().createDocument("leave", RuntimeTestSupport.form("parties", 5),
				"E_LIU", "Liu Yang", "create");

		MockHttpServletRequest parties = request("liu", "/partynextactivityquery.cmd", "clear", "true", "processId",
				doc.processId, "curActDefId", "approve", "forSend", "true");
		assertEquals("/tasks/parties.jsp", run(parties).getForwardedUrl());
		// The first proposed party for approve is E_LI.
		assertEquals("E_LI", ((Map) pageRows(parties).get(0)).get("partyId"));

		MockHttpServletResponse res = run(request("liu", "/isallparty.cmd", "processId", doc.processId, "curActDefId",
				"approve"));
		// isallparty writes plain text instead of forwarding; for approve the text is noAllParty.
		assertEquals("noAllParty", res.getContentAsString());
	}
}
