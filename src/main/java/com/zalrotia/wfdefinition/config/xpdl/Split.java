package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A split holds the TransitionRefs element and the Type attribute.
 */
public class Split extends ComplexType {


	/**
	 * An element named "TransitionRefs" of type {@link TransitionRefs}
	 */
	public void setTransitionRefs(TransitionRefs TransitionRefs) {
		setElementValue("TransitionRefs", TransitionRefs); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRefs" of type {@link TransitionRefs}
	 */
	public TransitionRefs getTransitionRefs() {
		// The stored value must be a TransitionRefs instance, or this cast fails.
		return (TransitionRefs) getElementValue("TransitionRefs", "TransitionRefs"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRefs" of type {@link TransitionRefs}
	 */
	
	public boolean removeTransitionRefs() {
		return  removeElement("TransitionRefs"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Type" of type {@link String}
	 */
	public void setType(String Type) {
		// The Type string is not validated against any fixed set here.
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
