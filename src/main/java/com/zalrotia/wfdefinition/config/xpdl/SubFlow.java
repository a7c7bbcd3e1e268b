package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Holds the ActualParameters element plus the Id and Execution attributes.
 */
public class SubFlow extends ComplexType {


	/**
	 * An element named "ActualParameters" of type {@link ActualParameters}
	 */
	public void setActualParameters(ActualParameters ActualParameters) {
		setElementValue("ActualParameters", ActualParameters); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ActualParameters" of type {@link ActualParameters}
	 */
	public ActualParameters getActualParameters() {
		// The cast requires an ActualParameters instance under this name, otherwise
		// ClassCastException.
		return (ActualParameters) getElementValue("ActualParameters", "ActualParameters"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ActualParameters" of type {@link ActualParameters}
	 */
	
	public boolean removeActualParameters() {
		return  removeElement("ActualParameters"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public void setId(String Id) {
		// Id is an attribute, and its uniqueness is not enforced here.
		setAttributeValue("Id", Id); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public String getId() {
		return  getAttributeValue("Id"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Id" of type {@link String}
	 */
	
	public boolean removeId() {
		return  removeAttribute("Id"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Execution" of type {@link String}
	 */
	public void setExecution(String Execution) {
		// Execution accepts any string, and no allowed modes are checked.
		setAttributeValue("Execution", Execution); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Execution" of type {@link String}
	 */
	public String getExecution() {
		return  getAttributeValue("Execution"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Execution" of type {@link String}
	 */
	
	public boolean removeExecution() {
		return  removeAttribute("Execution"); //$NON-NLS-1$
	}
	
}
