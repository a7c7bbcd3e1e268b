package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Typed view over a process header: six string elements, one nested TimeEstimation element and the
 * DurationUnit attribute. Each accessor passes its name as a literal, so the setter, getter and
 * remover of one field must spell it the same way.
 */
public class ProcessHeader extends ComplexType {


	/**
	 * An element named "Created" of type {@link String}
	 */
	public void setCreated(String Created) {
		// The value is stored as given. Neither Created nor the other string elements get any date
		// parsing or format check.
		setElementValue("Created", Created); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Created" of type {@link String}
	 */
	public String getCreated() {
		return  getElementValue("Created"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Created" of type {@link String}
	 */
	
	public boolean removeCreated() {
		return  removeElement("Created"); //$NON-NLS-1$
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
	 * An element named "Priority" of type {@link String}
	 */
	public void setPriority(String Priority) {
		// Priority stays a string here, and this class enforces no numeric range.
		setElementValue("Priority", Priority); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Priority" of type {@link String}
	 */
	public String getPriority() {
		return  getElementValue("Priority"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Priority" of type {@link String}
	 */
	
	public boolean removePriority() {
		return  removeElement("Priority"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Limit" of type {@link String}
	 */
	public void setLimit(String Limit) {
		setElementValue("Limit", Limit); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Limit" of type {@link String}
	 */
	public String getLimit() {
		return  getElementValue("Limit"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Limit" of type {@link String}
	 */
	
	public boolean removeLimit() {
		return  removeElement("Limit"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ValidFrom" of type {@link String}
	 */
	public void setValidFrom(String ValidFrom) {
		// ValidFrom and ValidTo are set independently. Nothing here checks that one comes before
		// the other.
		setElementValue("ValidFrom", ValidFrom); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ValidFrom" of type {@link String}
	 */
	public String getValidFrom() {
		return  getElementValue("ValidFrom"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ValidFrom" of type {@link String}
	 */
	
	public boolean removeValidFrom() {
		return  removeElement("ValidFrom"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ValidTo" of type {@link String}
	 */
	public void setValidTo(String ValidTo) {
		setElementValue("ValidTo", ValidTo); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ValidTo" of type {@link String}
	 */
	public String getValidTo() {
		return  getElementValue("ValidTo"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ValidTo" of type {@link String}
	 */
	
	public boolean removeValidTo() {
		return  removeElement("ValidTo"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "TimeEstimation" of type {@link TimeEstimation}
	 */
	public void setTimeEstimation(TimeEstimation TimeEstimation) {
		setElementValue("TimeEstimation", TimeEstimation); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TimeEstimation" of type {@link TimeEstimation}
	 */
	public TimeEstimation getTimeEstimation() {
		// The cast expects a TimeEstimation under this name; a value of any other class stored
		// there throws ClassCastException.
		return (TimeEstimation) getElementValue("TimeEstimation", "TimeEstimation"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TimeEstimation" of type {@link TimeEstimation}
	 */
	
	public boolean removeTimeEstimation() {
		return  removeElement("TimeEstimation"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "DurationUnit" of type {@link String}
	 */
	public void setDurationUnit(String DurationUnit) {
		// DurationUnit is an XML attribute rather than a child element, so it goes through the
		// attribute accessors.
		setAttributeValue("DurationUnit", DurationUnit); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "DurationUnit" of type {@link String}
	 */
	public String getDurationUnit() {
		return  getAttributeValue("DurationUnit"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "DurationUnit" of type {@link String}
	 */
	
	public boolean removeDurationUnit() {
		return  removeAttribute("DurationUnit"); //$NON-NLS-1$
	}
	
}
