/*
 * An Application found by its inherited Id, holding Name, Description, FormalParameters and
 * ExtendedAttributes, each empty when omitted.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

public class Application extends XMLCollectionElement {

	public Application() {
		super("Application");
		add(new XMLAttribute("Name"));
		add(new XMLSimpleElement("Description"));
		add(new FormalParameters());
		add(new ExtendedAttributes());
	}
}
