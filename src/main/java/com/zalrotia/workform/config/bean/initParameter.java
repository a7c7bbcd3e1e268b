package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * An init-parameter of a select-field or special-edit: its name in the name attribute, its value
 * as the element text.
 */
public class initParameter extends ComplexType {

	public initParameter() {
	}

	public String getName() {
		return getAttributeValue("name");
	}

	public void setName(String name) {
		setAttributeValue("name", name);
	}
}
