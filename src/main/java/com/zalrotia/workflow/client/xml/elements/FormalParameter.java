/*
 * Describes one formal parameter of a process or application: a required Id, an Index, a Mode
 * chosen among IN, OUT and INOUT, a DataType and a Description.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * An XPDL FormalParameter: Id, Index, Mode, DataType, Description.
 */
public class FormalParameter extends XMLCollectionElement {

	private Package pkg;

	public FormalParameter(FormalParameters fps, Package pkg) {
		super(fps);
		this.pkg = pkg;
		fillStructure();
	}

	/**
	 * Called from the constructor only after pkg is assigned, so DataType receives the package
	 * rather than null.
	 */
	protected void fillStructure() {
		super.fillStructure();
		attrId.setRequired(true);
		addMember(new XMLAttribute("Index"));
		addMember(new XMLAttribute("Mode", new String[] { "IN", "OUT", "INOUT" }, 0));
		addMember(new DataType(pkg));
		addMember(new XMLElement("Description"));
	}
}
