package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Indexed list of TransitionRef children.
 */
public class TransitionRefs extends ComplexType {


	/**
	 * An element named "TransitionRef" of type {@link TransitionRef}
	 */
	public void setTransitionRef(int index, TransitionRef TransitionRef) {
		setElementValue(index, "TransitionRef", TransitionRef); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRef" of type {@link TransitionRef}
	 */
	public TransitionRef getTransitionRef(int index) {
		// The index is passed straight through without a bounds check here. The cast expects a
		// TransitionRef.
		return (TransitionRef) getElementValue("TransitionRef", "TransitionRef",//$NON-NLS-1$//$NON-NLS-2$
				index);
	}
	
	/**
	 * An element named "TransitionRef" of type {@link TransitionRef}
	 */
	
	public int getTransitionRefCount() {
		// Counts only TransitionRef children, so valid indexes run from 0 to this count minus one.
		return sizeOfElement("TransitionRef", "TransitionRef"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TransitionRef" of type {@link TransitionRef}
	 */
	
	public boolean removeTransitionRef(int index) {
		return  removeElement(index, "TransitionRef"); //$NON-NLS-1$
	}
	
}
