/*
 * Checks the analysis pages by reading them once, running two leave requests of E_LIU to their
 * end, and reading them again, so each assertion compares a count after with the same count before
 * plus two. read() drives three requests through the front servlet with TaskCommandsTest's helpers
 * and checks where each one forwards. runToItsEnd() starts a process and completes its three
 * activities in turn, and now() picks the current quarter's or day's row out of a page's data
 * list. The engine is set up once by TaskCommandsTest.start(), and the signed-in info is cleared
 * after each test.
 */
package net.privatra.workflow.runtime;

import static net.privatra.workflow.runtime.TaskCommandsTest.request;
import static net.privatra.workflow.runtime.TaskCommandsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.WfConnection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The analysis pages through the front servlet with the web program's mappings: two leave requests of liu
 * (E_LIU) that run to their end show in the durations of the quarter, in the day's started and ended, and in
 * liu's own numbers.
 */
class AnalyzeCommandsTest {

	@BeforeAll
	static void start() throws Exception {
		TaskCommandsTest.start();
	}

	@AfterEach
	void signOut() {
		// Clears the signed-in user that the requests set, so one test's login does not carry into
		// the next.
		GetBspInfo.setBspInfo(null);
	}

	private static WfConnection connect(String userId) throws Exception {
		// Each call gets a connection bound to the given user, and the engine acts as that user
		// for its work items.
		WfConnection c = LsWf.getInstance().getSharkConnection();
		c.connect(userId, null, WFClientExtend.engineName, null);
		return c;
	}

	/** a short leave of E_LIU, applied, notified and archived to its end */
	static void runToItsEnd() throws Exception {
		// A days value of 1 routes the process past the manager's approval to Notify and Archive,
		// which are the steps completed below.
		Map ctx = new HashMap();
		ctx.put("days", Long.valueOf(1));
		WfTransaction t = WfUtilities.createTransaction();
		String p;
		try {
			WfProcess process = connect("E_LIU").createProcess(t, "leavePkg", "leave", ctx);
			process.start(t, null);
			// The commit comes before the key is read, and the finally releases the transaction
			// whether or not the commit ran.
			WfUtilities.commitTransaction(t);
			p = process.key();
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		// The order matters: Apply by its creator, then the automatic Notify, then Archive by
		// E_ZHANG. The process ends only when both Notify and Archive are done.
		connect("E_LIU").getResourceObject().get_sequence_work_item(activity(p, "Apply").key(), p).complete();
		new WFClientUtils().completeAutoActivity(activity(p, "Notify").key(), p, null);
		connect("E_ZHANG").getResourceObject().get_sequence_work_item(activity(p, "Archive").key(), p).complete();
	}

	private static WfActivity activity(String processId, String name) throws Exception {
		// Finds the activity among the process's current ones by display name. It returns null
		// when none matches, and the caller's key() call then throws.
		WfActivity[] acts = WFTask.newInstance().getCurActivitys(processId, "E_LIU");
		for (int i = 0; i < acts.length; i++)
			if (name.equals(acts[i].name()))
				return acts[i];
		return null;
	}

	/** the value of key in the row of the period (QUARTER, DATE) whose value is now */
	static long now(List rows, String period, String now, String key) {
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			// Rows hold their values as strings, so the count is parsed. If no row has the period
			// value, the test fails with the rows listed rather than counting from zero.
			if (now.equals(row.get(period)))
				return Long.parseLong((String) row.get(key));
		}
		throw new AssertionError("no " + period + " " + now + " in " + rows);
	}

	static MockHttpServletRequest[] read() throws Exception {
		// Three pages, all run as user wang: durations by quarter of the "leave" definition,
		// counts by month (radio 1), and E_LIU's own counts.
		MockHttpServletRequest[] pages = { request("wang", "/lasttime.cmd", "method", "processLastTimeByQuarter", "procDefId", "leave"),
				request("wang", "/portfolio.cmd", "method", "processPortfolioByMonth", "radio", "1", "procDefId", "leave"),
				request("wang", "/personanalyze.cmd", "method", "PersonAnalyze", "radio", "1", "organId", "E_LIU") };
		// The expected forward paths follow the order of the pages, index for index.
		String[] forwards = { "/analyze/lasttime.jsp?by=quarter", "/analyze/counts.jsp?by=month", "/analyze/counts.jsp?by=quarter" };
		for (int i = 0; i < pages.length; i++)
			assertEquals(forwards[i], run(pages[i]).getForwardedUrl());
		return pages;
	}

	@Test
	void endedRequestsCountInTheirQuarterTheirDayAndForTheirCreator() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar months run from 0 to 11, so month / 3 + 1 gives the quarter 1 to 4, zero-padded
		// to match the rows; for May, month 4 gives "02". The day is padded to two digits, so 7
		// becomes "07".
		String quarter = "0" + (c.get(Calendar.MONTH) / 3 + 1);
		String day = String.format("%02d", c.get(Calendar.DATE));
		// Reading before and after lets the test hold whatever processes earlier tests left in the
		// same database.
		MockHttpServletRequest[] before = read();
		runToItsEnd();
		runToItsEnd();
		MockHttpServletRequest[] after = read();

		List durations = (List) after[0].getAttribute("lastTimeData");
		assertEquals(now((List) before[0].getAttribute("lastTimeData"), "QUARTER", quarter, "PROCESS_COUNT") + 2,
				now(durations, "QUARTER", quarter, "PROCESS_COUNT"));
		// The durations rows are taken as ordered by quarter, so quarter "02" is read at index 1.
		assertTrue(Double.parseDouble((String) ((Map) durations.get(Integer.parseInt(quarter) - 1)).get("AVG_LAST_TIME")) > 0);
		List days = (List) after[1].getAttribute("flexgrid.data");
		assertEquals(now((List) before[1].getAttribute("flexgrid.data"), "DATE", day, "FINISH_COUNT") + 2,
				now(days, "DATE", day, "FINISH_COUNT"));
		assertEquals(now((List) before[1].getAttribute("flexgrid.data"), "DATE", day, "CREATE_AND_FINISH_COUNT") + 2,
				now(days, "DATE", day, "CREATE_AND_FINISH_COUNT"));
		assertEquals(now((List) before[2].getAttribute("personbyquarter"), "QUARTER", quarter, "CREATE_COUNT") + 2,
				now((List) after[2].getAttribute("personbyquarter"), "QUARTER", quarter, "CREATE_COUNT"));
	}
}
