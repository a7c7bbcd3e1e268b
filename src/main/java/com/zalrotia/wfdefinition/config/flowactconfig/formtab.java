package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A form tab in an activity or among the end-formtabs: id, name and isvisible attributes and
 * the field children of the tab.
 */
public class formtab extends ComplexType{

	public formtab() {
	}

	public String getId() {
		return getAttributeValue("id");
	}

	public String getIsvisible() {
		return getAttributeValue("isvisible");
	}

	public field getField(int index) {
		return (field) getElementValue("field", "field", index);
	}

	public int getfieldCount() {
		return sizeOfElement("field", "field");
	}
}
