/*
 * Offers three shapes for an implementation: a "No" text element, an indexed list of Tool elements
 * and a single SubFlow element. The class does not enforce that only one of them is present.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class Implementation extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setNo(final String No) {
	this.setElementValue("No",  No);
}
public String getNo() {
	return this.getElementValue("No");
}
public boolean removeNo() {
	return this.removeElement("No");
}
/**
 * Tool is the only repeated child here, addressed by position. SubFlow and No are single elements.
 */
public void setTool(final int index, final Tool Tool) {
	this.setElementValue(index, "Tool",  Tool);
}
public Tool getTool(final int index) {
	return (Tool)this.getElementValue("Tool",  "Tool", index);
}
public int getToolCount() {
	return this.sizeOfElement("Tool",  "Tool");
}
public boolean removeTool(final int index) {
	return this.removeElement(index, "Tool");
}
public void setSubFlow(final SubFlow SubFlow) {
	this.setElementValue("SubFlow",  SubFlow);
}
public SubFlow getSubFlow() {
	return (SubFlow)this.getElementValue("SubFlow",  "SubFlow");
}
public boolean removeSubFlow() {
	return this.removeElement("SubFlow");
}
}
