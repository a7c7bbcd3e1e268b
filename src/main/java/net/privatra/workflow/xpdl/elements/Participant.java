/*
 * A participant found by its Id, with Name, Description, ExtendedAttributes and a ParticipantType
 * element that holds only a Type attribute.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * A participant; ParticipantType Type is one of RESOURCE_SET, RESOURCE, ROLE,
 * ORGANIZATIONAL_UNIT, HUMAN, SYSTEM.
 */
public class Participant extends XMLCollectionElement {

	public Participant() {
		super("Participant");
		add(new XMLAttribute("Name"));
		add(new XMLComplexElement("ParticipantType").add(new XMLAttribute("Type")));
		add(new XMLSimpleElement("Description"));
		add(new ExtendedAttributes());
	}

	public String getParticipantType() {
		// Both members are declared in the constructor, so this gives an empty string rather than
		// null when the file omits either one.
		return ((XMLComplexElement) get("ParticipantType")).get("Type").toString();
	}
}
