/*
 * Wraps the root forms element, whose repeated form children are read, counted with getformCount,
 * removed and set by index; formsFactory creates or loads this root.
 */
package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class forms extends ComplexType {
	public form getForm(int i) {
		return (form) getElementValue("form", "form", i);
	}
	
	public int getformCount() {
		return sizeOfElement("form", "form");
	}
	
	public boolean removeForm(int i) {
		return removeElement(i, "form");
	}
	
	public void setForm(int i, form form) {
		setElementValue(i, "form", form);
	}
}
