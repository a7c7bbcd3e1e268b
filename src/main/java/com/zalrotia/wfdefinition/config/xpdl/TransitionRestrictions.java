package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Indexed list of TransitionRestriction children.
 */
public class TransitionRestrictions extends ComplexType {


	/**
	 * An element named "TransitionRestriction" of type
	 * {@link TransitionRestriction}
	 */
	public void setTransitionRestriction(int index,
			TransitionRestriction TransitionRestriction) {
		// The index is passed on without a bounds check in this class.
		setElementValue(index, "TransitionRestriction", TransitionRestriction); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRestriction" of type
	 * {@link TransitionRestriction}
	 */
	public TransitionRestriction getTransitionRestriction(int index) {
		// The cast assumes every entry under this name is a TransitionRestriction.
		return (TransitionRestriction) getElementValue(
			"TransitionRestriction", "TransitionRestriction", index); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}
	
	/**
	 * An element named "TransitionRestriction" of type
	 * {@link TransitionRestriction}
	 */
	
	public int getTransitionRestrictionCount() {
		// Gives the bound for the index accessors. It is read afresh on each call, not cached.
		return sizeOfElement("TransitionRestriction", "TransitionRestriction"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRestriction" of type
	 * {@link TransitionRestriction}
	 */
	
	public boolean removeTransitionRestriction(int index) {
		return  removeElement(index, "TransitionRestriction"); //$NON-NLS-1$
	}
	
}
