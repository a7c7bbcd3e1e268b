/*
 * Exercises the engine's entity objects and DAOs against the data source bean of the component
 * factory. database points workflow.jdbc.url at a named in-memory H2 database in Oracle mode,
 * unless a URL is already set. DB_CLOSE_DELAY=-1 keeps that database alive between connections.
 * Each test stores rows through the entities' store calls and then reads them back through list,
 * join and paging DAOs. The fixed T0 base and the dt- prefixed ids keep the values exact and apart
 * from the rows the engine tests create.
 */
package net.privatra.workflow.instance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.audit.ResponsibleAudit;
import net.privatra.workflow.utils.DaoFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The engine's tables, views and DAOs in the Spring context of applicationContext.xml, on an
 * in-memory H2 database (the same one the engine tests use). The rows carry ids of their own.
 */
class EngineDataTest {

	/**
	 * Fixed base instant in milliseconds; every stored time is an offset from it, so the
	 * assertions can compare exact values.
	 */
	private static final long T0 = 1700000000000L;

	@BeforeAll
	static void database() {
		// Only set when no URL is given from outside, and this runs before any test asks for the
		// data source.
		if (System.getProperty("workflow.jdbc.url") == null)
			System.setProperty("workflow.jdbc.url", "jdbc:h2:mem:engine;MODE=Oracle;DB_CLOSE_DELAY=-1");
	}

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((javax.sql.DataSource) ComponentFactory.getBean("dataSource"));
	}

	/**
	 * Builds an unsaved activity with a fixed definition, name, form and times; the caller chooses
	 * the id, the process and the state.
	 */
	private static Activity activity(String id, String processId, String state) {
		Activity a = new Activity((BaseJdbcDao) DaoFactory.getActivityDao());
		a.setId(id);
		a.setProcessId(processId);
		a.setActivityDefinitionId("approve");
		a.setName("Approve");
		a.setState(state);
		a.setFormId("F1");
		a.setCreateTime(T0 + 1000);
		a.setLastStateTime(T0 + 2000);
		return a;
	}

	@Test
	void activityStoresUpdatesAndReloads() throws Exception {
		Activity a = activity("dt-a1", "dt-p1", "open.not_running.not_started");
		// Storing the same id twice updates the row rather than adding one, as the single match
		// for state open.running shows.
		a.store();
		a.setState("open.running");
		a.setIsAccepted(true);
		a.setAcceptedTime(T0 + 3000);
		a.store();

		Activity loaded = Activity.getInstance("dt-a1");
		assertEquals("open.running", loaded.getState());
		assertTrue(loaded.getIsAccepted());
		assertEquals(T0 + 3000, loaded.getAcceptedTime());
		assertEquals("Approve", loaded.getName());
		// Filters by process and a list of states, with the last argument as the SQL ordering
		// fragment.
		assertEquals(1, DaoFactory.getActivityDao().queryAllByProcessIdAndState("dt-p1",
				java.util.Arrays.asList(new String[] { "open.running" }), " CREATE_TIME DESC ").size());

		// After remove, the DAO finds no row for the id.
		loaded.remove();
		assertNull(DaoFactory.getActivityDao().getActivity("dt-a1"));
	}

	@Test
	void taskListsJoinAssignmentActivityAndProcess() throws Exception {
		// Builds the chain that the task views join: manager, process, activity and assignment,
		// plus a history audit row for the requester.
		ProcessMgr mgr = new ProcessMgr((BaseJdbcDao) DaoFactory.getProcessMgrDao());
		mgr.setName("dt#1#leave");
		mgr.setPackageId("dt");
		mgr.setVersion("1");
		mgr.setProcessDefinitionId("leave");
		mgr.store();
		Process p = new Process((BaseJdbcDao) DaoFactory.getProcessDao());
		p.setId("dt-p2");
		p.setProcessMgrName("dt#1#leave");
		p.setProDefinitionId("leave");
		p.setName("Leave of Liu");
		p.setState("open.running");
		p.setResourceRequesterId("E_LIU");
		p.setStartedTime(T0);
		p.setLastStateTime(T0);
		p.store();
		activity("dt-a2", "dt-p2", "open.running").store();
		Assignment s = new Assignment((BaseJdbcDao) DaoFactory.getAssignmentDao());
		s.setActivityId("dt-a2");
		s.setProcessId("dt-p2");
		s.setUserId("E_LI");
		s.setResourceUsername("Li Na");
		s.setResourceType("HUMAN");
		s.setStatusId("TASK_ACCEPTED");
		s.setFromDate(T0 + 1000);
		s.setThruDate(T0 + 1000);
		s.store();
		ResponsibleAudit r = new ResponsibleAudit((BaseJdbcDao) DaoFactory.getResponsibleAuditDao());
		r.setProcessId("dt-p2");
		r.setUserId("E_LIU");
		r.setUserType("history");
		r.setCreateTime(T0);
		r.store();

		// the read mark is set with the arguments in the order TaskInfoDealCmd passes them
		DaoFactory.getAssignmentDao().updateReadMark("dt-a2", "dt-p2", "E_LI", (byte) 1);

		// The where fragment filters the task view, and its one row carries values from the
		// process, the activity and the manager tables.
		List tasks = DaoFactory.getTaskInfoDao().queryAllByWhereSql(" USER_ID='E_LI' AND PROCESS_ID='dt-p2' ");
		assertEquals(1, tasks.size());
		TaskInfo t = (TaskInfo) tasks.get(0);
		assertEquals("Leave of Liu", t.getProcessName());
		assertEquals("Approve", t.getActivityName());
		assertEquals("dt#1#leave", t.getMgrName());
		assertEquals(1, t.getReadMark());
		// The history audit row makes the process show in the requester's handled list, where the
		// current user is the assignee E_LI.
		List handled = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(
				" USER_ID='E_LIU' AND USER_TYPE='history' AND PROCESS_ID='dt-p2' ");
		assertEquals("E_LI", ((ResActTaskInfo) handled.get(0)).getCurUserId());
		// The condition starts with AND, so it is appended to a where clause the DAO builds.
		assertEquals(1, DaoFactory.getProcessDao().queryCountByCondition(" AND MGR_NAME='dt#1#leave'"));
		assertEquals("Leave of Liu", ((Process) DaoFactory.getProcessDao().queryAllByWhereSql(" PROCESS_ID='dt-p2' ", null,
				null).get(0)).getName());
	}

	@Test
	void endedProcessesAreListed() throws Exception {
		// Ended processes, activities and assignments are stored through their own end entities
		// and DAOs.
		ProcessEnd p = new ProcessEnd((BaseJdbcDao) DaoFactory.getProcessEndDao());
		p.setId("dt-p3");
		p.setProcessMgrName("dt#2#leave");
		p.setName("Leave of Chen");
		p.setProcessType("dt-type");
		p.setState("closed.completed");
		p.setStartedTime(T0);
		p.setLastStateTime(T0 + 5000);
		p.store();
		ActivityEnd a = new ActivityEnd((BaseJdbcDao) DaoFactory.getActivityEndDao());
		a.setId("dt-a3");
		a.setProcessId("dt-p3");
		a.setName("Approve");
		a.store();
		AssignmentEnd s = new AssignmentEnd((BaseJdbcDao) DaoFactory.getAssignmentEndDao());
		s.setActivityId("dt-a3");
		s.setProcessId("dt-p3");
		s.setUserId("E_WANG");
		s.store();

		assertNotNull(DaoFactory.getEndTaskInfoDao().getParticipateFinishedProcesses("E_WANG", "dt-p3"));
		Map values = new HashMap();
		values.put("PROCESS_MGR_NAME", "dt#2#leave");
		// Paged listing filtered by manager name; its rows are maps keyed by field names such as
		// name and state.
		Page page = DaoFactory.getProcessEndDao().getEndAdminList(new RowSelection(0, 10), values);
		assertEquals(1, page.getTotalCount());
		Map row = (Map) page.getDatas().get(0);
		assertEquals("Leave of Chen", row.get("name"));
		assertEquals("closed.completed", row.get("state"));
		// With the participant and the process type added as filters, getEndList still finds the
		// process through its ended assignment row.
		values.put("USER_ID", "E_WANG");
		values.put("PROCESS_TYPE", "dt-type");
		assertEquals("dt-p3", ((ProcessEnd) DaoFactory.getProcessEndDao().getEndList(5, values).get(0)).getId());
	}
}
