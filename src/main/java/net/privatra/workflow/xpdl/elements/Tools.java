package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

/**
 * The Tool elements of an Implementation; they sit directly in it.
 */
public class Tools extends XMLCollection {

	public Tools() {
		super("Tools", "Tool");
		wrapped = false;
	}

	public XMLElement generateNewElement() {
		return new Tool();
	}
}
