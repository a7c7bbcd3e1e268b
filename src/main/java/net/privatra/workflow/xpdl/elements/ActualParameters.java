package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * The actual parameters of a SubFlow or a Tool: each an expression, the text of its element.
 */
public class ActualParameters extends XMLCollection {

	public ActualParameters() {
		super("ActualParameters", "ActualParameter");
	}

	public XMLElement generateNewElement() {
		return new XMLSimpleElement(elementName);
	}
}
