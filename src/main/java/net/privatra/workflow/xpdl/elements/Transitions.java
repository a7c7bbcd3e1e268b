/*
 * Collection of a process's transitions; generateNewElement gives each entry added through it a
 * new, empty Transition.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class Transitions extends XMLCollection {

	public Transitions() {
		super("Transitions", "Transition");
	}

	public XMLElement generateNewElement() {
		return new Transition();
	}
}
