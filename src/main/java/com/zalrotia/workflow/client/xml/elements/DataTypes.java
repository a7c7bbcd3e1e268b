package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLNodeElement;

/**
 * The choice of a DataType: BasicType, DeclaredType, ExternalReference or (not within a list)
 * ListType. It is written as the chosen element.
 */
public class DataTypes extends XMLChoice {

	public DataTypes(Package pkg, boolean withList) {
		super(withList ? new Object[] { new BasicType(), new XMLNodeElement("DeclaredType"), new ExternalReference(), new ListType(null, pkg) }
				: new Object[] { new BasicType(), new XMLNodeElement("DeclaredType"), new ExternalReference() }, 0);
	}
}
