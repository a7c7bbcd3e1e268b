/*
 * Starts the engine once, loads the sample package, and checks the hooks that Recorder implements
 * through the calls list it fills, filtered to one process by callsFor. The static helpers are
 * shared with the other engine tests through static import. They copy leave.xpdl with text
 * replacements, start a process as E_LIU at a chosen activity, list the open activities and
 * complete one. Each helper runs in a transaction of its own that is released in finally. Task is
 * the automatic activity's application and keeps what it was given in a static field.
 */
package net.privatra.workflow;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfAdmin.WFAdmin;
import net.privatra.workflow.api.client.wfAdmin.WorkListAdmin;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfClientExtend.ext.ActivityCreateEvent;
import net.privatra.workflow.api.client.wfClientExtend.ext.IWfAssignEvent;
import net.privatra.workflow.api.client.wfClientExtend.ext.IWfProcessEndEvent;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.toolagent.IActivityTask;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessEndInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The event hooks of the event configuration (src/test/resources/workflow-event.xml names the
 * Recorder for activity create and end, send and process end) and the automatic activities that
 * SimplpeToolMan runs.
 */
class EngineHooksTest {

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
	}

	/** Every call of the hooks: the hook's name, then its arguments. */
	static List calls = Collections.synchronizedList(new ArrayList());

	/**
	 * Each method adds one list whose element 1 is the process id, which callsFor relies on.
	 */
	public static class Recorder implements ActivityCreateEvent, IWfAssignEvent, IWfProcessEndEvent {

		public void activityCreate(WfTransaction t, String processId, String activityId, String orgId,
				String userId, String processType) {
			// Order of the entry: hook name, process id, activity id, user id, process type.
			calls.add(List.of("create", processId, activityId, userId, processType));
		}

		public void wfAssignEvent(WfTransaction t, WfActivityInternal act, List assigninfos, String securityKey,
				Map data) {
			// The method declares no checked exceptions, so the ones thrown by the engine calls
			// are rethrown unchecked.
			try {
				calls.add(List.of("assign", act.container(t).key(t), act.key(t), assigninfos, securityKey));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public void wfProcessFinashEvent(WfTransaction t, WfProcessInternal process, WfProcessEndInternal end,
				Map context) {
			try {
				// Records the end's id, its state and the number of activities of the ended
				// process.
				calls.add(List.of("end", end.getProcessEndInfo().getId(), end.getProcessEndInfo().getState(),
						end.getAllActivities(t).size()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The application of the automatic activity: what it was given, and a result. */
	public static class Task implements IActivityTask {
		/**
		 * Static, so the test can read it after the engine has run the task. It holds only the
		 * last run.
		 */
		static Map given;

		public Map runTask(String processDefId, String activityDefId, String sourceReferenceId, Map formalParameters,
				String formId, boolean hasNext, String processType, String processReserveType) {
			// Copies the parameters, so the test's map is separate from the one passed in, then
			// adds the activity definition id.
			given = new HashMap(formalParameters);
			given.put("activityDefId", activityDefId);
			Map result = new HashMap();
			result.put("reason", "notified");
			return result;
		}
	}

	/** A copy of leave.xpdl as package pkgId with process pkgId + "Proc", edited by the pairs fromTo. */
	static String copyOfLeave(String pkgId, String... fromTo) throws Exception {
		// leave.xpdl is read from the web root's package folder, and the copy is written next to
		// it, so packageLoad finds it by file name alone.
		String xpdl = new String(Files.readAllBytes(new File(EngineTestSupport.xpdlFolder(), "leave.xpdl").toPath()),
				"UTF-8");
		// Renames the package and its process: for example, pkgId dlAsync gives process
		// dlAsyncProc.
		xpdl = xpdl.replace("Id=\"leavePkg\"", "Id=\"" + pkgId + "\"").replace("WorkflowProcess Id=\"leave\"",
				"WorkflowProcess Id=\"" + pkgId + "Proc\"");
		// fromTo is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
		// last unpaired entry.
		for (int i = 0; i < fromTo.length; i += 2) {
			// Each from text must be present, so a sample change that breaks a replacement fails
			// here instead of loading an unedited copy.
			assertTrue(xpdl.contains(fromTo[i]), fromTo[i]);
			xpdl = xpdl.replace(fromTo[i], fromTo[i + 1]);
		}
		Files.write(new File(EngineTestSupport.xpdlFolder(), pkgId + ".xpdl").toPath(), xpdl.getBytes("UTF-8"));
		return pkgId + ".xpdl";
	}

	/** A process of E_LIU started at the activity firstActDefId. */
	static WfProcess startAt(String pkgId, String procDefId, String firstActDefId) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			WfConnection c = LsWf.getInstance().getSharkConnection();
			// The connection is opened as E_LIU, who then creates and starts the process.
			c.connect(t, "E_LIU", null, WFClientExtend.engineName, null);
			WfProcess p = c.createProcess(t, pkgId, procDefId, new HashMap());
			// The set passed to start holds one activity definition id, the activity the process
			// starts at.
			p.start(t, Collections.singleton(firstActDefId));
			WfUtilities.commitTransaction(t);
			return p;
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/** The open activities of a process as activity definition id to activity id. */
	static Map open(String procId) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			Map ret = new HashMap();
			List l = WfUtilities.getProcess(t, procId).getActiveActivities(t);
			for (int i = 0; i < l.size(); i++) {
				WfActivityInternal a = (WfActivityInternal) l.get(i);
				// Keyed by definition id, so if two open activities share a definition, only one
				// is kept.
				ret.put(a.activity_definition_id(t), a.key(t));
			}
			return ret;
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	static void complete(String procId, String actId) throws Exception {
		WfTransaction t = WfUtilities.createTransaction();
		try {
			((WfActivityImpl) WfUtilities.getProcess(t, procId).getActivity(t, actId)).complete(t);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	static List callsFor(String procId) {
		List ret = new ArrayList();
		synchronized (calls) {
			for (int i = 0; i < calls.size(); i++) {
				// Compares element 1, which is the process id in the create, assign and end
				// entries alike.
				if (((List) calls.get(i)).get(1).equals(procId))
					ret.add(calls.get(i));
			}
		}
		return ret;
	}

	@Test
	void theHooksRunAtActivityCreateAssignmentAndProcessEnd() throws Exception {
		WfProcess p = startAt("leavePkg", "leave", "archive");
		String actId = (String) open(p.key()).get("archive");
		List l = callsFor(p.key());
		assertEquals(List.of("create", p.key(), actId, "E_LIU", "office"), l.get(0));
		// a start activity is its creator's work, and he is its sender
		assertEquals(List.of("assign", p.key(), actId, List.of("E_LIU"), "E_LIU"), l.get(1));
		// Exactly two hooks, create and assign, have run for this process by this point.
		assertEquals(2, l.size());

		// archive leads to the AND join end, which the other branch never reaches: the process ends
		complete(p.key(), actId);
		l = callsFor(p.key());
		// The end entry is the last one, and it reports one activity for the process.
		assertEquals(List.of("end", p.key(), "closed.completed", 1), l.get(l.size() - 1));
		// the ended process and activity, read back by their ids
		assertEquals("closed.completed", new WfProcessEndWrapper(p.key()).get_end_process_info().getState());
		assertEquals("archive", new WfActivityEndWrapper(actId).get_act_end_info().getActivityDefinitionId());
	}

	@Test
	void reassigningAddingAndDelegatingRunTheSendHook() throws Exception {
		WfProcess p = startAt("leavePkg", "leave", "archive");
		String actId = (String) open(p.key()).get("archive");
		// E_WANG reassigns the activity from E_LIU to E_ZHANG. The entry at index 2 expects E_LIU
		// as the sender.
		new WorkListAdmin("E_WANG").reAssignmentPerson("E_WANG", p.key(), actId, "E_LIU", "HUMAN", "E_ZHANG");
		WfTransaction t = WfUtilities.createTransaction();
		try {
			// E_ZHANG adds the role R_BOSS, recorded at index 3 with E_ZHANG as the sender.
			WFClientExtend.newInstance().getActivity(t, p.key(), actId, "E_ZHANG").createAssignment(t, "R_BOSS", "ROLE",
					null, null);
			WfUtilities.commitTransaction(t);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		// Delegation from R_BOSS to E_WANG gives an entry with E_WANG as both assignee and sender.
		WFTask.newInstance().delegate("E_WANG", p.key(), actId, "R_BOSS", "ROLE");

		List l = callsFor(p.key());
		// Indexes 0 and 1 hold the create and assign entries from the start.
		assertEquals(List.of("assign", p.key(), actId, List.of("E_ZHANG"), "E_LIU"), l.get(2));
		assertEquals(List.of("assign", p.key(), actId, List.of("R_BOSS"), "E_ZHANG"), l.get(3));
		assertEquals(List.of("assign", p.key(), actId, List.of("E_WANG"), "E_WANG"), l.get(4));
	}

	@Test
	void anAutomaticActivityRunsItsApplicationWithTheParentIds() throws Exception {
		// Points the automatic activity at Task and makes its execution synchronous, so the task
		// has run by the time startAt returns.
		String file = copyOfLeave("hookAuto", "test.NotifyTask", "net.privatra.workflow.EngineHooksTest$Task",
				"Name=\"Execution\" Value=\"ASYNCHR\"", "Name=\"Execution\" Value=\"SYNCHR\"");
		assertTrue(WFClientExtend.packageLoad(file));
		WfProcess p = startAt("hookAuto", "hookAutoProc", "notify");
		assertEquals("notify", Task.given.get("activityDefId"));
		assertEquals(p.key(), Task.given.get("parent_processId"));
		// The activity id is taken from what Task was given, since the activity is no longer open.
		String actId = (String) Task.given.get("parent_activityId");
		// the synchronous application completed its activity; its result went to the process
		List l = callsFor(p.key());
		assertEquals(List.of("create", p.key(), actId, "E_LIU", "office"), l.get(0));
		// The last entry for the process is its end.
		assertEquals("end", ((List) l.get(l.size() - 1)).get(0));
	}

	@Test
	void anActivityWithoutItsApplicationClassDoesNotStart() throws Exception {
		// The package still loads; only starting a process at notify fails.
		assertTrue(WFClientExtend.packageLoad(copyOfLeave("hookNoTask", "test.NotifyTask", "no.such.Task")));
		assertThrows(Exception.class, () -> startAt("hookNoTask", "hookNoTaskProc", "notify"));
	}
}
