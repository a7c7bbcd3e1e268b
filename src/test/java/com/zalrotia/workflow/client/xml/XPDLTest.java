/*
 * Opens the sample leave package from its file, edits it through the designer's elements, writes
 * it to XPDL text, and reads that text with both the designer's XMLInterface and the engine's
 * parser. The first test adds a data field and a formal parameter, sets a transition's stored
 * condition XML, and checks each value after reading back. The second checks which data fields the
 * package refuses to remove.
 */
package com.zalrotia.workflow.client.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.workflow.client.xml.elements.DataField;
import com.zalrotia.workflow.client.xml.elements.DataFields;
import com.zalrotia.workflow.client.xml.elements.FormalParameter;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.elements.Package;
import com.zalrotia.workflow.client.xml.elements.Transition;
import com.zalrotia.workflow.client.xml.elements.Transitions;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcesses;

import org.junit.jupiter.api.Test;

/** XPDL read into the designer's elements, edited, written, and read again by the designer and the engine. */
class XPDLTest {

	/**
	 * The sample is read by a path relative to the working directory, so the tests expect to run
	 * from the project root.
	 */
	private static final String SAMPLE = "src/test/resources/xpdl/leave.xpdl";

	private static WorkflowProcess leave(Package pkg) {
		// Fetches the process with id leave from the package's process collection.
		return (WorkflowProcess) ((WorkflowProcesses) pkg.get("WorkflowProcesses")).getCollectionElement("leave");
	}

	@Test
	void editedPackageIsWrittenAndReadBackByDesignerAndEngine() throws Exception {
		XMLInterface xi = new XMLInterface();
		// A file path is opened with true here, whereas XPDL text is opened with false below.
		Package pkg = xi.openPackage(SAMPLE, true);
		WorkflowProcess wp = leave(pkg);
		DataFields dfs = (DataFields) wp.get("DataFields");
		DataField df = (DataField) dfs.generateNewElement();
		df.set("Id", "amount");
		dfs.add(df);
		FormalParameters fps = (FormalParameters) wp.get("FormalParameters");
		FormalParameter fp = (FormalParameter) fps.generateNewElement();
		fp.set("Id", "days");
		fp.set("Mode", "INOUT");
		// addDataType gives the parameter the FLOAT type in the context of the process; read back,
		// the parameter's DataType reads FLOAT.
		FormUtil.addDataType(fp, "FLOAT", wp);
		fps.add(fp);
		Transition t = (Transition) ((Transitions) wp.get("Transitions")).getCollectionElement("t_long");
		// the condition panel (without a form: the expression as text) keeps type and text
		t.get("Condition").getPanel().setElements();
		// The value is stored on the transition as given and compared verbatim after reading back.
		t.setCondixml("PGZpZWxkQ29uZGl0aW9ucy8+");
		Transition timeout = (Transition) ((Transitions) wp.get("Transitions")).getCollectionElement("t_timeout");
		// getCondiException gives t_timeout's exception name, and getFrom gives the source
		// activity element rather than just its id.
		assertEquals("timeout", timeout.getCondiException());
		assertEquals("approve", timeout.getFrom().get("Id").toString());

		String xpdl = xi.toXPDL(pkg);
		WorkflowProcess again = leave(new XMLInterface().openPackage(xpdl, false));
		// The sample's two data fields plus amount make three.
		assertEquals(3, ((DataFields) again.get("DataFields")).size());
		FormalParameter fp2 = ((FormalParameters) again.get("FormalParameters")).getFormalParameter("days");
		assertEquals("INOUT", fp2.get("Mode").toString());
		assertEquals("FLOAT", fp2.get("DataType").toString());
		Transition t2 = (Transition) ((Transitions) again.get("Transitions")).getCollectionElement("t_long");
		assertEquals("PGZpZWxkQ29uZGl0aW9ucy8+", t2.getCondixml());
		// The condition text of t_long is unchanged by the panel step.
		assertEquals("days > 3", t2.get("Condition").toString());
		assertEquals("CONDITION", t2.getConditype());

		// The same text is parsed by the engine's XMLInterface, which has its own element classes.
		net.privatra.workflow.xpdl.elements.WorkflowProcess ewp = new net.privatra.workflow.xpdl.XMLInterface()
				.parseDocument(xpdl, false).getWorkflowProcess("leave");
		net.privatra.workflow.xpdl.elements.Activity apply = ((net.privatra.workflow.xpdl.elements.Activities) ewp.get("Activities")).getActivities()[0];
		assertEquals("clerk", apply.get("Performer").toString());
		// The engine sees the six sample activities, the first performed by clerk.
		assertEquals(6, ((net.privatra.workflow.xpdl.elements.Activities) ewp.get("Activities")).getActivities().length);
	}

	@Test
	void dataFieldUsedInATransitionConditionCannotBeRemoved() {
		Package pkg = new XMLInterface().openPackage(SAMPLE, true);
		DataFields dfs = (DataFields) leave(pkg).get("DataFields");
		// A transition condition uses days, so its removal is refused; reason is removable.
		assertFalse(dfs.canRemoveElement(dfs.getDataField("days")));
		assertTrue(dfs.canRemoveElement(dfs.getDataField("reason")));
	}
}
