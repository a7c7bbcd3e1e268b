package com.zalrotia.workform.config.classesbean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * An init-parameter of a cimplement: its name in the name attribute, its value as the element
 * text. Passed to the implementation's static init(ClassConfig).
 */
public class initParameter extends ComplexType {

	public initParameter() {
	}

	public String getName() {
		return getAttributeValue("name");
	}
}
