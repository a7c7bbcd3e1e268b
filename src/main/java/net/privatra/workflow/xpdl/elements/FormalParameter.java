package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * A parameter of a process or application; Mode is IN, OUT or INOUT.
 */
public class FormalParameter extends XMLCollectionElement {

	public FormalParameter() {
		super("FormalParameter");
		add(new XMLAttribute("Mode"));
		add(new DataType());
		add(new XMLSimpleElement("Description"));
	}
}
