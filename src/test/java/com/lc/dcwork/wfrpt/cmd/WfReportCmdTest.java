/*
 * Exercises the report commands end to end by sending mocked POST requests through one
 * CommandServlet set up over the webapp folder, then reading the page each command forwards to and
 * the request attributes it leaves. Setup creates the sample form and saves two instances of it.
 * Each test looks up the form's data table, adds a report with addReport, defines it with define,
 * checks one command and deletes its report itself. The static table field is written by each test
 * before define reads it, so a table() call must come first. The signed-in user is set in one test
 * only and cleared after every test.
 */
package com.lc.dcwork.wfrpt.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MessageHandlerSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.lc.dcwork.wfrpt.service.IWfReportdefineService;
import com.lc.dcwork.wfrpt.view.FormBean;
import com.lc.dcwork.wfrpt.view.FormFieldBean;
import com.lc.dcwork.wfrpt.view.WfReportView;
import com.lc.dcwork.wfrpt.view.WfReportdefineView;
import com.lc.rpt.base.report.ReportData;
import com.lc.rpt.base.report.ReportInfoManager;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.UtilFormData;
import com.zalrotia.workform.manager.iforms.FormData;

/**
 * The report jobs through the front servlet (the program's Spring context and mappings): the catalogue of reports per form, a report's cross-tab definition, and
 * the run over the data of the sample leave form filled by two instances.
 */
class WfReportCmdTest {

	/**
	 * Created and initialised once in start; run calls its service method for every request of
	 * every test.
	 */
	static CommandServlet servlet;

	/**
	 * Root of the mock context, passed both to the servlet's config and to each request, so both
	 * see the same context.
	 */
	static MockServletContext servletContext;

	/**
	 * Id of the sample form created once in start; both filled instances and every report of the
	 * tests belong to it.
	 */
	static String formId;

	/**
	 * Data table of the form, looked up by table(); define puts it into the row and data
	 * parameters, so it must be set before define runs.
	 */
	static String table;

	@BeforeAll
	static void start() throws Exception {
		// The form has to exist before fill, which saves its data under this id.
		formId = SampleProcess.createForm();
		// Two instances with days 2 and 3, so a sum over DAYS gives 5, the value the run test
		// looks for as 5.00.
		fill("病假", "2");
		fill("事假", "3");
		// The file: prefix makes the context serve its resources from the webapp folder on disk.
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		// Must run before any request, since the servlet is set up from this config and context.
		servlet.init(new MockServletConfig(servletContext));
	}

	/** one instance's data of the leave form, saved as the form engine saves a submitted form */
	static void fill(String title, String days) throws Exception {
		// The Ins_TITLE and Ins_DAYS parameters carry the TITLE and DAYS values; the query test
		// uses Ins_TITLE the same way as a condition.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		request.setParameter("Ins_TITLE", title);
		request.setParameter("Ins_DAYS", days);
		// Builds the form data for user u1 from this request's parameters against the sample
		// form's id.
		FormData data = UtilFormData.getRequestData(request, "u1", "张三", formId);
		// Saved directly through the form data manager, without going through the servlet.
		FormDataManagerFactory.getFormDataManager().insertFormData(data, false, null);
	}

	/**
	 * Builds a request on the shared context from the path and name/value pairs; params must have
	 * an even length, or the loop reads past the end of the array.
	 */
	static MockHttpServletRequest request(String path, String... params) {
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "POST", path) {
			// A forward only records its target as the response's forwarded URL instead of
			// rendering a JSP; run reads that URL back.
			public RequestDispatcher getRequestDispatcher(String to) {
				return new RequestDispatcher() {
					public void forward(ServletRequest rq, ServletResponse rs) {
						((MockHttpServletResponse) rs).setForwardedUrl(to);
					}

					// Includes do nothing, so included pages add no output to the response.
					public void include(ServletRequest rq, ServletResponse rs) {
					}
				};
			}
		};
		// The servlet path is set as well as the URI, since the mock request does not derive one
		// from the other.
		req.setServletPath(path);
		// Pairs are read two at a time: for ("method", "insert", "formid", id), i = 0 adds
		// method=insert and i = 2 adds formid=id.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		return req;
	}

	/**
	 * Serves the request with a fresh response and gives the page the command forwarded to, or
	 * null when it forwarded nowhere.
	 */
	static String run(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res.getForwardedUrl();
	}

	/**
	 * Inserts a report for the sample form, asserts it forwards to the detail page, and gives the
	 * report id the command put in the view attribute.
	 */
	static String addReport(String name) throws Exception {
		MockHttpServletRequest req = request("/wfreport.cmd", "method", "insert", "formid", formId, "reportname", name);
		assertEquals("/report/detail.jsp", run(req));
		return ((WfReportView) req.getAttribute(CommandServlet.VIEW)).getReportid();
	}

	/** rows: the leave's title (with a total row), columns: where the data is, data: the sum of the days */
	static void define(String reportId) throws Exception {
		// Indexed names such as rdemension[0].colname give the first entry of each list; the row
		// and data entries use the static table, so table() must have been stored before this
		// call.
		MockHttpServletRequest req = request("/wfreportdefine.cmd", "method", "insert", "reportid", reportId,
				"rdemension[0].table", table, "rdemension[0].colname", "TITLE", "rdemension[0].flag", "1",
				"cdemension[0].table", "", "cdemension[0].colname", "DATA&LOCATION",
				"dataTartget[0].table", table, "dataTartget[0].colname", "DAYS", "dataTartget[0].flag", "1");
		// addGridDetail is one parameter with three values, added apart from the pairs, since
		// request gives each name one value.
		req.addParameter("addGridDetail", new String[] { "1", "1", "1" });
		assertEquals("/report/detail.jsp", run(req));
	}

	@Test
	void treeListsTheFormsAndUnderAFormItsReports() throws Exception {
		String id = addReport("月报");
		MockHttpServletRequest root = request("/wfreport.cmd", "method", "gettreeeditroot");
		assertEquals("/report/tree.jsp", run(root));
		// The sample form must be among the forms the root lists, whatever else the list holds.
		boolean found = false;
		for (Object o : (List) root.getAttribute("tree"))
			found |= formId.equals(((WfReportView) o).getFormid());
		assertTrue(found);

		// the reports of a form are read for the signed-in user
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("zhang")));
		// The branch for the form, read with the user signed in just above and an empty reportId.
		MockHttpServletRequest branch = request("/wfreport.cmd", "method", "gettreeeditbranch", "formId", formId,
				"reportId", "");
		assertEquals("/report/branch.jsp", run(branch));
		List node = (List) branch.getAttribute("node");
		// Exactly one report under the form, so each test must delete the reports it adds before
		// this runs.
		assertEquals(1, node.size());
		assertEquals(id, ((WfReportView) node.get(0)).getReportid());

		// to run reports, only the forms that have a defined report
		table = table();
		define(id);
		// This root lists only forms with a defined report, which define has just given the sample
		// form.
		MockHttpServletRequest running = request("/wfreport.cmd", "method", "querygettreeeditroot");
		assertEquals("/report/tree.jsp", run(running));
		found = false;
		for (Object o : (List) running.getAttribute("tree"))
			found |= formId.equals(((WfReportView) o).getFormid());
		assertTrue(found);
		// Deleting the report keeps the form's branch at a single report for the next run.
		run(request("/wfreport.cmd", "method", "delete", "primaryKey", id));
	}

	@AfterEach
	void signOut() {
		// Clears the user signed in by the tree test so it does not carry over into the others.
		GetBspInfo.setBspInfo(null);
	}

	@Test
	void reportIsAddedChangedAndDeletedWithItsDefinition() throws Exception {
		table = table();
		String id = addReport("旧名");
		define(id);
		// update takes reportid, while query and delete take primaryKey.
		MockHttpServletRequest change = request("/wfreport.cmd", "method", "update", "reportid", id, "reportname", "新名");
		assertEquals("/report/detail.jsp", run(change));
		MockHttpServletRequest show = request("/wfreport.cmd", "method", "query", "primaryKey", id);
		// query leaves the stored report in the view attribute, where the new name shows the
		// update was saved.
		run(show);
		assertEquals("新名", ((WfReportView) show.getAttribute(CommandServlet.VIEW)).getReportname());

		MockHttpServletRequest delete = request("/wfreport.cmd", "method", "delete", "primaryKey", id);
		// Delete forwards to the deleted page, and the first message left in the request holds the
		// command's success text.
		assertEquals("/report/deleted.jsp", run(delete));
		assertEquals("删除成功！", ((Message) ((MessageHandlerSupport) delete.getAttribute(CommandServlet.MESSAGES))
				.getMessages().get(0)).getText());
		// Querying the deleted id ends on the error page, so the report is gone.
		assertEquals("/error.jsp", run(request("/wfreport.cmd", "method", "query", "primaryKey", id)));
	}

	@Test
	void definitionIsSavedShownAndChanged() throws Exception {
		table = table();
		String id = addReport("定义");
		define(id);
		// detail takes reportId with a capital I, unlike insert and update.
		MockHttpServletRequest detail = request("/wfreportdefine.cmd", "method", "detail", "reportId", id);
		assertEquals("/report/definedetail.jsp", run(detail));
		WfReportdefineView view = (WfReportdefineView) detail.getAttribute("viewin");
		// The row column comes back qualified as table.TITLE, while the column dimension, sent
		// with an empty table, keeps DATA&LOCATION as it is.
		assertEquals(table + ".TITLE", ((FormFieldBean) view.getRdemension().get(0)).getColumn());
		assertEquals("1", ((FormFieldBean) view.getRdemension().get(0)).getFlag());
		assertEquals("DATA&LOCATION", ((FormFieldBean) view.getCdemension().get(0)).getColumn());
		// The title Days is not among the parameters sent; detail supplies it.
		assertEquals("Days", ((FormFieldBean) view.getDataTartget().get(0)).getTitle());

		// The same parameters as define except the row flag, changed from 1 to 0.
		MockHttpServletRequest change = request("/wfreportdefine.cmd", "method", "update", "reportid", id,
				"rdemension[0].table", table, "rdemension[0].colname", "TITLE", "rdemension[0].flag", "0",
				"cdemension[0].table", "", "cdemension[0].colname", "DATA&LOCATION",
				"dataTartget[0].table", table, "dataTartget[0].colname", "DAYS", "dataTartget[0].flag", "1");
		change.addParameter("addGridDetail", new String[] { "1", "1", "1" });
		assertEquals("/report/definedetail.jsp", run(change));
		// update leaves the saved definition in the view attribute, where the new flag is checked.
		view = (WfReportdefineView) change.getAttribute(CommandServlet.VIEW);
		assertEquals("0", ((FormFieldBean) view.getRdemension().get(0)).getFlag());

		MockHttpServletRequest delete = request("/wfreportdefine.cmd", "method", "delete", "primaryKey", id);
		// Deleting a definition forwards to the report query command and leaves the report itself,
		// which is deleted next.
		assertEquals("/wfreport.cmd?method=query", run(delete));
		run(request("/wfreport.cmd", "method", "delete", "primaryKey", id));
	}

	@Test
	void runSumsTheFormDataIntoTheCrossTabAndTheLayoutWritesItsCells() throws Exception {
		table = table();
		String id = addReport("请假统计");
		define(id);
		// forquery builds the query form HTML from the definition, so it must mention TITLE, the
		// row dimension's column.
		MockHttpServletRequest ask = request("/wfreportdefine.cmd", "method", "forquery", "reportId", id, "name", "请假统计");
		assertEquals("/report/queryform.jsp", run(ask));
		assertTrue(((String) ask.getAttribute("FormData.QueryForm")).contains("TITLE"));

		// query runs the report and stores both its data and the id of the layout that draws it.
		MockHttpServletRequest query = request("/wfreportdefine.cmd", "method", "query", "reportId", id, "name", "请假统计");
		assertEquals("/report/query.jsp", run(query));
		ReportData data = (ReportData) query.getAttribute("com.lc.rpt.base.report.reportdata");
		assertEquals("WF001001", query.getAttribute("com.lc.rpt.base.report.reportid"));
		// The data is rendered with the layout the command named, giving the script the
		// spreadsheet control runs.
		String html = ReportInfoManager.getInstance().getReportByid("WF001001").getCellHTML(data);
		// Cell (2,1) holds the report name as title, a row carries the total label, and 5.00 is
		// the days summed over both instances: 2 + 3.
		assertTrue(html.contains("DCellWeb1.S(2,1,0,\"请假统计\")"), html);
		assertTrue(html.contains("\"合计\""), html);
		assertTrue(html.contains("\"5.00\""), html);
		run(request("/wfreport.cmd", "method", "delete", "primaryKey", id));
	}

	@Test
	void aConditionNoDataMeetsSaysSoInTheTitle() throws Exception {
		table = table();
		String id = addReport("无数据");
		define(id);
		// Ins_TITLE is given a title neither saved instance has, so no row meets the condition.
		MockHttpServletRequest query = request("/wfreportdefine.cmd", "method", "query", "reportId", id, "name", "无数据",
				"Ins_TITLE", "年假");
		assertEquals("/report/query.jsp", run(query));
		// With no matching rows, the head's Title holds the no-data message instead of the report
		// name.
		assertEquals("无符合查询条件的数据！", ((Map) ((ReportData) query.getAttribute("com.lc.rpt.base.report.reportdata"))
				.getHead()).get("Title"));
		run(request("/wfreport.cmd", "method", "delete", "primaryKey", id));
	}

	static String table() {
		// Asks the define service for the form's detail and takes the data table of its first form
		// bean, so that list must not be empty.
		IWfReportdefineService s = (IWfReportdefineService) ComponentFactory.getBean("wfReportdefineService");
		return ((FormBean) s.getFormDetail(formId).get(0)).getDatatable();
	}
}
