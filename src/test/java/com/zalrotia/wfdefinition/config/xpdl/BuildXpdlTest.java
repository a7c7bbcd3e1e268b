package com.zalrotia.wfdefinition.config.xpdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** An XPDL package is read with XpdlFactory and copied (normalised) with BuildXpdl. */
class BuildXpdlTest {

	private static String read(String resource) throws Exception {
		return new String(BuildXpdlTest.class.getClassLoader().getResourceAsStream(resource).readAllBytes(),
				StandardCharsets.UTF_8);
	}

	@Test
	void copyKeepsProcessActivitiesTransitionsAndParticipants() throws Exception {
		Package old = new XpdlFactory().loadDocumentByString(read("forms/leave.xpdl"));
		Package copy = new BuildXpdl().buildPackage(old);

		// the package is renamed after its first process
		assertEquals("Pkg_leave", copy.getId());
		WorkflowProcess process = copy.getWorkflowProcesses().getWorkflowProcess(0);
		assertEquals("请假", process.getName());
		assertEquals(3, process.getActivities().getActivityCount());
		assertEquals("p_boss", process.getActivities().getActivity(1).getPerformer());

		Transitions transitions = process.getTransitions();
		assertEquals(3, transitions.getTransitionCount());
		Transition t2 = transitions.getTransition(1);
		assertEquals("approve", t2.getFrom());
		assertEquals("end", t2.getTo());
		// a condition's text is copied as character data
		assertEquals("CONDITION", t2.getCondition().getType());
		assertEquals("DAYS > 3", t2.getCondition().getElementValue());
		assertTrue(copy.toString().contains("<Condition Type=\"CONDITION\"><![CDATA[DAYS > 3]]></Condition>"), copy.toString());

		Participant clerk = process.getParticipants().getParticipantById("p_clerk");
		assertEquals(6, clerk.getExtendedAttributes().getExtendedAttributeCount());
		assertEquals("StartOfWorkflow", process.getExtendedAttributes().getExtendedAttribute(0).getName());
		assertNull(process.getActivitySets());
	}

	@Test
	void templatePackageHasOneOfEachElement() {
		new BuildXpdl(null);
		Package template = XpdlFactory.getInstance().getRoot();
		WorkflowProcess process = template.getWorkflowProcesses().getWorkflowProcess(0);
		assertEquals(1, template.getWorkflowProcesses().getWorkflowProcessCount());
		assertEquals("PUBLIC", process.getAccessLevel());
		assertEquals(1, process.getActivities().getActivityCount());
		assertEquals("Responsible", process.getRedefinableHeader().getResponsibles().getResponsible(0));
	}
}
