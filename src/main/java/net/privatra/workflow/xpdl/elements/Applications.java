/*
 * Reads each Application child of an Applications element into an Application, in document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class Applications extends XMLCollection {

	public Applications() {
		super("Applications", "Application");
	}

	public XMLElement generateNewElement() {
		return new Application();
	}
}
