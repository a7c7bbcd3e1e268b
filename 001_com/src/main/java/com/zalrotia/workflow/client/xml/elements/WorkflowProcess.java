package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

/**
 * An XPDL WorkflowProcess, as far as the form plug-in refers to it: Id and Name.
 */
public class WorkflowProcess extends XMLCollectionElement {

	private XMLAttribute attrName = new XMLAttribute("Name");

	public WorkflowProcess() {
		super();
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		complexStructure.add(attrName);
		attributes.add(attrName);
	}
}
