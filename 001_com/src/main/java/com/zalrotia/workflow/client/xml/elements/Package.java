package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * An XPDL Package, as far as the form plug-in reads it: Id, Name and ExtendedAttributes.
 */
public class Package extends XMLComplexElement {

	private XMLAttribute attrId = new XMLAttribute("Id");
	private XMLAttribute attrName = new XMLAttribute("Name");
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);

	public Package() {
		super();
		fillStructure();
	}

	protected void fillStructure() {
		attrId.setRequired(true);
		complexStructure.add(attrId);
		attributes.add(attrId);
		complexStructure.add(attrName);
		attributes.add(attrName);
		complexStructure.add(refExtendedAttributes);
	}
}
