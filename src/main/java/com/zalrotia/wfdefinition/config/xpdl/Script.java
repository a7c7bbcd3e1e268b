package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Type, Version and Grammar are all XML attributes; Script has no child element accessors.
 */
public class Script extends ComplexType {


	/**
	 * Attribute named "Type" of type {@link String}
	 */
	public void setType(String Type) {
		// Type is free text here, and the accepted script types are not checked.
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
	

	/**
	 * Attribute named "Version" of type {@link String}
	 */
	public void setVersion(String Version) {
		// Unlike in RedefinableHeader, Version is an attribute on Script, not an element.
		setAttributeValue("Version", Version); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Version" of type {@link String}
	 */
	public String getVersion() {
		return  getAttributeValue("Version"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Version" of type {@link String}
	 */
	
	public boolean removeVersion() {
		return  removeAttribute("Version"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Grammar" of type {@link String}
	 */
	public void setGrammar(String Grammar) {
		setAttributeValue("Grammar", Grammar); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Grammar" of type {@link String}
	 */
	public String getGrammar() {
		return  getAttributeValue("Grammar"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Grammar" of type {@link String}
	 */
	
	public boolean removeGrammar() {
		return  removeAttribute("Grammar"); //$NON-NLS-1$
	}
	
}
