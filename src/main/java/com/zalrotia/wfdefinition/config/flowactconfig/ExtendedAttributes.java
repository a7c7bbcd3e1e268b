/*
 * Holds an indexed list of ExtendedAttribute child elements, each stored under the tag
 * ExtendedAttribute; the count method gives the upper bound for the zero-based index that the get,
 * set and remove methods take.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class ExtendedAttributes extends ComplexType{

	/**
	 * Constructor
	 */
	public ExtendedAttributes() {
	}
	
	public void setExtendedAttribute(int index, ExtendedAttribute ExtendedAttribute) {
		setElementValue(index, "ExtendedAttribute", ExtendedAttribute);
	}
	public ExtendedAttribute getExtendedAttribute(int index) {
		return (ExtendedAttribute) getElementValue("ExtendedAttribute", "ExtendedAttribute", index);
	}
	public int getExtendedAttributeCount() {
		return sizeOfElement("ExtendedAttribute", "ExtendedAttribute");
	}
	public boolean removeExtendedAttribute(int index) {
		return removeElement(index, "ExtendedAttribute");
	}
}
