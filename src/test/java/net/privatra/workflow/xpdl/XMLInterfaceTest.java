/*
 * Parses the engine's sample XPDL package once and checks the model the parser builds: activity
 * kinds, start modes, tool applications with their extended attributes, transitions and
 * conditions, split and join types, and activity sets. The boolean passed to parseDocument chooses
 * between a file path (true) and XML text (false). The parsed package and its leave process are
 * shared by every test. The last test covers namespace prefixes, subflow and block activities, the
 * parser's cache, and the null returned for input that cannot be read.
 */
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
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Package;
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
		// Going through a URI turns escaped characters in the resource URL into a usable file
		// path.
		String path = new File(XMLInterfaceTest.class.getResource("/xpdl/leave.xpdl").toURI()).getPath();
		pkg = new XMLInterface().parseDocument(path, true);
		wp = pkg.getWorkflowProcess("leave");
	}

	@Test
	void activitiesKindsModesAndTools() {
		Activity apply = wp.getActivity("apply");
		// Each activity keeps a link back to the process that owns it.
		assertSame(wp, apply.getOwnerProcess());
		// A plain manual task has no implementation kind, so its type is TYPE_NO.
		assertEquals(Activity.TYPE_NO, apply.getType());
		assertEquals(Activity.TYPE_ROUTE, wp.getActivity("fork").getType());
		assertEquals(Activity.MODE_MANUAL, apply.getStartMode());
		// no StartMode given: automatic
		assertEquals(Activity.MODE_AUTOMATIC, wp.getActivity("notify").getStartMode());
		// An activity without tools gives an empty collection, not null.
		assertTrue(apply.getTools().toCollection().isEmpty());

		Activity notify = wp.getActivity("notify");
		assertEquals(Activity.TYPE_TOOL, notify.getType());
		Tool tool = (Tool) notify.getTools().toCollection().iterator().next();
		// A tool's Application is a choice element, and getChoosen returns the option actually
		// present, here the referenced Application definition.
		Application app = (Application) ((XMLComplexChoice) tool.get("Application")).getChoosen();
		assertEquals("notifyApp", app.getId());
		ExtendedAttributes appEas = (ExtendedAttributes) app.get("ExtendedAttributes");
		// Extended attribute values come back as element beans and are read through toString.
		assertEquals("test.NotifyTask", appEas.getExtendedAttribute("AutoTaskClass").get("Value").toString());
		assertEquals("ASYNCHR", appEas.getExtendedAttribute("Execution").get("Value").toString());
	}

	@Test
	void transitionsConditionsSplitsAndJoins() {
		Activity apply = wp.getActivity("apply");
		List out = apply.getOutgoingTransitions();
		assertEquals(2, out.size());
		// Transitions keep document order: the one with a condition comes first, then the
		// otherwise branch.
		Condition c = ((Transition) out.get(0)).getCondition();
		assertEquals("approve", ((Transition) out.get(0)).getTo());
		assertEquals(Condition.CONDITION, c.getType());
		// toValue gives the condition's expression text.
		assertEquals("days > 3", c.toValue());
		assertEquals(Condition.OTHERWISE, ((Transition) out.get(1)).getCondition().getType());
		assertEquals("XOR", apply.getSplitType());
		// When no join is given, the join type reads as an empty string rather than null.
		assertEquals("", apply.getJoinType());
		// The split lists the ids of its outgoing transitions in order.
		assertEquals(Arrays.asList("t_long", "t_short"), apply.getSplitTransitionIds());

		Activity fork = wp.getActivity("fork");
		assertEquals("XOR", fork.getJoinType());
		assertEquals("AND", fork.getSplitType());
		// fork joins three incoming paths with XOR and then splits them with AND.
		assertEquals(3, fork.getIncomingTransitions().size());
		Activity end = wp.getActivity("end");
		assertEquals("AND", end.getJoinType());
		assertEquals("", end.getSplitType());
		assertEquals(2, end.getIncomingTransitions().size());
		// end joins two paths with AND and has no outgoing transitions.
		assertTrue(end.getOutgoingTransitions().isEmpty());

		List fromApprove = wp.getActivity("approve").getOutgoingTransitions();
		Transition plain = (Transition) fromApprove.get(0);
		assertEquals("approve", plain.getFrom());
		// A transition without a condition still has a Condition object, whose type is an empty
		// string.
		assertEquals("", plain.getCondition().getType());
		Condition exc = ((Transition) fromApprove.get(1)).getCondition();
		assertEquals(Condition.EXCEPTION, exc.getType());
		// For an exception condition, toString gives the name of the exception.
		assertEquals("timeout", exc.toString());
	}

	@Test
	void parseStringWithPrefixSubFlowBlockAndCache() {
		// Every element carries a prefix, so the parser must accept the XPDL namespace under a
		// prefix.
		String xpdl = "<xpdl:Package xmlns:xpdl='http://www.wfmc.org/2002/XPDL1.0' Id='p2'><xpdl:WorkflowProcesses>"
			+ "<xpdl:WorkflowProcess Id='main'><xpdl:ActivitySets><xpdl:ActivitySet Id='set1'>"
			+ "<xpdl:Activities><xpdl:Activity Id='in1'><xpdl:Route/></xpdl:Activity><xpdl:Activity Id='in2'><xpdl:Route/></xpdl:Activity></xpdl:Activities>"
			+ "<xpdl:Transitions><xpdl:Transition Id='s1' From='in1' To='in2'/></xpdl:Transitions>"
			+ "</xpdl:ActivitySet></xpdl:ActivitySets><xpdl:Activities>"
			+ "<xpdl:Activity Id='sub'><xpdl:Implementation><xpdl:SubFlow Id='leave' Execution='SYNCHR'/></xpdl:Implementation></xpdl:Activity>"
			+ "<xpdl:Activity Id='blk'><xpdl:BlockActivity BlockId='set1'/></xpdl:Activity>"
			+ "</xpdl:Activities></xpdl:WorkflowProcess></xpdl:WorkflowProcesses></xpdl:Package>";
		XMLInterface xi = new XMLInterface();
		// With false, the argument is the XML text itself.
		Package p2 = xi.parseDocument(xpdl, false);
		WorkflowProcess main = p2.getWorkflowProcess("main");
		Activity sub = main.getActivity("sub");
		assertEquals(Activity.TYPE_SUBFLOW, sub.getType());
		assertEquals("leave", sub.getSubFlow().get("Id").toString());
		assertEquals("SYNCHR", sub.getSubFlow().get("Execution").toString());
		Activity blk = main.getActivity("blk");
		assertEquals(Activity.TYPE_BLOCK, blk.getType());
		// The block's BlockId names an activity set inside the same process.
		ActivitySet set = main.getActivitySet(blk.getBlockId());
		Activity in1 = set.getActivity("in1");
		// Activities inside a set still report the enclosing process as their owner.
		assertSame(main, in1.getOwnerProcess());
		assertEquals("in2", ((Transition) in1.getOutgoingTransitions().get(0)).getTo());
		// Activities in a set cannot be found through the process's own lookup.
		assertNull(main.getActivity("in1"));

		// pubCache stores the package under the given key, and getCache returns that same
		// instance.
		xi.pubCache("p2_1", p2);
		assertSame(p2, xi.getCache("p2_1"));
		// Unclosed XML and a missing file both give null rather than an exception.
		assertNull(xi.parseDocument("<Package Id='broken'>", false));
		assertNull(xi.parseDocument("no/such/file.xpdl", true));
	}
}
