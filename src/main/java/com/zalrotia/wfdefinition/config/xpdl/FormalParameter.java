/*
 * Describes one parameter. Its type is a DataType child element and its Description is a text
 * element. Id, Index and Mode are string attributes.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class FormalParameter extends com.ibm.etools.xmlschema.beans.ComplexType {
/**
 * Stored as a child element, not an attribute. The typed getter casts the stored object back to
 * DataType.
 */
public void setDataType(final DataType DataType) {
	this.setElementValue("DataType",  DataType);
}
public DataType getDataType() {
	return (DataType)this.getElementValue("DataType",  "DataType");
}
public boolean removeDataType() {
	return this.removeElement("DataType");
}
public void setDescription(final String Description) {
	this.setElementValue("Description",  Description);
}
public String getDescription() {
	return this.getElementValue("Description");
}
public boolean removeDescription() {
	return this.removeElement("Description");
}
public void setId(final String Id) {
	this.setAttributeValue("Id",  Id);
}
public String getId() {
	return this.getAttributeValue("Id");
}
public boolean removeId() {
	return this.removeAttribute("Id");
}
/**
 * Index is kept as a string attribute and is never parsed here. Ordering by Index, if needed, is
 * up to the caller.
 */
public void setIndex(final String Index) {
	this.setAttributeValue("Index",  Index);
}
public String getIndex() {
	return this.getAttributeValue("Index");
}
public boolean removeIndex() {
	return this.removeAttribute("Index");
}
/**
 * Mode is free text here; nothing restricts it to a fixed set of values.
 */
public void setMode(final String Mode) {
	this.setAttributeValue("Mode",  Mode);
}
public String getMode() {
	return this.getAttributeValue("Mode");
}
public boolean removeMode() {
	return this.removeAttribute("Mode");
}
}
