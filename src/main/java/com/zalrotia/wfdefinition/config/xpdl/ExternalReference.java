/*
 * Stores three string attributes, "xref", "location" and "namespace", each with its own set, get
 * and remove methods. No checks tie the three values together, so any combination may be present.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ExternalReference extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setXref(final String xref) {
	this.setAttributeValue("xref",  xref);
}
public String getXref() {
	return this.getAttributeValue("xref");
}
public boolean removeXref() {
	return this.removeAttribute("xref");
}
public void setLocation(final String location) {
	this.setAttributeValue("location",  location);
}
public String getLocation() {
	return this.getAttributeValue("location");
}
public boolean removeLocation() {
	return this.removeAttribute("location");
}
public void setNamespace(final String namespace) {
	this.setAttributeValue("namespace",  namespace);
}
public String getNamespace() {
	return this.getAttributeValue("namespace");
}
public boolean removeNamespace() {
	return this.removeAttribute("namespace");
}
}
