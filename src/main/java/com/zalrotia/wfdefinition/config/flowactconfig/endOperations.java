/*
 * Holds indexed operation children under actConfig's end-operations element, with the same tag and
 * type name as operations inside an activity, so both return the same operation class.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class endOperations extends ComplexType{

	/**
	 * Constructor
	 */
	public endOperations() {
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
