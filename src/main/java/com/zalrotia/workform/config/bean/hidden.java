package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A hidden child of an edit-field: the name of a field the edit page fills in.
 */
public class hidden extends ComplexType {

	public hidden() {
	}

	public String getName() {
		return getAttributeValue("name");
	}
}
