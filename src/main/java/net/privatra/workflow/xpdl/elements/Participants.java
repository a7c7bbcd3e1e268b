/*
 * Reads each Participant child of a Participants element into a Participant, in document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class Participants extends XMLCollection {

	public Participants() {
		super("Participants", "Participant");
	}

	public XMLElement generateNewElement() {
		return new Participant();
	}
}
