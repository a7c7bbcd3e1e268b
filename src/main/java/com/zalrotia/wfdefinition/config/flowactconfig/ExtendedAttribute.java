/*
 * Wraps one XML element whose Name and Value attributes are read, written and removed as strings
 * through the inherited ComplexType attribute helpers, keyed by the exact capitalised attribute
 * names.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class ExtendedAttribute extends ComplexType{

	/**
	 * Constructor
	 */
	public ExtendedAttribute() {
	}
	
	public void setName(String Name) {
		setAttributeValue("Name", Name);
	}
	public String getName() {
		return getAttributeValue("Name");
	}
	public boolean removeName() {
		return removeAttribute("Name");
	}
	
	public void setValue(String Value) {
		setAttributeValue("Value", Value);
	}
	public String getValue() {
		return getAttributeValue("Value");
	}
	public boolean removeValue() {
		return removeAttribute("Value");
	}
}
