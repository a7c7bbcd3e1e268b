/*
 * Wraps only the "Type" attribute, stored as free text with no value check.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class Join extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setType(final String Type) {
	this.setAttributeValue("Type",  Type);
}
public String getType() {
	return this.getAttributeValue("Type");
}
public boolean removeType() {
	return this.removeAttribute("Type");
}
}
