package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class Transitions extends ComplexType {


	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	public void setTransition(int index, Transition Transition) {
		setElementValue(index, "Transition", Transition); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	public Transition getTransition(int index) {
		return (Transition) getElementValue("Transition", "Transition",//$NON-NLS-1$//$NON-NLS-2$
				index);
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	
	public Transition getTransitionById(String sId) {
		// Linear search where the first match wins, so a later duplicate Id is never returned. A
		// null sId throws NullPointerException unless the list is empty. No match returns null.
		for (int i = 0; i < getTransitionCount(); i++) {
			Transition t = getTransition(i);
			if (sId.equals(t.getId())) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	
	public Transition getTransitionByName(String sName) {
		// Same search on Name; a transition whose Name is null is never matched.
		for (int i = 0; i < getTransitionCount(); i++) {
			Transition t = getTransition(i);
			if (sName.equals(t.getName())) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	
	public int getTransitionCount() {
		return sizeOfElement("Transition", "Transition"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	
	public boolean removeTransition(int index) {
		return  removeElement(index, "Transition"); //$NON-NLS-1$
	}
	
	/**
	 * An element named "Transition" of type {@link Transition}
	 */
	
	public boolean removeTransitionById(String sId) {
		for (int i = 0; i < getTransitionCount(); i++) {
			Transition t = getTransition(i);
			if (sId.equals(t.getId())) {
				// Returns right after the removal, so the loop never runs on over a changed list.
				// Only the first matching Id is removed.
				return  removeElement(i, "Transition"); //$NON-NLS-1$
			}
		}
		// Returns false when nothing matches or the list is empty.
		return false;
	}
	
}
