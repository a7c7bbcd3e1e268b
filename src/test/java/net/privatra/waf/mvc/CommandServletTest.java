package net.privatra.waf.mvc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.wfclient.processmanage.processType.dao.IWfProcessTypeDao;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.view.WfProcessTypeView;
import net.privatra.workflow.wfclient.tasklist.view.ReserveKeysView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.util.WebUtils;

/**
 * Real commands through the front servlet, as the container runs it: the Spring context started by
 * ContextLoaderListener, the mapping files in WEB-INF, mock requests.
 */
class CommandServletTest {

	@TempDir
	static Path webRoot;

	static MockServletContext servletContext;

	static ContextLoaderListener listener;

	static CommandServlet servlet;

	static IWfProcessTypeDao dao;

	MockHttpSession session;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(webRoot.resolve("WEB-INF"));
		for (String f : new String[] { "commands.properties", "forwards.properties" }) {
			try (InputStream in = CommandServletTest.class.getResourceAsStream("WEB-INF/" + f)) {
				Files.copy(in, webRoot.resolve("WEB-INF/" + f));
			}
		}
		servletContext = new MockServletContext("file:" + webRoot.toAbsolutePath());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:net/privatra/waf/mvc/context.xml");
		listener = new ContextLoaderListener();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
		dao = (IWfProcessTypeDao) ComponentFactory.getBean("wfProcessTypeDao");
	}

	@AfterAll
	static void stop() {
		servlet.destroy();
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	@BeforeEach
	void seed() {
		session = new MockHttpSession(servletContext);
		dao.batchdeleteWfProcessType(new String[] { "T1", "T2", "T3", "T4", "T5", "T9" });
		String[] names = { "a1", "a2", "b3", "a4", "a5" };
		for (int i = 0; i < names.length; i++) {
			WfProcessType t = new WfProcessType();
			t.setTypeId("T" + (i + 1));
			t.setName(names[i]);
			t.setOrganId("SALES");
			dao.insertWfProcessType(t);
		}
	}

	/** a request to <path>; a forward to another command comes back through the servlet */
	class Request extends MockHttpServletRequest {
		boolean followChains = true;

		Request(String method, String path, String... params) {
			super(servletContext, method, path);
			setServletPath(path);
			setSession(session);
			for (int i = 0; i < params.length; i += 2)
				addParameter(params[i], params[i + 1]);
		}

		public RequestDispatcher getRequestDispatcher(String path) {
			return new RequestDispatcher() {
				public void forward(ServletRequest req, ServletResponse res) throws ServletException, IOException {
					if (followChains && path.endsWith(".cmd")) {
						setServletPath(path);
						setAttribute(WebUtils.FORWARD_REQUEST_URI_ATTRIBUTE, path);
						servlet.service(req, res);
					} else {
						((MockHttpServletResponse) res).setForwardedUrl(path);
					}
				}

				public void include(ServletRequest req, ServletResponse res) {
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	MockHttpServletResponse run(Request req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	static List messages(Request req) {
		return ((MessageHandlerSupport) req.getAttribute(CommandServlet.MESSAGES)).getMessages();
	}

	static String firstError(Request req) {
		return ((Message) ((ErrorHandlerSupport) req.getAttribute(CommandServlet.ERRORS)).getErrors().get(0)).getText();
	}

	static QueryHelper queryHelper(Request req) {
		return (QueryHelper) req.getAttribute(CommandServlet.QUERY_HELPER);
	}

	static String names(QueryHelper helper) {
		StringBuilder sb = new StringBuilder();
		for (Object o : helper.getPage().getDatas())
			sb.append(((WfProcessType) o).getName()).append(' ');
		return sb.toString().trim();
	}

	static byte[] multipart(String boundary, String[] fields, String fileField, String fileName, byte[] data)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
					+ fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		if (fileField != null) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	@Test
	void handlerNamedByMethodGetsTheBoundViewAndItsKeyForwardsToThePage() throws Exception {
		Request req = new Request("POST", "/wfprocesstype.cmd", "method", "insert", "typeId", "T9", "name", "公文",
				"organId", "FINANCE", "sortnum", "3");
		MockHttpServletResponse res = run(req);

		assertEquals("/processType/detail.jsp", res.getForwardedUrl());
		WfProcessType saved = dao.getWfProcessType("T9");
		assertEquals("公文", saved.getName());
		assertEquals(3, saved.getSortnum());
		// the form sends no organ name: it is read from the organisation
		assertEquals("Finance Department", saved.getOrganName());
		assertEquals("T9", ((WfProcessTypeView) req.getAttribute(CommandServlet.VIEW)).getTypeId());
	}

	@Test
	void detailAndForupdateShowTheStoredType() throws Exception {
		Request show = new Request("GET", "/wfprocesstype.cmd", "method", "detail", "primaryKey", "T2");
		assertEquals("/processType/detail.jsp", run(show).getForwardedUrl());
		WfProcessTypeView view = (WfProcessTypeView) show.getAttribute(CommandServlet.VIEW);
		assertEquals("a2", view.getName());
		assertEquals("Sales Department", view.getOrganName());

		Request change = new Request("GET", "/wfprocesstype.cmd", "method", "forupdate", "primaryKey", "T2");
		assertEquals("/processType/form.jsp", run(change).getForwardedUrl());
		assertEquals("T2", ((WfProcessTypeView) change.getAttribute(CommandServlet.VIEW)).getTypeId());
	}

	@Test
	void queryPagesByRowSelectionAndKeepsItsConditionsInTheSession() throws Exception {
		Request first = new Request("GET", "/wfprocesstypequery.cmd", "NAME", "a", "firstRow", "1", "maxRows", "2");
		assertEquals("/processType/query.jsp", run(first).getForwardedUrl());
		assertEquals("a2 a4", names(queryHelper(first)));
		assertEquals(4, queryHelper(first).getPage().getTotalCount());

		// a paging link with a sort repeats no condition
		Request next = new Request("GET", "/wfprocesstypequery.cmd", "firstRow", "2", "maxRows", "2", "sortName", "NAME",
				"sortType", "DESC");
		run(next);
		assertEquals("a2 a1", names(queryHelper(next)));
		Map conditions = queryHelper(next).getConditions();
		assertArrayEquals(new String[] { "a" }, (String[]) conditions.get("NAME"));
		assertEquals("NAME", conditions.get("sortName"));
		assertEquals("DESC", queryHelper(next).getSortType());
		assertFalse(conditions.containsKey("firstRow"));

		Request cleared = new Request("GET", "/wfprocesstypequery.cmd", "clear", "true");
		run(cleared);
		assertEquals(5, queryHelper(cleared).getPage().getTotalCount());
		assertEquals(0, queryHelper(cleared).getRowSelection().getFirstRow().intValue());
		assertEquals(QueryHelper.DEFAULT_MAX_ROWS, queryHelper(cleared).getRowSelection().getMaxRows().intValue());
	}

	@Test
	void chainKeyRunsTheListCommandWithTheKeptConditions() throws Exception {
		run(new Request("GET", "/wfprocesstypequery.cmd", "NAME", "a"));

		Request delete = new Request("POST", "/wfprocesstype.cmd", "method", "delete", "primaryKey", "T1");
		delete.addParameter("primaryKey", "T2");
		MockHttpServletResponse res = run(delete);

		assertEquals("/processType/query.jsp", res.getForwardedUrl());
		assertEquals("a4 a5", names(queryHelper(delete)));
		assertNull(dao.getWfProcessType("T1"));
		assertFalse(queryHelper(delete).getConditions().containsKey("primaryKey"));
	}

	@Test
	void multipartFormIsParsedAndBoundForACommandWithAView() throws Exception {
		Request req = new Request("POST", "/wfprocesstype.cmd");
		req.setContentType("multipart/form-data; boundary=XyZ");
		req.setContent(multipart("XyZ", new String[] { "method", "update", "typeId", "T3", "name", "变更", "sortnum", "7" },
				null, null, null));
		assertEquals("/processType/detail.jsp", run(req).getForwardedUrl());
		assertEquals("变更", dao.getWfProcessType("T3").getName());
		assertEquals(7, dao.getWfProcessType("T3").getSortnum());
	}

	@Test
	void multipartBodyReachesACommandWithoutAViewUnread() throws Exception {
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		Request req = new Request("POST", "/signpic.cmd", "method", "insert");
		req.setContentType("multipart/form-data; boundary=XyZ");
		req.setContent(multipart("XyZ", new String[] { "person_id", "E1", "person_name", "张三" }, "pic", "a.jpg", picture));
		MockHttpServletResponse res = run(req);

		assertEquals("/signpic/detail.jsp", res.getForwardedUrl());
		assertArrayEquals(picture, Files.readAllBytes(webRoot.resolve("pics/default/E1.jpg")));
		assertEquals("保存成功！", ((Message) messages(req).get(0)).getText());
	}

	@Test
	void addEditGridGetsItsRowsBeforeTheIndexedValuesAreBound() throws Exception {
		Request req = new Request("POST", "/tasklist.cmd", "method", "insertReservKeys", "processtype", "P1",
				"addGridDetail", "2", "tempLines[0].fieldid", "F1", "tempLines[1].fieldid", "F2", "tempLines[1].title", "标题");
		req.followChains = false;
		MockHttpServletResponse res = run(req);

		assertEquals("/tasklistquery.cmd", res.getForwardedUrl());
		List rows = ((ReserveKeysView) req.getAttribute(CommandServlet.VIEW)).getTempLines();
		assertEquals(2, rows.size());
		assertEquals("F2", ((ReserveKeysView) rows.get(1)).getFieldid());
		assertEquals("标题", ((ReserveKeysView) rows.get(1)).getTitle());
		assertEquals("P1", req.getAttribute("processtype"));
		assertEquals("增加保留域成功!", ((Message) messages(req).get(0)).getText());
	}

	@Test
	void emptyKeyLeavesTheResponseToTheCommand() throws Exception {
		Request req = new Request("GET", "/wfprocesstype.cmd", "method", "isExist", "primaryKey", "T1");
		MockHttpServletResponse res = run(req);

		assertNull(res.getForwardedUrl());
		assertTrue(res.getContentAsString().startsWith(" { 'typeId':'T1', 'name':'a1'"));
	}

	@Test
	void failuresAndUnknownHandlersGoToTheErrorPage() throws Exception {
		Request missing = new Request("GET", "/wfprocesstype.cmd", "method", "detail", "primaryKey", "T0");
		assertEquals("/error.jsp", run(missing).getForwardedUrl());
		assertEquals("查询WfProcessType 记录为空 出错", firstError(missing));

		// a public method without the handler arguments is no handler
		Request notHandler = new Request("GET", "/wfprocesstype.cmd", "method", "getWfProcessTypeService");
		assertEquals("/error.jsp", run(notHandler).getForwardedUrl());
		assertEquals("wfprocesstype: no handler getWfProcessTypeService", firstError(notHandler));

		assertEquals(404, run(new Request("GET", "/nosuch.cmd")).getStatus());
	}
}
