/*
 * Models one extended attribute as a required Name and an optional Value; fillStructure registers
 * both attributes, and clone repeats that with fresh copies on the new object.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * An XPDL ExtendedAttribute: Name and Value attributes.
 */
public class ExtendedAttribute extends XMLComplexElement {

	private XMLAttribute attrName = new XMLAttribute("Name");
	private XMLAttribute attrValue = new XMLAttribute("Value");
	protected ExtendedAttributes myOwner;

	public ExtendedAttribute(ExtendedAttributes myOwner) {
		super();
		this.myOwner = myOwner;
		fillStructure();
	}

	/**
	 * Appends directly to complexStructure and attributes instead of calling addMember or
	 * super.fillStructure.
	 */
	protected void fillStructure() {
		attrName.setRequired(true);
		complexStructure.add(attrName);
		attributes.add(attrName);
		complexStructure.add(attrValue);
		attributes.add(attrValue);
	}

	/**
	 * After super.clone the copy's fields still refer to this object's attributes, so they are
	 * replaced with clones before being registered; myOwner still points at the old owner until
	 * ExtendedAttributes.clone resets it.
	 */
	public Object clone() {
		ExtendedAttribute ea = (ExtendedAttribute) super.clone();
		ea.attrName = (XMLAttribute) attrName.clone();
		ea.attrValue = (XMLAttribute) attrValue.clone();
		ea.fillStructure();
		return ea;
	}
}
