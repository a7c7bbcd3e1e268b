package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * An XPDL DataType; its one member is the DataTypes choice.
 */
public class DataType extends XMLComplexElement {

	public DataType(Package pkg) {
		addMember(new DataTypes(pkg, true));
		setRequired(true);
	}

	public String toString() {
		return get(0).toString();
	}
}
