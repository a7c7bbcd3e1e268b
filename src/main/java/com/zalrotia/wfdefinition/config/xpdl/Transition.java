package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Identified by the Id attribute, with From and To attributes naming its ends. Condition,
 * Description and ExtendedAttributes are child elements.
 */
public class Transition extends ComplexType {


	/**
	 * An element named "Condition" of type {@link Condition}
	 */
	public void setCondition(Condition Condition) {
		setElementValue("Condition", Condition); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Condition" of type {@link Condition}
	 */
	public Condition getCondition() {
		// The cast requires a Condition instance under this name; otherwise ClassCastException.
		return (Condition) getElementValue("Condition", "Condition"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Condition" of type {@link Condition}
	 */
	
	public boolean removeCondition() {
		return  removeElement("Condition"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Description" of type {@link String}
	 */
	public void setDescription(String Description) {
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
		// Casts to ExtendedAttributes, so a different class stored under the name fails here.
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
		// Transitions.getTransitionById and removeTransitionById match on this value, so changing
		// an Id changes which transition they find.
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
	 * Attribute named "From" of type {@link String}
	 */
	public void setFrom(String From) {
		// From and To are plain strings, and nothing here checks that they name existing entries.
		setAttributeValue("From", From); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "From" of type {@link String}
	 */
	public String getFrom() {
		return  getAttributeValue("From"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "From" of type {@link String}
	 */
	
	public boolean removeFrom() {
		return  removeAttribute("From"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "To" of type {@link String}
	 */
	public void setTo(String To) {
		setAttributeValue("To", To); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "To" of type {@link String}
	 */
	public String getTo() {
		return  getAttributeValue("To"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "To" of type {@link String}
	 */
	
	public boolean removeTo() {
		return  removeAttribute("To"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Name" of type {@link String}
	 */
	public void setName(String Name) {
		// Transitions.getTransitionByName matches on this attribute, so a transition whose Name is
		// null is never found by name.
		setAttributeValue("Name", Name); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Name" of type {@link String}
	 */
	public String getName() {
		return  getAttributeValue("Name"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Name" of type {@link String}
	 */
	
	public boolean removeName() {
		return  removeAttribute("Name"); //$NON-NLS-1$
	}
	
}
