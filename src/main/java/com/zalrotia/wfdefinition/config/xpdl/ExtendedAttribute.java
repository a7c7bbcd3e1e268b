/*
 * Holds one name/value pair as two XML attributes, "Name" and "Value". Each one is set, read and
 * removed through the inherited attribute accessors, keyed by that literal string.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ExtendedAttribute extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setName(final String Name) {
	this.setAttributeValue("Name",  Name);
}
public String getName() {
	return this.getAttributeValue("Name");
}
public boolean removeName() {
	return this.removeAttribute("Name");
}
public void setValue(final String Value) {
	this.setAttributeValue("Value",  Value);
}
public String getValue() {
	return this.getAttributeValue("Value");
}
public boolean removeValue() {
	return this.removeAttribute("Value");
}
}
