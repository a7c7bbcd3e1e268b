package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * An XPDL ExternalReference: a type or application defined elsewhere (location).
 */
public class ExternalReference extends XMLComplexElement {

	public ExternalReference() {
		addMember(new XMLAttribute("xref"));
		XMLAttribute l = new XMLAttribute("location");
		l.setRequired(true);
		addMember(l);
		addMember(new XMLAttribute("namespace"));
	}
}
