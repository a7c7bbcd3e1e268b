package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

/**
 * An XPDL Activity, as far as the form plug-in refers to it: Id and Name.
 */
public class Activity extends XMLCollectionElement {

	private XMLAttribute attrName = new XMLAttribute("Name");

	public Activity() {
		super();
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		complexStructure.add(attrName);
		attributes.add(attrName);
	}
}
