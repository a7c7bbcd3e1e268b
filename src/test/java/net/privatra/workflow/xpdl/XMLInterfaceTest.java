package net.privatra.workflow.xpdl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.privatra.workflow.xpdl.elements.Activities;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ActivitySet;
import net.privatra.workflow.xpdl.elements.Application;
import net.privatra.workflow.xpdl.elements.Condition;
import net.privatra.workflow.xpdl.elements.DataField;
import net.privatra.workflow.xpdl.elements.DataFields;
import net.privatra.workflow.xpdl.elements.DataType;
import net.privatra.workflow.xpdl.elements.Deadline;
import net.privatra.workflow.xpdl.elements.Deadlines;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Package;
import net.privatra.workflow.xpdl.elements.Participant;
import net.privatra.workflow.xpdl.elements.Participants;
import net.privatra.workflow.xpdl.elements.ProcessHeader;
import net.privatra.workflow.xpdl.elements.RedefinableHeader;
import net.privatra.workflow.xpdl.elements.Tool;
import net.privatra.workflow.xpdl.elements.Transition;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;
import net.privatra.workflow.xpdl.elements.WorkflowProcesses;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Parses xpdl/leave.xpdl (the engine tests' package) and checks what the engine reads from it. */
class XMLInterfaceTest {

	static Package pkg;
	static WorkflowProcess wp;

	@BeforeAll
	static void parse() throws Exception {
		String path = new File(XMLInterfaceTest.class.getResource("/xpdl/leave.xpdl").toURI()).getPath();
		pkg = new XMLInterface().parseDocument(path, true);
		wp = pkg.getWorkflowProcess("leave");
	}

	@Test
	void packageAndProcessHeaders() {
		assertEquals("leavePkg", pkg.getId());
		assertEquals("leavePkg", pkg.get("Id").toString());
		assertEquals(1, ((WorkflowProcesses) pkg.get("WorkflowProcesses")).toCollection().size());
		assertNull(pkg.getWorkflowProcess("nope"));
		assertEquals("leave", wp.getId());
		assertEquals("Leave request", wp.toString());
		assertEquals("Leave request", wp.get("Name").toValue());
		assertEquals("Ask for days off", String.valueOf(wp.get("Description")));
		assertEquals("D", ((ProcessHeader) wp.get("ProcessHeader")).get("DurationUnit").toValue().toString());
		assertEquals("tester", ((RedefinableHeader) wp.get("RedefinableHeader")).get("Author").toValue());
		ExtendedAttributes eas = (ExtendedAttributes) wp.get("ExtendedAttributes");
		assertEquals("leaveForm", eas.getExtendedAttribute("initFormId").get("Value").toString());
		assertEquals("org1", eas.getExtendedAttribute("initParty").get("Value").toString());
		assertNull(eas.getExtendedAttribute("missing"));
	}

	@Test
	void activitiesKindsModesAndAttributes() {
		Activity[] as = ((Activities) wp.get("Activities")).getActivities();
		assertEquals(6, as.length);
		assertEquals("apply", as[0].getId());
		assertEquals("Manager approval", as[1].toString());
		Activity apply = wp.getActivity("apply");
		assertSame(wp, apply.getOwnerProcess());
		assertEquals(Activity.TYPE_NO, apply.getType());
		assertEquals(Activity.TYPE_ROUTE, wp.getActivity("fork").getType());
		assertEquals(Activity.MODE_MANUAL, apply.getStartMode());
		assertEquals(Activity.MODE_MANUAL, apply.getFinishMode());
		// no StartMode given: automatic
		assertEquals(Activity.MODE_AUTOMATIC, wp.getActivity("notify").getStartMode());
		assertEquals("clerk", apply.getPerformer());
		assertEquals("2", apply.get("Limit").toString());
		assertEquals("", wp.getActivity("fork").get("Limit").toString());
		assertEquals("1", ((ExtendedAttributes) apply.get("ExtendedAttributes")).getExtendedAttribute("warnTime").get("Value").toString());
		assertEquals("/apply.jsp", apply.getExtendedAttributeValue("runUrl"));
		assertNull(apply.getExtendedAttributeValue("detailUrl"));
		assertTrue(apply.getTools().toCollection().isEmpty());

		Activity notify = wp.getActivity("notify");
		assertEquals(Activity.TYPE_TOOL, notify.getType());
		Tool tool = (Tool) notify.getTools().toCollection().iterator().next();
		Application app = (Application) ((XMLComplexChoice) tool.get("Application")).getChoosen();
		assertEquals("notifyApp", app.getId());
		ExtendedAttributes appEas = (ExtendedAttributes) app.get("ExtendedAttributes");
		assertEquals("test.NotifyTask", appEas.getExtendedAttribute("AutoTaskClass").get("Value").toString());
		assertEquals("ASYNCHR", appEas.getExtendedAttribute("Execution").get("Value").toString());
	}

	@Test
	void transitionsConditionsSplitsAndJoins() {
		Activity apply = wp.getActivity("apply");
		List out = apply.getOutgoingTransitions();
		assertEquals(2, out.size());
		Condition c = ((Transition) out.get(0)).getCondition();
		assertEquals("approve", ((Transition) out.get(0)).getTo());
		assertEquals(Condition.CONDITION, c.getType());
		assertEquals("days > 3", c.toValue());
		assertEquals(Condition.OTHERWISE, ((Transition) out.get(1)).getCondition().getType());
		assertEquals("XOR", apply.getSplitType());
		assertEquals("", apply.getJoinType());
		assertEquals(Arrays.asList("t_long", "t_short"), apply.getSplitTransitionIds());

		Activity fork = wp.getActivity("fork");
		assertEquals("XOR", fork.getJoinType());
		assertEquals("AND", fork.getSplitType());
		assertEquals(3, fork.getIncomingTransitions().size());
		Activity end = wp.getActivity("end");
		assertEquals("AND", end.getJoinType());
		assertEquals("", end.getSplitType());
		assertEquals(2, end.getIncomingTransitions().size());
		assertTrue(end.getOutgoingTransitions().isEmpty());

		List fromApprove = wp.getActivity("approve").getOutgoingTransitions();
		Transition plain = (Transition) fromApprove.get(0);
		assertEquals("approve", plain.getFrom());
		assertEquals("", plain.getCondition().getType());
		Condition exc = ((Transition) fromApprove.get(1)).getCondition();
		assertEquals(Condition.EXCEPTION, exc.getType());
		assertEquals("timeout", exc.toString());
	}

	@Test
	void participantsDataFieldsAndDeadlines() {
		Participants pp = (Participants) pkg.get("Participants");
		assertEquals(2, pp.size());
		assertEquals("ROLE", ((Participant) pp.getCollectionElement("manager")).getParticipantType());
		Participant hr = (Participant) ((Participants) wp.get("Participants")).getCollectionElement("hr");
		assertEquals("HR", hr.toString());
		assertEquals("ORGANIZATIONAL_UNIT", hr.getParticipantType());

		DataFields dfs = (DataFields) wp.get("DataFields");
		DataField days = (DataField) dfs.getCollectionElement("days");
		assertEquals("INTEGER", ((DataType) days.get("DataType")).getBasicType());
		assertEquals("1", days.get("InitialValue").toValue());
		DataField reason = (DataField) dfs.getCollectionElement("reason");
		assertEquals("STRING", ((DataType) reason.get("DataType")).getBasicType());
		assertEquals("", reason.get("InitialValue").toValue());

		Deadlines dls = (Deadlines) wp.getActivity("approve").get("Deadlines");
		assertEquals(1, dls.size());
		Deadline d = (Deadline) dls.get(0);
		assertEquals("ASYNCHR", d.get("Execution").toString());
		assertEquals("elapsed > 3", d.get("DeadlineCondition").toString());
		assertEquals("timeout", d.get("ExceptionName").toString());
		assertEquals(0, ((Deadlines) wp.getActivity("apply").get("Deadlines")).size());
	}

	@Test
	void parseStringWithPrefixSubFlowBlockAndCache() {
		String xpdl = "<xpdl:Package xmlns:xpdl='http://www.wfmc.org/2002/XPDL1.0' Id='p2'><xpdl:WorkflowProcesses>"
			+ "<xpdl:WorkflowProcess Id='main'><xpdl:ActivitySets><xpdl:ActivitySet Id='set1'>"
			+ "<xpdl:Activities><xpdl:Activity Id='in1'><xpdl:Route/></xpdl:Activity><xpdl:Activity Id='in2'><xpdl:Route/></xpdl:Activity></xpdl:Activities>"
			+ "<xpdl:Transitions><xpdl:Transition Id='s1' From='in1' To='in2'/></xpdl:Transitions>"
			+ "</xpdl:ActivitySet></xpdl:ActivitySets><xpdl:Activities>"
			+ "<xpdl:Activity Id='sub'><xpdl:Implementation><xpdl:SubFlow Id='leave' Execution='SYNCHR'/></xpdl:Implementation></xpdl:Activity>"
			+ "<xpdl:Activity Id='blk'><xpdl:BlockActivity BlockId='set1'/></xpdl:Activity>"
			+ "</xpdl:Activities></xpdl:WorkflowProcess></xpdl:WorkflowProcesses></xpdl:Package>";
		XMLInterface xi = new XMLInterface();
		Package p2 = xi.parseDocument(xpdl, false);
		WorkflowProcess main = p2.getWorkflowProcess("main");
		Activity sub = main.getActivity("sub");
		assertEquals(Activity.TYPE_SUBFLOW, sub.getType());
		assertEquals("leave", sub.getSubFlow().get("Id").toString());
		assertEquals("SYNCHR", sub.getSubFlow().get("Execution").toString());
		Activity blk = main.getActivity("blk");
		assertEquals(Activity.TYPE_BLOCK, blk.getType());
		ActivitySet set = main.getActivitySet(blk.getBlockId());
		Activity in1 = set.getActivity("in1");
		assertSame(main, in1.getOwnerProcess());
		assertEquals("in2", ((Transition) in1.getOutgoingTransitions().get(0)).getTo());
		assertNull(main.getActivity("in1"));

		xi.pubCache("p2_1", p2);
		assertSame(p2, xi.getCache("p2_1"));
		assertNull(xi.parseDocument("<Package Id='broken'>", false));
		assertNull(xi.parseDocument("no/such/file.xpdl", true));
	}
}
