package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * An XPDL ListType: a list of one (non-list) data type.
 */
public class ListType extends XMLComplexElement {

	public ListType(XMLElement owner, Package pkg) {
		addMember(new DataTypes(pkg, false));
	}

	public String toString() {
		return "List of " + get(0).toString();
	}
}
