/*
 * Holds a positional list of ExternalPackage children, read, written, counted and removed by
 * index. Unlike the sibling list classes, it has no append overload and no lookup by key.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ExternalPackages extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setExternalPackage(final int index, final ExternalPackage ExternalPackage) {
	this.setElementValue(index, "ExternalPackage",  ExternalPackage);
}
public ExternalPackage getExternalPackage(final int index) {
	return (ExternalPackage)this.getElementValue("ExternalPackage",  "ExternalPackage", index);
}
public int getExternalPackageCount() {
	return this.sizeOfElement("ExternalPackage",  "ExternalPackage");
}
public boolean removeExternalPackage(final int index) {
	return this.removeElement(index, "ExternalPackage");
}
}
