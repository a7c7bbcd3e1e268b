package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * Execution ASYNCHR or SYNCHR, the DeadlineCondition expression and the ExceptionName raised
 * when it is met.
 */
public class Deadline extends XMLComplexElement {

	public Deadline() {
		super("Deadline");
		add(new XMLAttribute("Execution"));
		add(new XMLSimpleElement("DeadlineCondition"));
		add(new XMLSimpleElement("ExceptionName"));
	}
}
