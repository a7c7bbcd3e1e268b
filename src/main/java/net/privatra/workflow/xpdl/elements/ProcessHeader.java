package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * DurationUnit (Y, M, D, h, m, s) is the unit of the Limit of the process and its activities.
 */
public class ProcessHeader extends XMLComplexElement {

	public ProcessHeader() {
		super("ProcessHeader");
		add(new XMLAttribute("DurationUnit"));
		add(new XMLSimpleElement("Created"));
		add(new XMLSimpleElement("Description"));
		add(new XMLSimpleElement("Priority"));
		add(new XMLSimpleElement("Limit"));
		add(new XMLSimpleElement("ValidFrom"));
		add(new XMLSimpleElement("ValidTo"));
	}
}
