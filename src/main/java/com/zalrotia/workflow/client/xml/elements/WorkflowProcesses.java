/*
 * Holds a package's processes; each new element is a WorkflowProcess created with this collection
 * as its owner collection.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The processes of a package.
 */
public class WorkflowProcesses extends XMLCollection {

	public WorkflowProcesses(Package pkg) {
		super(pkg);
	}

	public XMLElement generateNewElement() {
		return new WorkflowProcess(this);
	}
}
