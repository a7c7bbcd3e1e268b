package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

/**
 * The Deadline elements of an activity; they sit directly in it.
 */
public class Deadlines extends XMLCollection {

	public Deadlines() {
		super("Deadlines", "Deadline");
		wrapped = false;
	}

	public XMLElement generateNewElement() {
		return new Deadline();
	}
}
