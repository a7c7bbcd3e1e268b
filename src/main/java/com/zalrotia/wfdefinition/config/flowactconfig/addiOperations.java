/*
 * Holds the indexed addi-operation children of an activity's addi-operations element; reads and
 * counts pass addiOperation as the type name while the XML tag stays hyphenated as addi-operation.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class addiOperations extends ComplexType{

	/**
	 * Constructor
	 */
	public addiOperations() {
	}
	
	public void setAddiOperation(int index, addiOperation addiOperation) {
		setElementValue(index, "addi-operation", addiOperation);
	}
	public addiOperation getAddiOperation(int index) {
		return (addiOperation) getElementValue("addi-operation", "addiOperation", index);
	}
	public int getaddiOperationCount() {
		return sizeOfElement("addi-operation", "addiOperation");
	}
	public boolean removeAddiOperation(int index) {
		return removeElement(index, "addi-operation");
	}
}
