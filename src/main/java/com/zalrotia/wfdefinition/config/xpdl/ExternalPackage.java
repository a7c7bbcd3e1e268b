/*
 * Describes a reference to another package. The target is held in the "href" attribute, and an
 * optional ExtendedAttributes child element sits beside it.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ExternalPackage extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setExtendedAttributes(final ExtendedAttributes ExtendedAttributes) {
	this.setElementValue("ExtendedAttributes",  ExtendedAttributes);
}
public ExtendedAttributes getExtendedAttributes() {
	// The untyped element value is cast, so a child that is not an ExtendedAttributes object
	// raises ClassCastException.
	return (ExtendedAttributes)this.getElementValue("ExtendedAttributes",  "ExtendedAttributes");
}
public boolean removeExtendedAttributes() {
	return this.removeElement("ExtendedAttributes");
}
public void setHref(final String href) {
	this.setAttributeValue("href",  href);
}
public String getHref() {
	return this.getAttributeValue("href");
}
public boolean removeHref() {
	return this.removeAttribute("href");
}
}
