/*
 * Exercises the process type, definition, import and export, stored file, form and print template
 * commands by calling the real CommandServlet with mock requests. Each test then reads the
 * forwarded URL, the messages, the page rows or the view the command left on the request. The
 * servlet and its context are built once for the class, and each test gets a new session and signs
 * in before it runs. Request sends a forward to another command back into the same servlet, so
 * chained commands complete in one call, and records any other forward as the response's forwarded
 * URL. All tests share the process type deftype created at start.
 */
package net.privatra.workflow.wfclient.processmanage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerImp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.sql.DataSource;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MessageHandlerSupport;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.EngineTestSupport;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.wfclient.processmanage.processType.view.WfProcessTypeView;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfManageFilesView;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;
import net.privatra.workform.printtemplet.view.FormprinttempletView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.util.WebUtils;

/**
 * The process definition, import and export, stored file, form and print template commands through
 * the front servlet with the program's mapping (a copy in WEB-INF here), on the engine's Spring
 * context, signed in as wang.
 */
class DefinitionCommandsTest {

	/**
	 * Rooted at src/main/webapp so the servlet finds the mapping under WEB-INF.
	 */
	static MockServletContext servletContext;

	static CommandServlet servlet;

	/**
	 * A new session for each test, so tokens and other session data of one test are not seen by
	 * the next.
	 */
	MockHttpSession session;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
		// The type is added only when it is missing, so starting again on a database that already
		// has it does not add it twice.
		if (ProcessManageNew.getProcessTypeDetail("deftype") == null) {
			Map type = new HashMap();
			type.put("physicalname", "deftype");
			type.put("name", "定义");
			type.put("organize", "CORP");
			ProcessManageNew.addProcessType(type);
		}
	}

	@AfterAll
	static void stop() {
		servlet.destroy();
		GetBspInfo.setBspInfo(null);
	}

	@BeforeEach
	void signIn() {
		// The session needs the class's servlet context, so it is made here after start has set
		// that up.
		session = new MockHttpSession(servletContext);
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("wang")));
	}

	/** a request to <path>; a forward to another command comes back through the servlet */
	class Request extends MockHttpServletRequest {
		/**
		 * params are name and value pairs; an odd count throws on the missing value, and a
		 * repeated name adds a second value.
		 */
		Request(String method, String path, String... params) {
			super(servletContext, method, path);
			setServletPath(path);
			// Every request of a test shares the test's session.
			setSession(session);
			for (int i = 0; i < params.length; i += 2)
				addParameter(params[i], params[i + 1]);
		}

		public RequestDispatcher getRequestDispatcher(String path) {
			return new RequestDispatcher() {
				public void forward(ServletRequest req, ServletResponse res) throws javax.servlet.ServletException, java.io.IOException {
					// The forward reuses the same request object, so attributes set by the first
					// command are still there when the second one runs; the servlet path and
					// forward URI are set so the servlet dispatches on the new command.
					if (path.endsWith(".cmd")) {
						setServletPath(path);
						setAttribute(WebUtils.FORWARD_REQUEST_URI_ATTRIBUTE, path);
						servlet.service(req, res);
					} else {
						((MockHttpServletResponse) res).setForwardedUrl(path);
					}
				}

				// Include is not supported; a command that includes a page fails the test.
				public void include(ServletRequest req, ServletResponse res) {
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	/**
	 * The response carries the forwarded URL or the body, while the request keeps the attributes
	 * the command set.
	 */
	MockHttpServletResponse run(Request req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	/**
	 * Joins the message texts, each followed by a space, so tests can check with contains; a
	 * command that stored no messages makes this throw NullPointerException.
	 */
	static String messages(Request req) {
		StringBuilder sb = new StringBuilder();
		for (Object m : ((MessageHandlerSupport) req.getAttribute(CommandServlet.MESSAGES)).getMessages())
			sb.append(((Message) m).getText()).append(' ');
		return sb.toString();
	}

	static List rows(Request req) {
		// Only the rows of the current page come back, not the whole result.
		return ((QueryHelper) req.getAttribute(CommandServlet.QUERY_HELPER)).getPage().getDatas();
	}

	/** the engine's sample XPDL as package pkgId with process procId */
	static String xpdl(String pkgId, String procId) throws Exception {
		// Renames the package and the process id; replace changes every occurrence, not only the
		// first.
		return SampleProcess.text("leave.xpdl").replace("Id=\"leavePkg\"", "Id=\"" + pkgId + "\"")
				.replace("WorkflowProcess Id=\"leave\"", "WorkflowProcess Id=\"" + procId + "\"");
	}

	@Test
	void processTypeIsAddedChangedListedAndDeleted() throws Exception {
		Request add = new Request("POST", "/wfprocesstype.cmd", "method", "insert", "typeId", "ptType", "name", "公文",
				"organId", "FINANCE", "isallsub", "1", "sortnum", "3");
		// A successful insert forwards to the type's detail page.
		assertEquals("/processType/detail.jsp", run(add).getForwardedUrl());
		// the page sends no organ name: it is read from the organisation
		Request show = new Request("GET", "/wfprocesstype.cmd", "method", "detail", "primaryKey", "ptType");
		run(show);
		// The organ name comes out as the organisation's name for FINANCE.
		assertEquals("Finance Department", ((WfProcessTypeView) show.getAttribute(CommandServlet.VIEW)).getOrganName());

		run(new Request("POST", "/wfprocesstype.cmd", "method", "update", "typeId", "ptType", "name", "收文", "organId", "FINANCE",
				"isallsub", "1", "sortnum", "3"));
		Request list = new Request("GET", "/wfprocesstypequery.cmd", "clear", "true", "NAME", "收文");
		assertEquals("/processType/query.jsp", run(list).getForwardedUrl());
		// After the rename the list filtered by the new name holds exactly the changed type.
		assertEquals(1, rows(list).size());

		Request delete = new Request("POST", "/wfprocesstype.cmd", "method", "delete", "primaryKey", "ptType");
		// The delete forwards to the list, and the list it shows is empty.
		assertEquals("/processType/query.jsp", run(delete).getForwardedUrl());
		assertTrue(rows(delete).isEmpty());
	}

	@Test
	void addedProcessTypeIsInTheTypeList() {
		// The list is read once before the type is added, so the second read shows whether a type
		// added after a first read is listed.
		ProcessManageNew.getProcessTypeList();
		Map type = new HashMap();
		type.put("physicalname", "listType");
		type.put("name", "收文");
		type.put("organize", "CORP");
		ProcessManageNew.addProcessType(type);
		boolean listed = ProcessManageNew.getProcessTypeList().stream().anyMatch(t -> "listType".equals(t.getTypeId()));
		// The type is deleted before the assertion, so it is removed whether or not it was listed.
		new ProcessManageNew().deleteProcessType("listType");
		assertTrue(listed);
	}

	@Test
	void definitionIsSavedLoadedWithItsRightsAndThenKeptFromDeletion() throws Exception {
		Request open = new Request("GET", "/process.cmd", "method", "forinsert", "processtype", "deftype");
		assertEquals("/process/form.jsp", run(open).getForwardedUrl());

		// The insert must carry the token that the Add page put on its request.
		Request save = new Request("POST", "/process.cmd", "method", "insert", "token", (String) open.getAttribute("token"),
				"id", "defProc", "name", "定义流程", "versionid", "1", "processtype", "deftype", "organize", "CORP", "istemplet", "true",
				"xpdlcontent", xpdl("defPkg", "defProc"), "xmlcontent", SampleProcess.text("leave-actconfig.xml"));
		assertEquals("/process/query.jsp", run(save).getForwardedUrl());
		assertTrue(messages(save).contains("流程保存成功!"));
		// After the save the command shows the definition list, which now contains the new id.
		assertTrue(rows(save).stream().anyMatch(v -> "defProc".equals(((WfProcessFilesView) v).getProcessId())));

		// a definition marked as template is offered among the templates, with its type
		Request templates = new Request("GET", "/processtemplatequery.cmd", "organId", "CORP");
		assertEquals("/process/querytemplate.jsp", run(templates).getForwardedUrl());
		// Template rows are maps; the row of the new definition carries its process type under
		// typeid.
		Map template = (Map) rows(templates).stream().filter(m -> "defProc".equals(((Map) m).get("id"))).findFirst().get();
		assertEquals("deftype", template.get("typeid"));

		Request load = new Request("POST", "/process.cmd", "method", "load", "primaryKey", "defProc");
		assertEquals("/process/query.jsp", run(load).getForwardedUrl());
		assertTrue(messages(load).contains("流程[定义流程]载入成功!"), messages(load));
		assertTrue(messages(load).contains("更新新建任务权限成功!"), messages(load));
		// Loading puts the definition into the engine, so the engine now returns it.
		assertFalse(new WFDefinition().getProcDef("defProc").isEmpty());

		Request delete = new Request("POST", "/process.cmd", "method", "delete", "primaryKey", "defProc", "processDefName", "定义流程");
		run(delete);
		// A definition loaded into the engine is not deleted; the command asks for the engine's
		// definition to be removed first, and the stored one stays.
		assertTrue(messages(delete).contains("请先删除已经载入引擎的对应定义"), messages(delete));
		assertTrue(ProcessManageNew.isProcessIdExist("defProc"));
	}

	@Test
	void savedAndLoadedOverTheLoadedVersionReplacesTheNewest() throws Exception {
		Map p = new HashMap();
		p.put("id", "reProc");
		p.put("name", "重载");
		p.put("processtype", "deftype");
		p.put("versionid", "1");
		p.put("organize", "CORP");
		p.put("xpdlcontent", xpdl("rePkg", "reProc"));
		// Stored and loaded once, which gives the first version with the name in the XPDL.
		ProcessManageNew.addProcess(p);
		run(new Request("POST", "/process.cmd", "method", "load", "primaryKey", "reProc"));
		// Without a flag, saving and loading adds a second version, named 二.
		saveAndLoad("reProc", "二", null);
		// With the flag fugai, the newest version, 二, is replaced by 三.
		saveAndLoad("reProc", "三", "fugai");
		List names = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource")).queryForList(
				"SELECT PROCESS_NAME FROM WF_PROCESS_MGR WHERE DEFINITION_ID = ? ORDER BY MGR_NAME", String.class, "reProc");
		// Ordered by MGR_NAME, the first version keeps its name and the second carries the name of
		// the last load.
		assertEquals(List.of("Leave request", "三"), names);
		// The engine's definition now has the last name as well.
		assertEquals("三", new WFDefinition().getProcDef("reProc").get("procDefName"));
	}

	/** "Save and load" on the Change page, the process named name, over the loaded version with flag fugai */
	void saveAndLoad(String id, String name, String flag) throws Exception {
		Request open = new Request("GET", "/process.cmd", "method", "forupdate", "processid", id);
		run(open);
		// The name parameter stays the same each time; only the Name attribute in the XPDL
		// changes, and that is the name the versions and the engine show.
		Request save = new Request("POST", "/process.cmd", "method", "loadProcess", "token", (String) open.getAttribute("token"), "id", id,
				"name", "重载", "versionid", "1", "processtype", "deftype", "organize", "CORP",
				"xpdlcontent", xpdl("rePkg", id).replace("Name=\"Leave request\"", "Name=\"" + name + "\""), "xmlcontent", "");
		if (flag != null)
			save.addParameter("flag", flag);
		run(save);
		assertTrue(messages(save).contains("流程载入成功!"), messages(save));
	}

	@Test
	void exportedPackageImportsAgain() throws Exception {
		String formId = SampleProcess.createForm();
		Map p = new HashMap();
		p.put("id", "expProc");
		p.put("name", "导出");
		p.put("processtype", "deftype");
		p.put("versionid", "2");
		p.put("formid", formId);
		p.put("organize", "CORP");
		p.put("xpdlcontent", xpdl("expPkg", "expProc"));
		p.put("xmlcontent", SampleProcess.text("leave-actconfig.xml"));
		// The process is stored with a form and an activity configuration, so the export has both.
		ProcessManageNew.addProcess(p);

		MockHttpServletResponse zip = run(new Request("GET", "/processexchange.cmd", "method", "export", "processDefId", "expProc",
				"formId", formId, "processDefName", "exp", "proctype", "deftype"));
		// The export answers with a ZIP archive as the response body.
		assertEquals("application/zip", zip.getContentType());
		String entries = "";
		// Collects the entry names, each followed by a space.
		try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip.getContentAsByteArray()))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				entries += e.getName() + " ";
		}
		// The XPDL is stored in the archive under package/process, then the process type, then the
		// process id.
		assertTrue(entries.contains("package/process/deftype/expProc.xpdl"), entries);

		// The definition is deleted before the import so the import has to create it again.
		ProcessManageNew.deleteProcess("expProc");
		Request in = new Request("POST", "/processexchange.cmd");
		// The multipart body is built by hand; the boundary in the content type must be the one
		// used inside the body.
		in.setContentType("multipart/form-data; boundary=XyZ");
		in.setContent(multipart("XyZ", new String[] { "method", "doimport", "organId", "", "organName", "" }, "content",
				"exp.zip", zip.getContentAsByteArray()));
		assertEquals("/exchange/imported.jsp", run(in).getForwardedUrl());
		assertEquals("expProc", in.getAttribute("processDefId"));
		assertTrue(messages(in).contains("流程定义[导出]导入成功！"), messages(in));
		// The form still exists in the system, so the import reports it and does not import it
		// again.
		assertTrue(messages(in).contains("在系统中已存在，没有导入此表单"), messages(in));
		// The imported XPDL is the same text as the exported one.
		assertEquals(xpdl("expPkg", "expProc"), ProcessManageNew.getProcessDetail("expProc").get("xpdlcontent"));
	}

	@Test
	void formIsCreatedChangedWithItsReservedFieldsAndDeleted() throws Exception {
		Request open = new Request("GET", "/formmanager.cmd", "method", "forinsert", "processtype", "deftype");
		assertEquals("/formmanager/form.jsp", run(open).getForwardedUrl());
		// The form page is given the URL that loads the reserved fields for its process type, with
		// the ampersand escaped as &amp;.
		assertTrue(((String) open.getAttribute("WorkForm.FormConfigUrls")).contains("/formmanager.cmd?method=getReserveKeysXml&amp;processtype=deftype"));

		// The sample form is renamed travel and its table name is replaced by the placeholder
		// ${main}.
		Request save = new Request("POST", "/formmanager.cmd", "method", "insert", "token", (String) open.getAttribute("token"),
				"processtype", "deftype", "Ins_formXml", SampleProcess.text("leave-form.xml").replace("name=\"leave\"", "name=\"travel\"").replace("LEAVE_FORM", "${main}"),
				"Ins_template", SampleProcess.text("leave-template.ftl"), "Ins_html-code", "<p>travel</p>",
				"Ins_organize-id", (String) open.getAttribute("rootOrganId"), "Ins_organize-name", (String) open.getAttribute("rootOrganName"));
		assertEquals("/formmanager/query.jsp", run(save).getForwardedUrl());
		assertTrue(messages(save).contains("表单保存成功!"));
		// The saved form is found in the list by its name; its row carries the process type under
		// typeid.
		Map travel = (Map) rows(save).stream().filter(f -> "travel".equals(((Map) f).get("name"))).findFirst().get();
		assertEquals("deftype", travel.get("typeid"));

		FormManagerImp forms = (FormManagerImp) FormManagerFactory.getFormManager();
		// With an empty id any form of that name counts, so travel is found.
		assertTrue(forms.formExist("", "travel"));
		String id = (String) travel.get("form-id");
		// the form itself may keep its name when it is changed
		assertFalse(forms.formExist(id, "travel"));

		// changed as the page shows it, without its reserved fields, it keeps them
		Request change = new Request("GET", "/formmanager.cmd", "method", "forupdate", "primaryKey", id);
		// The Change page shows the form XML without its reserved fields, as the next check shows.
		run(change);
		Map detail = (Map) change.getAttribute("FormDetail");
		String shown = (String) detail.get("formXml");
		assertFalse(shown.contains("LOCKUSERID"));
		// The update sends the shown XML with only one title changed, so it carries no reserved
		// fields.
		run(new Request("POST", "/formmanager.cmd", "method", "update", "token", (String) change.getAttribute("token"), "form-id", id,
				"processtype", "deftype", "Ins_formXml", shown.replace("title=\"Opinion\"", "title=\"Answer\""),
				"Ins_template", SampleProcess.text("leave-template.ftl"), "Ins_html-code", "<p>travel</p>",
				"Ins_organize-id", (String) detail.get("organize-id"), "Ins_organize-name", (String) detail.get("organize-name")));
		assertTrue(forms.getWorkForm(id).toString().contains("title=\"Answer\""));
		// The reserved field LOCKUSERID is still in the form after the update.
		assertTrue(forms.getWorkForm(id).toString().contains("name=\"LOCKUSERID\" reserved=\"true\""));

		// deleted while process definitions exist
		SampleProcess.store("formDelProc");
		Request delete = new Request("POST", "/formmanager.cmd", "method", "delete", "primaryKey", id);
		run(delete);
		// The delete succeeds even though a process definition is stored.
		assertTrue(messages(delete).contains("删除成功"), messages(delete));
		assertEquals(null, forms.getForm(id));
	}

	@Test
	void formOfAnOrganOutsideTheUsersRootIsNotChanged() throws Exception {
		String xml = SampleProcess.text("leave-form.xml").replace("name=\"leave\"", "name=\"outside\"").replace("LEAVE_FORM", "${main}");
		// A form is created for an organ that is not the user's root, so the Change page would
		// never offer it.
		String id = (String) FormManagerFactory.getFormManager().createForm(xml, SampleProcess.text("leave-template.ftl"), "<p>outside</p>",
				"OTHER_ORGAN", "Other", "deftype").get("form-id");
		Request open = new Request("GET", "/formmanager.cmd", "method", "forinsert", "processtype", "deftype");
		run(open);
		// The update uses a token from an Add page and claims the user's root organ for a form
		// that belongs to another organ.
		Request change = new Request("POST", "/formmanager.cmd", "method", "update", "token", (String) open.getAttribute("token"), "form-id", id,
				"processtype", "deftype", "Ins_formXml", xml.replace("title=\"Opinion\"", "title=\"Answer\""),
				"Ins_template", SampleProcess.text("leave-template.ftl"), "Ins_html-code", "<p>outside</p>",
				"Ins_organize-id", (String) open.getAttribute("rootOrganId"), "Ins_organize-name", (String) open.getAttribute("rootOrganName"));
		run(change);
		// The form still has its old title, so the update did not apply.
		assertFalse(FormManagerFactory.getFormManager().getWorkForm(id).toString().contains("title=\"Answer\""));
	}

	@Test
	void storedDefinitionAndFileAreWrittenAndShown() throws Exception {
		Request def = new Request("POST", "/wfprocessfiles.cmd", "method", "insert", "processId", "sfProc", "name", "存储",
				"typeId", "deftype", "xpdlcontent", "<Package/>", "xmlcontent", "<config/>");
		// Creates a stored definition with short XPDL and configuration text.
		assertEquals("/processfiles/detail.jsp", run(def).getForwardedUrl());
		// the Change page carries its files: saved unchanged, they stay
		Request change = new Request("GET", "/wfprocessfiles.cmd", "method", "forupdate", "primaryKey", "sfProc");
		run(change);
		WfProcessFilesView page = (WfProcessFilesView) change.getAttribute(CommandServlet.VIEW);
		// Saving the Change page's values back as they are leaves both texts unchanged.
		run(new Request("POST", "/wfprocessfiles.cmd", "method", "update", "processId", "sfProc", "name", page.getName(), "typeId",
				page.getTypeId(), "xpdlcontent", page.getXpdlcontent(), "xmlcontent", page.getXmlcontent()));
		assertEquals("<Package/>", ProcessManageNew.getProcessDetail("sfProc").get("xpdlcontent"));
		assertEquals("<config/>", ProcessManageNew.getProcessDetail("sfProc").get("xmlcontent"));

		// A file of the sfType process type named xml, with non-ASCII content.
		Request file = new Request("POST", "/wfmanagefiles.cmd", "method", "insert", "processType", "sfType", "fileName", "xml",
				"filebyte", "<a>文</a>");
		assertEquals("/processfiles/filedetail.jsp", run(file).getForwardedUrl());
		// The file's key joins the process type and the file name with a colon.
		Request show = new Request("GET", "/wfmanagefiles.cmd", "method", "detail", "primaryKey", "sfType:xml");
		assertEquals("/processfiles/filedetail.jsp", run(show).getForwardedUrl());
		// The content comes back as it was written.
		assertEquals("<a>文</a>", ((WfManageFilesView) show.getAttribute(CommandServlet.VIEW)).getFileContentString());
	}

	@Test
	void printTemplateIsAddedToAForm() throws Exception {
		String formId = SampleProcess.createForm();
		Request open = new Request("GET", "/formprinttemplet.cmd", "method", "forinsert", "formId", formId, "processType", "deftype");
		assertEquals("/printtemplet/form.jsp", run(open).getForwardedUrl());
		// The print field list of the Add page contains the form's Title field.
		assertTrue(((String) open.getAttribute("printField")).contains("Title"));

		Request save = new Request("POST", "/formprinttemplet.cmd", "method", "insert", "formid", formId, "processid", "deftype",
				"templetname", "打印", "extendname", "html", "content", "<p>Ж标题Ж</p>");
		// A saved template gets an id and keeps its content unchanged.
		assertEquals("/printtemplet/detail.jsp", run(save).getForwardedUrl());
		FormprinttempletView saved = (FormprinttempletView) save.getAttribute(CommandServlet.VIEW);
		assertNotNull(saved.getId());
		assertEquals("<p>Ж标题Ж</p>", saved.getContent());
		// "Save and add another": the next Add page is for the same form
		Request more = new Request("POST", "/formprinttemplet.cmd", "method", "insertContinue", "formid", formId, "processid", "deftype",
				"templetname", "打印二", "extendname", "html", "content", "<p>二</p>");
		// Save and add another forwards to a new Add page, whose view already holds the form and
		// process type.
		assertEquals("/printtemplet/form.jsp", run(more).getForwardedUrl());
		FormprinttempletView next = (FormprinttempletView) more.getAttribute(CommandServlet.VIEW);
		assertEquals(formId, next.getFormid());
		assertEquals("deftype", next.getProcessid());

		Request list = new Request("GET", "/formprinttempletquery.cmd", "formId", formId);
		assertEquals("/printtemplet/query.jsp", run(list).getForwardedUrl());
		// Both templates are listed for the form.
		assertEquals(2, rows(list).size());
	}

	/**
	 * Builds a multipart/form-data body: one part for each name and value pair in fields, then the
	 * file part declared as a ZIP, then the closing boundary marked with two trailing dashes.
	 * Every line ends with CRLF, as multipart parsers expect.
	 */
	static byte[] multipart(String boundary, String[] fields, String fileField, String fileName, byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}
}
