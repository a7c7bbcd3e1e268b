package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

public class RedefinableHeader extends XMLComplexElement {

	public RedefinableHeader() {
		super("RedefinableHeader");
		add(new XMLAttribute("PublicationStatus"));
		add(new XMLSimpleElement("Author"));
		add(new XMLSimpleElement("Version"));
		add(new XMLSimpleElement("Codepage"));
		add(new XMLSimpleElement("Countrykey"));
	}
}
