/*
 * Models a choice between "Automatic" and "Manual" as two string child elements. Setting one does
 * not clear the other, so callers must remove the unused one themselves.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class FinishMode extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setAutomatic(final String Automatic) {
	this.setElementValue("Automatic",  Automatic);
}
public String getAutomatic() {
	return this.getElementValue("Automatic");
}
public boolean removeAutomatic() {
	return this.removeElement("Automatic");
}
public void setManual(final String Manual) {
	this.setElementValue("Manual",  Manual);
}
public String getManual() {
	return this.getElementValue("Manual");
}
public boolean removeManual() {
	return this.removeElement("Manual");
}
}
