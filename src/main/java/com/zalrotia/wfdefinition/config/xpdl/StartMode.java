package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Automatic and Manual are separate, independent child elements.
 */
public class StartMode extends ComplexType {


	/**
	 * An element named "Automatic" of type {@link String}
	 */
	public void setAutomatic(String Automatic) {
		// Setting Automatic does not clear Manual, nor the reverse. A caller wanting only one mode
		// must remove the other itself.
		setElementValue("Automatic", Automatic); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Automatic" of type {@link String}
	 */
	public String getAutomatic() {
		return  getElementValue("Automatic"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Automatic" of type {@link String}
	 */
	
	public boolean removeAutomatic() {
		return  removeElement("Automatic"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Manual" of type {@link String}
	 */
	public void setManual(String Manual) {
		setElementValue("Manual", Manual); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Manual" of type {@link String}
	 */
	public String getManual() {
		return  getElementValue("Manual"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Manual" of type {@link String}
	 */
	
	public boolean removeManual() {
		return  removeElement("Manual"); //$NON-NLS-1$
	}
	
}
