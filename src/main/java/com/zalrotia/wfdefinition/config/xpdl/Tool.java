package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Holds the ActualParameters, Description and ExtendedAttributes elements plus the Id and Type
 * attributes.
 */
public class Tool extends ComplexType {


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
		// Casts to ActualParameters; a value of another class stored under this name throws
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
	 * An element named "Description" of type {@link String}
	 */
	public void setDescription(String Description) {
		// Description is a child element, not an attribute, so removeDescription goes through
		// removeElement.
		setElementValue("Description", Description); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Description" of type {@link String}
	 */
	public String getDescription() {
		return  getElementValue("Description"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Description" of type {@link String}
	 */
	
	public boolean removeDescription() {
		return  removeElement("Description"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes) {
		setElementValue("ExtendedAttributes", ExtendedAttributes); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	public ExtendedAttributes getExtendedAttributes() {
		// The same cast rule applies here: only an ExtendedAttributes instance can be read back.
		return (ExtendedAttributes) getElementValue("ExtendedAttributes", "ExtendedAttributes"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	
	public boolean removeExtendedAttributes() {
		return  removeElement("ExtendedAttributes"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public void setId(String Id) {
		// Id is an attribute, and nothing here checks that it is unique among tools.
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
	 * Attribute named "Type" of type {@link String}
	 */
	public void setType(String Type) {
		// Type is free text with no validation in this class.
		setAttributeValue("Type", Type); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Type" of type {@link String}
	 */
	public String getType() {
		return  getAttributeValue("Type"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Type" of type {@link String}
	 */
	
	public boolean removeType() {
		return  removeAttribute("Type"); //$NON-NLS-1$
	}
	
}
