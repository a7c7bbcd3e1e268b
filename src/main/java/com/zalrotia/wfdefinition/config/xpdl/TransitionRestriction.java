package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Holds Join and Split elements, each set and removed on its own.
 */
public class TransitionRestriction extends ComplexType {


	/**
	 * An element named "Join" of type {@link Join}
	 */
	public void setJoin(Join Join) {
		// Setting Join leaves any Split untouched, so both may be present at once.
		setElementValue("Join", Join); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Join" of type {@link Join}
	 */
	public Join getJoin() {
		return (Join) getElementValue("Join", "Join"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Join" of type {@link Join}
	 */
	
	public boolean removeJoin() {
		return  removeElement("Join"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Split" of type {@link Split}
	 */
	public void setSplit(Split Split) {
		setElementValue("Split", Split); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Split" of type {@link Split}
	 */
	public Split getSplit() {
		// The cast requires a Split instance; another class under this name throws
		// ClassCastException.
		return (Split) getElementValue("Split", "Split"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Split" of type {@link Split}
	 */
	
	public boolean removeSplit() {
		return  removeElement("Split"); //$NON-NLS-1$
	}
	
}
