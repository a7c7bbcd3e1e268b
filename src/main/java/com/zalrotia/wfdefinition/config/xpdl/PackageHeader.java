/*
 * Gathers descriptive header fields as string child elements: XPDLVersion, Vendor, Created,
 * Description, Documentation, PriorityUnit and CostUnit. Each field has a set, get and remove
 * method. All of them use the single-argument element accessors, so every value is handled as
 * plain text.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class PackageHeader extends com.ibm.etools.xmlschema.beans.ComplexType {
/**
 * The version is kept as text and is not parsed or compared, so any string is accepted.
 */
public void setXPDLVersion(final String XPDLVersion) {
	this.setElementValue("XPDLVersion",  XPDLVersion);
}
public String getXPDLVersion() {
	return this.getElementValue("XPDLVersion");
}
public boolean removeXPDLVersion() {
	return this.removeElement("XPDLVersion");
}
public void setVendor(final String Vendor) {
	this.setElementValue("Vendor",  Vendor);
}
public String getVendor() {
	return this.getElementValue("Vendor");
}
public boolean removeVendor() {
	return this.removeElement("Vendor");
}
/**
 * Created is a raw string; no date format is checked or converted here.
 */
public void setCreated(final String Created) {
	this.setElementValue("Created",  Created);
}
public String getCreated() {
	return this.getElementValue("Created");
}
public boolean removeCreated() {
	return this.removeElement("Created");
}
/**
 * Description and Documentation are separate elements. Writing one does not touch the other.
 */
public void setDescription(final String Description) {
	this.setElementValue("Description",  Description);
}
public String getDescription() {
	return this.getElementValue("Description");
}
public boolean removeDescription() {
	return this.removeElement("Description");
}
public void setDocumentation(final String Documentation) {
	this.setElementValue("Documentation",  Documentation);
}
public String getDocumentation() {
	return this.getElementValue("Documentation");
}
public boolean removeDocumentation() {
	return this.removeElement("Documentation");
}
/**
 * PriorityUnit is held as a text element here, even though a separate PriorityUnit simple type
 * exists in this package.
 */
public void setPriorityUnit(final String PriorityUnit) {
	this.setElementValue("PriorityUnit",  PriorityUnit);
}
public String getPriorityUnit() {
	return this.getElementValue("PriorityUnit");
}
public boolean removePriorityUnit() {
	return this.removeElement("PriorityUnit");
}
/**
 * CostUnit is likewise free text with no unit check.
 */
public void setCostUnit(final String CostUnit) {
	this.setElementValue("CostUnit",  CostUnit);
}
public String getCostUnit() {
	return this.getElementValue("CostUnit");
}
public boolean removeCostUnit() {
	return this.removeElement("CostUnit");
}
}
