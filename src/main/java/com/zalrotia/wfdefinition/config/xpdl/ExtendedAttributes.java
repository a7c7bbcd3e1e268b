/*
 * Keeps an ordered list of ExtendedAttribute children under the element name "ExtendedAttribute".
 * Entries are reached by position through the inherited element accessors. The by-name helpers
 * scan that list with getExtendedAttributeCount and getExtendedAttribute, and match on each
 * entry's Name attribute.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ExtendedAttributes extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setExtendedAttribute(final int index, final ExtendedAttribute ExtendedAttribute) {
	this.setElementValue(index, "ExtendedAttribute",  ExtendedAttribute);
}
/**
 * Appends by writing at the index equal to the current count, so with 3 entries the new one goes
 * to index 3.
 */
public void setExtendedAttribute(final ExtendedAttribute ExtendedAttribute) {
	this.setElementValue(this.getExtendedAttributeCount(), "ExtendedAttribute",  ExtendedAttribute);
}
public ExtendedAttribute getExtendedAttribute(final int index) {
	return (ExtendedAttribute)this.getElementValue("ExtendedAttribute",  "ExtendedAttribute", index);
}
/**
 * Linear scan that returns the first entry whose Name equals sName, or null if none does. A null
 * sName throws NullPointerException once any entry exists.
 */
public ExtendedAttribute getExtendedAttributeByName(final java.lang.String sName) {
	for(int i = 0; i < this.getExtendedAttributeCount(); i++) {
		ExtendedAttribute ea = this.getExtendedAttribute(i);
		if(sName.equals(ea.getName())) {
			return ea;
		}
	}
	return null;
}
public int getExtendedAttributeCount() {
	return this.sizeOfElement("ExtendedAttribute",  "ExtendedAttribute");
}
public boolean removeExtendedAttribute(final int index) {
	return this.removeElement(index, "ExtendedAttribute");
}
/**
 * Removes only the first entry whose Name matches and returns the removal's result. If nothing
 * matches, it returns false and the list is unchanged.
 */
public boolean removeExtendedAttributeByName(final java.lang.String sName) {
	for(int i = 0; i < this.getExtendedAttributeCount(); i++) {
		ExtendedAttribute ea = this.getExtendedAttribute(i);
		if(sName.equals(ea.getName())) {
			return this.removeElement(i, "ExtendedAttribute");
		}
	}
	return false;
}
}
