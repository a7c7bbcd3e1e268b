/*
 * Holds an ordered list of FormalParameter children. The by-Id helpers find an entry with a linear
 * scan that compares each entry's Id attribute against the given key.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class FormalParameters extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setFormalParameter(final int index, final FormalParameter FormalParameter) {
	this.setElementValue(index, "FormalParameter",  FormalParameter);
}
public void setFormalParameter(final FormalParameter FormalParameter) {
	// Appends at index getFormalParameterCount(); on an empty list that index is 0.
	this.setElementValue(this.getFormalParameterCount(), "FormalParameter",  FormalParameter);
}
public FormalParameter getFormalParameter(final int index) {
	return (FormalParameter)this.getElementValue("FormalParameter",  "FormalParameter", index);
}
/**
 * On a match, the element at i is fetched a second time for the return value. A null sId throws
 * NullPointerException once any entry exists.
 */
public FormalParameter getFormalParameterById(final java.lang.String sId) {
	for(int i = 0; i < this.getFormalParameterCount(); i++) {
		if(sId.equals(this.getFormalParameter(i).getId())) {
			return this.getFormalParameter(i);
		}
	}
	return null;
}
public int getFormalParameterCount() {
	return this.sizeOfElement("FormalParameter",  "FormalParameter");
}
public boolean removeFormalParameter(final int index) {
	return this.removeElement(index, "FormalParameter");
}
/**
 * Stops at the first entry with a matching Id, so duplicates after it stay in place. Returns false
 * when nothing matches.
 */
public boolean removeFormalParameterById(final java.lang.String sId) {
	for(int i = 0; i < this.getFormalParameterCount(); i++) {
		if(sId.equals(this.getFormalParameter(i).getId())) {
			return this.removeElement(i, "FormalParameter");
		}
	}
	return false;
}
}
