/*
 * Holds an element's ExtendedAttribute entries; new entries are required and owned by this
 * collection, and clone points each copied entry back at the copy.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The XPDL ExtendedAttributes of an element.
 */
public class ExtendedAttributes extends XMLCollection {

	public ExtendedAttributes(XMLComplexElement myOwner) {
		super(myOwner);
	}

	/**
	 * Passing this sets the entry's myOwner to this collection.
	 */
	public XMLElement generateNewElement() {
		ExtendedAttribute ea = new ExtendedAttribute(this);
		ea.setRequired(true);
		return ea;
	}

	/** Clones of the members belong to the copy. */
	public Object clone() {
		// The loop runs over the copy's own entries; an empty copy is returned untouched.
		ExtendedAttributes eas = (ExtendedAttributes) super.clone();
		for (int i = 0; i < eas.size(); i++)
			((ExtendedAttribute) eas.get(i)).myOwner = eas;
		return eas;
	}
}
