/*
 * Wraps an activity's text-limit element: one optional ExtendedAttributes child, whose tag and
 * type name are the same string, plus the docRight and emendRight string attributes.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class textLimit extends ComplexType{

	/**
	 * Constructor
	 */
	public textLimit() {
	}
	
	/**
	 * The non-indexed setter targets a single child; additional name-value pairs belong inside the
	 * ExtendedAttributes list rather than as further children here.
	 */
	public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes) {
		setElementValue("ExtendedAttributes", ExtendedAttributes);
	}
	public ExtendedAttributes getExtendedAttributes(){
		return (ExtendedAttributes) getElementValue("ExtendedAttributes", "ExtendedAttributes");
	}
	public boolean removeExtendedAttributes() {
		return removeElement("ExtendedAttributes");
	}
	
	public void setDocRight(String docRight) {
		setAttributeValue("docRight", docRight);
	}
	public String getDocRight() {
		return getAttributeValue("docRight");
	}
	public boolean removeDocRight() {
		return removeAttribute("docRight");
	}
	
	public void setEmendRight(String emendRight) {
		setAttributeValue("emendRight", emendRight);
	}
	public String getEmendRight() {
		return getAttributeValue("emendRight");
	}
	public boolean removeEmendRight() {
		return removeAttribute("emendRight");
	}
}
