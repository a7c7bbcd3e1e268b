/*
 * Opens the sample leave process in a ProcessEditor, edits its graph through the WorkflowManager,
 * and checks that the changes reach the XPDL model and survive writing and reopening. The helper
 * open parses XPDL text and edits the package's first process, and coll reads a named collection
 * from the process element behind the graph. The tests cover inserting, pasting and deleting
 * cells, as well as the connection, logic and conformance checks, whose error maps are keyed by
 * XPDL elements.
 */
package com.zalrotia.workflow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.GraphConstants;
import org.junit.jupiter.api.Test;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.Transition;
import com.zalrotia.workflow.client.graph.TransitionView;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.elements.Package;

/** The process graph built from the XPDL and written back, and the checks of the graph. */
class WorkflowManagerTest {

	/**
	 * XPDL text is opened with false here, and the editor is built on the first workflow process
	 * of the package.
	 */
	static ProcessEditor open(String xpdl) {
		Package pkg = new XMLInterface().openPackage(xpdl, false);
		return new ProcessEditor(((XMLCollection) pkg.get("WorkflowProcesses")).get(0));
	}

	static String sample() throws Exception {
		return SampleProcess.text("leave.xpdl");
	}

	static XMLCollection coll(ProcessEditor pe, String name) {
		// The graph's property object is the XPDL process element, so this returns the collection
		// that graph edits change, as the paste test below shows.
		return (XMLCollection) ((XMLComplexElement) pe.getGraph().getPropertyObject()).get(name);
	}

	@Test
	void drawnActivityTransitionAndPointSurviveTheRoundTrip() throws Exception {
		ProcessEditor pe = open(sample());
		WorkflowManager wm = pe.getGraph().getWorkflowManager();
		// The new Route activity is placed at 300,200; after reopening, its bounds are 100 by 40
		// at that point.
		Activity added = wm.insertActivity("Route", new Point(300, 200));
		Transition t = wm.insertTransition(wm.getActivity("approve"), added, null);
		((TransitionView) pe.getGraph().getGraphLayoutCache().getMapping(t, true)).addPoint(new Point(250, 150));
		String id = ((XMLComplexElement) added.getUserObject()).get("Id").toString();
		// updateXPDL writes the graph state into the XPDL elements; the package is then reached
		// through the process element.
		wm.updateXPDL();
		Package pkg = (Package) ((com.zalrotia.workflow.client.xml.elements.WorkflowProcess) pe.getGraph().getPropertyObject()).getPackage();

		ProcessEditor again = open(new XMLInterface().toXPDL(pkg));
		WorkflowManager wm2 = again.getGraph().getWorkflowManager();
		// The inserted activity is found again by the id it was given on insertion.
		Activity a = (Activity) wm2.getActivity(id);
		assertTrue(a instanceof com.zalrotia.workflow.client.graph.Route);
		assertEquals(new Rectangle2D.Double(300, 200, 100, 40), GraphConstants.getBounds(a.getAttributes()));
		String tid = ((XMLComplexElement) t.getUserObject()).get("Id").toString();
		Transition t2 = (Transition) wm2.getTransition(tid);
		// The reopened transition ends on the reopened activity's port, so its target reference
		// was written.
		assertEquals(a.getPort(), t2.getTarget());
		assertEquals(new Point2D.Double(250, 150), GraphConstants.getPoints(t2.getAttributes()).get(1));
		// The six sample activities plus the inserted Route make seven.
		assertEquals(7, coll(again, "Activities").size());
		// the start kept its place and activity
		assertTrue(new XMLInterface().toXPDL(pkg).contains("clerk;apply;60;60;NOROUTING"));

		// deleting the activity takes its transition along, in the graph and the XPDL
		wm2.removeCellsAndArrangeParticipants(new Object[] { a });
		// Removing the activity also removes its transition from approve, so looking that
		// transition up by id now gives null.
		assertNull(wm2.getTransition(tid));
		assertEquals(6, coll(again, "Activities").size());
		// Seven transitions remain: the sample's seven, because the one added to approve went with
		// the Route.
		assertEquals(7, coll(again, "Transitions").size());
	}

	@Test
	void aTransitionFromAStartStraightToAnEndIsWrittenBack() throws Exception {
		ProcessEditor pe = open(sample());
		WorkflowManager wm = pe.getGraph().getWorkflowManager();
		Activity start = wm.insertActivity("Start", new Point(20, 300));
		// Start and End markers are linked directly, with no activity between them.
		wm.insertTransition(start, wm.insertActivity("End", new Point(120, 300)), null);
		wm.updateXPDL();
		Package pkg = (Package) ((com.zalrotia.workflow.client.xml.elements.WorkflowProcess) pe.getGraph().getPropertyObject()).getPackage();
		// Unlike the sample's clerk;apply;60;60 entry, the participant and activity parts are
		// empty here, and the coordinates are those of the inserted start.
		assertTrue(new XMLInterface().toXPDL(pkg).contains(";;20;300;NOROUTING"));
	}

	@Test
	void aCopiedActivityIsPastedWithANewId() throws Exception {
		ProcessEditor pe = open(sample());
		AbstractGraph g = pe.getGraph();
		// pasting inserts the graph's clones of the cells copied
		Activity apply = (Activity) g.getWorkflowManager().getActivity("apply");
		// cloneCells maps each original to its clone; only the activity's clone is inserted, which
		// adds a member to the Activities collection.
		g.getGraphLayoutCache().insert(g.cloneCells(new Object[] { apply, apply.getPort() }).get(apply));
		XMLCollection acts = coll(pe, "Activities");
		// The pasted activity is the last element of the collection.
		XMLComplexElement pasted = (XMLComplexElement) acts.get(acts.size() - 1);
		assertEquals(7, acts.size());
		// The copy keeps apply's name, while the check after next requires a different id.
		assertEquals(((XMLComplexElement) acts.getCollectionElement("apply")).get("Name").toString(), pasted.get("Name").toString());
		assertNotNull(g.getWorkflowManager().getActivity(pasted.get("Id").toString()));
		assertFalse("apply".equals(pasted.get("Id").toString()));
	}

	@Test
	void checksReportLooseTransitionsUnreachableActivitiesAndForbiddenLoops() throws Exception {
		// Every transition pointing To end now points to a missing id, so those transitions hang
		// loose and end loses its incoming transitions.
		ProcessEditor pe = open(sample().replace("To=\"end\"", "To=\"nowhere\""));
		AbstractGraph g = pe.getGraph();
		assertFalse(g.checkConnections(true));
		// Index 5 is one of the redirected transitions.
		XMLComplexElement archived = (XMLComplexElement) coll(pe, "Transitions").get(5);
		// the two loose transitions, and "end", now without any
		assertEquals(3, g.getConnectionErrorMessages().size());
		assertNotNull(g.getConnectionErrorMessages().get(archived));
		// Activity index 5 is end, which now has no transitions.
		assertNotNull(g.getConnectionErrorMessages().get(coll(pe, "Activities").get(5)));
		assertFalse(g.checkLogic(true));
		// The logic check reports only end.
		assertEquals(1, g.getLogicErrorMessages().size());
		assertNotNull(g.getLogicErrorMessages().get(coll(pe, "Activities").get(5)));
		// approve -> apply makes a loop: allowed unless the conformance class forbids it
		String loop = sample().replace("<Transition Id=\"t_approved\"", "<Transition Id=\"t_again\" From=\"approve\" To=\"apply\"/><Transition Id=\"t_approved\"");
		assertTrue(open(loop).getGraph().checkGraphConformance(true));
		ProcessEditor blocked = open(loop.replace("</PackageHeader>", "</PackageHeader><ConformanceClass GraphConformance=\"LOOP_BLOCKED\"/>"));
		assertFalse(blocked.getGraph().checkGraphConformance(true));
		// The blocked loop gives two entries in the conformance message map and one in the basic
		// conformance map, so the two maps are checked separately.
		assertEquals(2, blocked.getGraph().getGraphConformanceErrorMessages().size());
		assertEquals(1, blocked.getGraph().getBasicGraphConformanceErrorMessages().size());
	}
}
