package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Cost and TimeEstimation are child elements, while Instantiation is an attribute.
 */
public class SimulationInformation extends ComplexType {


	/**
	 * An element named "Cost" of type {@link String}
	 */
	public void setCost(String Cost) {
		// Cost is kept as a string, with no numeric parsing or currency handling here.
		setElementValue("Cost", Cost); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Cost" of type {@link String}
	 */
	public String getCost() {
		return  getElementValue("Cost"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Cost" of type {@link String}
	 */
	
	public boolean removeCost() {
		return  removeElement("Cost"); //$NON-NLS-1$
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
		// The cast assumes a TimeEstimation is stored under this name; any other class throws
		// ClassCastException.
		return (TimeEstimation) getElementValue("TimeEstimation", "TimeEstimation"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TimeEstimation" of type {@link TimeEstimation}
	 */
	
	public boolean removeTimeEstimation() {
		return  removeElement("TimeEstimation"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Instantiation" of type {@link String}
	 */
	public void setInstantiation(String Instantiation) {
		// Instantiation accepts any string, and allowed values are not checked.
		setAttributeValue("Instantiation", Instantiation); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Instantiation" of type {@link String}
	 */
	public String getInstantiation() {
		return  getAttributeValue("Instantiation"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Instantiation" of type {@link String}
	 */
	
	public boolean removeInstantiation() {
		return  removeAttribute("Instantiation"); //$NON-NLS-1$
	}
	
}
