/*
 * Drives the engine administration commands through a CommandServlet built on mock servlet
 * objects, after RuntimeTestSupport has started the engine. request builds a POST with the
 * administrator as current user, the shared session and name/value parameters. run services a
 * request and stores the forwarded URL in the request attribute forward, so each test reads both
 * the target page and the command's attributes from one object. grid and row pick rows from the
 * flexgrid.data list by a key value, and managerOf reads an instance's manager name from its
 * stored process. Most tests first start their own instance through TaskCommandsTest.sendToLi and
 * then act on it by id.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.zalrotia.processmanage.SampleProcess;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfmodel.NotEnabled;
import net.privatra.workflow.instance.ProcessMgr;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The engine administration commands through the front servlet, signed in as the administrator wang,
 * on the sample leave process (sent by liu to li). The mappings are those of the web program.
 */
class AdminCommandsTest {

	static CommandServlet servlet;

	static MockServletContext servletContext;

	/**
	 * One session for all requests, so a token handed out by one page is sent along with later
	 * commands.
	 */
	static MockHttpSession session = new MockHttpSession();

	@BeforeAll
	static void start() throws Exception {
		RuntimeTestSupport.start();
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
	}

	@AfterEach
	void signOut() {
		GetBspInfo.setBspInfo(null);
	}

	/** wang's request to path, run through the servlet; gives the request */
	static MockHttpServletRequest run(String path, String... params) throws Exception {
		return run(request(path, params));
	}

	static MockHttpServletRequest request(String path, String... params) {
		// The user is set on every request, because signOut clears it after each test.
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("wang")));
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "POST", path);
		req.setServletPath(path);
		req.setSession(session);
		// Parameters alternate name and value; an odd count fails on the missing value with an
		// index error.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		return req;
	}

	static MockHttpServletRequest run(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		// Stored as an attribute, so callers that get only the request back can still check where
		// it forwarded.
		req.setAttribute("forward", res.getForwardedUrl());
		return req;
	}

	static List grid(MockHttpServletRequest req) {
		// Grid commands leave their rows here as a list of maps.
		return (List) req.getAttribute("flexgrid.data");
	}

	/** the row of rows whose key is value, null if none */
	static Map row(List rows, String key, String value) {
		// Compared as value.equals, so a row with a null cell is skipped, but value itself must
		// not be null.
		for (int i = 0; i < rows.size(); i++)
			if (value.equals(((Map) rows.get(i)).get(key)))
				return (Map) rows.get(i);
		return null;
	}

	static String managerOf(String processId) throws Exception {
		// Reads the stored process by id; its manager name has the form package#version#process.
		return net.privatra.workflow.instance.Process.getInstance(processId).getProcessMgrName();
	}

	@Test
	void anUploadedPackageGetsAManagerThatIsStoppedStartedAndDeleted() throws Exception {
		// Renames the sample package and process, so the upload creates a new manager apart from
		// the leave one.
		String xpdl = SampleProcess.text("leave.xpdl")
				.replace("Id=\"leavePkg\"", "Id=\"webPkg\"").replace("WorkflowProcess Id=\"leave\"", "WorkflowProcess Id=\"webProc\"");
		MockHttpServletRequest upload = request("/processmgr.cmd");
		// Multipart form carrying the method field and the definition as the docContent file part.
		TaskCommandsTest.multipart(upload, new String[] { "method", "uploadProcess" }, "docContent", "web.xpdl",
				xpdl.getBytes(StandardCharsets.UTF_8));
		assertEquals("/processmgradminquery.cmd", run(upload).getAttribute("forward"));
		assertEquals("导入成功！", TaskCommandsTest.messageText(upload));

		// The MGR_NAME value webPkg# narrows the list to the managers of the uploaded package.
		MockHttpServletRequest list = run("/processmgradminquery.cmd", "clear", "true", "MGR_NAME", "webPkg#");
		assertEquals("/admin/processmgrs.jsp", list.getAttribute("forward"));
		String name = ((ProcessMgr) TaskCommandsTest.pageRows(list).get(0)).getName();

		// Stopping forwards back to the list, where the manager's state reads 1; starting sets it
		// back to 0.
		assertEquals("/processmgradminquery.cmd", run("/processmgr.cmd", "method", "stopProcessMgr", "primaryKey", name)
				.getAttribute("forward"));
		// Run without parameters, the list is expected to keep the webPkg# filter, so its first
		// row is still this manager.
		assertEquals(1, ((ProcessMgr) TaskCommandsTest.pageRows(run("/processmgradminquery.cmd")).get(0)).getState());
		// a stopped manager starts no process
		assertThrows(NotEnabled.class, () -> WfUtilities.getProcessMgr(null, name).create_process(null, null));
		run("/processmgr.cmd", "method", "startProcessMgr", "primaryKey", name);
		assertEquals(0, ((ProcessMgr) TaskCommandsTest.pageRows(run("/processmgradminquery.cmd")).get(0)).getState());

		MockHttpServletRequest delete = run("/processmgr.cmd", "method", "deleteProcessMgr", "primaryKey", name);
		assertEquals("删除成功！", TaskCommandsTest.messageText(delete));
		// After the delete, the filtered list is empty.
		assertTrue(TaskCommandsTest.pageRows(run("/processmgradminquery.cmd")).isEmpty());
	}

	@Test
	void anInstanceIsSuspendedResumedAndTerminated() throws Exception {
		String id = TaskCommandsTest.sendToLi("states").processId;
		String mgr = managerOf(id);

		MockHttpServletRequest list = run("/wfadminquery.cmd", "method", "getProcessList", "wfmgrname", mgr);
		assertEquals("/admin/processes.jsp", list.getAttribute("forward"));
		// procState holds the text shown on the page, while procStateCode holds the engine's state
		// name.
		assertEquals("运行", row(grid(list), "procKey", id).get("procState"));

		// Suspend lists the manager's instances again, so the same request also holds the updated
		// grid.
		MockHttpServletRequest suspend = run("/processadmin.cmd", "method", "suspendProcess", "wfmgrname", mgr, "primaryKey", id);
		assertEquals("open.not_running.suspended", row(grid(suspend), "procKey", id).get("procStateCode"));
		// a suspended instance is not suspended again, only reported
		assertEquals("[Leave request]已处于挂起状态！", TaskCommandsTest.messageText(
				run("/processadmin.cmd", "method", "suspendProcess", "wfmgrname", mgr, "primaryKey", id)));
		MockHttpServletRequest resume = run("/processadmin.cmd", "method", "resumeProcess", "wfmgrname", mgr, "primaryKey", id);
		assertEquals("open.running", row(grid(resume), "procKey", id).get("procStateCode"));

		MockHttpServletRequest terminate = run("/processadmin.cmd", "method", "terminateProcess", "wfmgrname", mgr, "primaryKey", id);
		assertEquals("终止成功！", TaskCommandsTest.messageText(terminate));
		// A terminated instance drops out of the manager's running list.
		assertNull(row(grid(terminate), "procKey", id));
	}

	@Test
	void anAssignmentIsGivenToAnotherPersonAndTheChangeListed() throws Exception {
		String id = TaskCommandsTest.sendToLi("reassign").processId;
		MockHttpServletRequest acts = run("/wfadminquery.cmd", "method", "getActivityList", "processId", id);
		assertEquals("/admin/activities.jsp", acts.getAttribute("forward"));
		// The running activity is picked from the process's activity grid by its state code.
		String act = (String) row(grid(acts), "actStateCode", "open.running").get("actKey");

		// Moves the HUMAN assignment from the source user to the target user and then lists the
		// activity's assignments.
		MockHttpServletRequest re = run("/assignmentadmin.cmd", "method", "reAssignment", "processId", id, "wfactId", act,
				"sourceId", "E_LI", "sourceType", "HUMAN", "targetId", "E_CHEN");
		assertEquals("/admin/assignments.jsp", re.getAttribute("forward"));
		assertEquals("E_CHEN", ((Map) grid(re).get(0)).get("resKey"));

		// The change is listed among the ended assignments as a row keyed by the new user, with
		// the old user as requester.
		MockHttpServletRequest changes = run("/wfadminquery.cmd", "method", "getAssignmentEndList", "processId", id, "wfactId", act);
		assertEquals("/admin/assignmentends.jsp", changes.getAttribute("forward"));
		assertEquals("E_LI", row(grid(changes), "resKey", "E_CHEN").get("resourceReqId"));
	}

	@Test
	void anEndedInstanceIsDeletedOncePerToken() throws Exception {
		String id = TaskCommandsTest.sendToLi("ended").processId;
		String mgr = managerOf(id);
		// Terminating ends the instance, so it appears in the ended list for its manager.
		run("/processadmin.cmd", "method", "terminateProcess", "wfmgrname", mgr, "primaryKey", id);

		MockHttpServletRequest ended = run("/processendadminquery.cmd", "clear", "true", "wfmgrname", mgr);
		assertEquals("/admin/processends.jsp", ended.getAttribute("forward"));
		assertTrue(row(TaskCommandsTest.pageRows(ended), "procKey", id) != null);
		// The token handed out with the ended list lets the delete that carries it run once.
		String token = (String) ended.getAttribute("token");

		MockHttpServletRequest delete = run("/processendadmin.cmd", "method", "deleteProcessEnd", "primaryKey", id,
				"token", token, "wfmgrname", mgr);
		assertEquals("/processendadminquery.cmd", delete.getAttribute("forward"));
		assertEquals("流程[Leave request]删除成功！", TaskCommandsTest.messageText(delete));
		assertNull(row(TaskCommandsTest.pageRows(run("/processendadminquery.cmd", "wfmgrname", mgr)), "procKey", id));
		// the same form sent again deletes nothing
		assertEquals("已经删除！", TaskCommandsTest.messageText(run("/processendadmin.cmd", "method", "deleteProcessEnd",
				"primaryKey", id, "token", token, "wfmgrname", mgr)));
	}

	@Test
	void allInstancesOfTheDefinedProcessesAreListedAndSuspended() throws Exception {
		String id = TaskCommandsTest.sendToLi("all").processId;

		// maxRows 1000 keeps the new instance on the single page despite the instances other tests
		// create.
		MockHttpServletRequest all = run("/processalladminquery.cmd", "clear", "true", "maxRows", "1000");
		assertEquals("/admin/processall.jsp", all.getAttribute("forward"));
		assertEquals("Leave request", row(TaskCommandsTest.pageRows(all), "procKey", id).get("subject"));
		// Suspend forwards back to the full list, where the instance's row then shows the
		// suspended text.
		assertEquals("/processalladminquery.cmd", run("/processalladmin.cmd", "method", "suspendProcess", "primaryKey", id)
				.getAttribute("forward"));
		assertEquals("挂起", row(TaskCommandsTest.pageRows(run("/processalladminquery.cmd", "clear", "true", "maxRows", "1000")),
				"procKey", id).get("procState"));

		// query1 lists the defined processes with an instance count each; the leave manager has at
		// least the instance just started, so its count is not "0".
		MockHttpServletRequest defined = run("/processmgradminquery.cmd", "method", "query1", "clear", "true");
		Map leave = row(TaskCommandsTest.pageRows(defined), "key", managerOf(id));
		assertEquals("Leave request", leave.get("procName"));
		assertFalse("0".equals(leave.get("procCount")));
	}

	@Test
	void cachesAreClearedAndSized() throws Exception {
		MockHttpServletRequest caches = run("/wfadminoperate.cmd", "method", "cacheAdmin");
		assertEquals("/admin/cache.jsp", caches.getAttribute("forward"));
		// The starting resource cache size is kept, so finally can restore it whatever the checks
		// do.
		String size = (String) ((Map) caches.getAttribute(CommandServlet.VIEW)).get("resCacheSize");
		try {
			// setCacheSize answers with the cache view showing the new size.
			MockHttpServletRequest set = run("/wfadminoperate.cmd", "method", "setCacheSize", "type", "resource", "size", "7");
			assertEquals("7", ((Map) set.getAttribute(CommandServlet.VIEW)).get("resCacheSize"));
			MockHttpServletRequest form = run("/wfadminoperate.cmd", "method", "forSetCacheSize", "type", "resource");
			assertEquals("/admin/cachesize.jsp", form.getAttribute("forward"));
			assertEquals("7", form.getAttribute("size"));
			// Clearing the processMgr cache leaves 0 items in it.
			MockHttpServletRequest clear = run("/wfadminoperate.cmd", "method", "clearCache", "type", "processMgr");
			assertEquals("0", ((Map) clear.getAttribute(CommandServlet.VIEW)).get("procMgrCacheItems"));
		} finally {
			// Restores the size read before the changes, so later tests see the original resource
			// cache size.
			run("/wfadminoperate.cmd", "method", "setCacheSize", "type", "resource", "size", size);
		}
	}
}
