package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Carries only the Id attribute. This class does no lookup against Transitions.
 */
public class TransitionRef extends ComplexType {


	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public void setId(String Id) {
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
	
}
