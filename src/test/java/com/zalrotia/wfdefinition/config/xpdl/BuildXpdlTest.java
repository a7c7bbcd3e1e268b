/*
 * Loads the sample leave XPDL with XpdlFactory, passes the package through buildPackage, and
 * checks that the result carries the same process, activities, transitions, participants and
 * extended attributes. A second test splices in data fields of declared and record types by string
 * replacement before loading, then checks their serialized nesting. The last test reads the
 * template package from the XpdlFactory singleton after a BuildXpdl is constructed with null.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.SampleProcess;

import org.junit.jupiter.api.Test;

/** An XPDL package is read with XpdlFactory and copied (normalised) with BuildXpdl. */
class BuildXpdlTest {

	@Test
	void copyKeepsProcessActivitiesTransitionsAndParticipants() throws Exception {
		Package old = new XpdlFactory().loadDocumentByString(SampleProcess.text("leave.xpdl"));
		// buildPackage returns a separate Package, and the assertions below read only the copy, so
		// any part dropped during copying makes them fail.
		Package copy = new BuildXpdl().buildPackage(old);

		// the package keeps its own id and name
		assertEquals("leavePkg", copy.getId());
		assertEquals("Leave", copy.getName());
		WorkflowProcess process = copy.getWorkflowProcesses().getWorkflowProcess(0);
		assertEquals("Leave request", process.getName());
		// The sample has six activities; the one at index 1 is performed by manager.
		assertEquals(6, process.getActivities().getActivityCount());
		assertEquals("manager", process.getActivities().getActivity(1).getPerformer());

		Transitions transitions = process.getTransitions();
		// The sample has seven transitions; the first runs from apply to approve and carries a
		// condition.
		assertEquals(7, transitions.getTransitionCount());
		Transition t1 = transitions.getTransition(0);
		assertEquals("apply", t1.getFrom());
		assertEquals("approve", t1.getTo());
		// a condition's text is copied as character data
		assertEquals("CONDITION", t1.getCondition().getType());
		assertEquals("DAYS > 3", t1.getCondition().getElementValue());
		// The message argument prints the whole serialized copy when the CDATA check fails.
		assertTrue(copy.toString().contains("<Condition Type=\"CONDITION\"><![CDATA[DAYS > 3]]></Condition>"), copy.toString());

		Participant clerk = process.getParticipants().getParticipantById("clerk");
		// The clerk participant has six extended attributes in the copy.
		assertEquals(6, clerk.getExtendedAttributes().getExtendedAttributeCount());
		assertEquals("StartOfWorkflow", process.getExtendedAttributes().getExtendedAttribute(0).getName());
		// The sample has no activity sets, so the copy's getter gives null rather than an empty
		// container.
		assertNull(process.getActivitySets());
	}

	@Test
	void copyKeepsADataFieldOfADeclaredOrRecordType() throws Exception {
		// The two data fields replace the closing DataFields tag, so they land after the sample's
		// own fields and are still enclosed.
		Package old = new XpdlFactory().loadDocumentByString(SampleProcess.text("leave.xpdl").replace("</DataFields>",
				"<DataField Id=\"BOSS\" IsArray=\"FALSE\"><DataType><DeclaredType Id=\"person\"/></DataType></DataField>"
						+ "<DataField Id=\"TRIP\" IsArray=\"FALSE\"><DataType><RecordType><Member><BasicType Type=\"STRING\"/></Member>"
						+ "</RecordType></DataType></DataField></DataFields>"));
		String copy = new BuildXpdl().buildPackage(old).toString();
		// Checked on the serialized text, so the exact element nesting is verified, not just a
		// getter value.
		assertTrue(copy.contains("<DataType><DeclaredType Id=\"person\"/></DataType>"), copy);
		assertTrue(copy.contains("<DataType><RecordType><Member><BasicType Type=\"STRING\"/></Member></RecordType></DataType>"), copy);
	}

	@Test
	void templatePackageHasOneOfEachElement() {
		// The object is discarded; the next line reads the template from the XpdlFactory
		// singleton, which this test expects to be filled afterwards.
		new BuildXpdl(null);
		Package template = XpdlFactory.getInstance().getRoot();
		WorkflowProcess process = template.getWorkflowProcesses().getWorkflowProcess(0);
		assertEquals(1, template.getWorkflowProcesses().getWorkflowProcessCount());
		assertEquals("PUBLIC", process.getAccessLevel());
		assertEquals(1, process.getActivities().getActivityCount());
		// The template process holds one placeholder of each element, such as a single activity
		// and a Responsible entry.
		assertEquals("Responsible", process.getRedefinableHeader().getResponsibles().getResponsible(0));
	}
}
