/*
 * Holds the indexed operation children of an activity's operations element, matching endOperations
 * in tag and type name so both lists yield the same operation class.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class operations extends ComplexType{

	/**
	 * Constructor
	 */
	public operations() {
	}
	
	public void setOperation(int index, operation operation) {
		setElementValue(index, "operation", operation);
	}
	public operation getOperation(int index) {
		return (operation) getElementValue("operation", "operation", index);
	}
	public int getoperationCount() {
		return sizeOfElement("operation", "operation");
	}
	public boolean removeOperation(int index) {
		return removeElement(index, "operation");
	}
}
