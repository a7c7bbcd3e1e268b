package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * List of Responsible entries, each read and written as a plain string by index.
 */
public class Responsibles extends ComplexType {


	/**
	 * An element named "Responsible" of type {@link String}
	 */
	public void setResponsible(int index, String Responsible) {
		setElementValue(index, "Responsible", Responsible); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Responsible" of type {@link String}
	 */
	public String getResponsible(int index) {
		return  getElementValue("Responsible", index); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Responsible" of type {@link String}
	 */
	
	public int getResponsibleCount() {
		// The null type name matches how the other string-valued repeated elements are counted,
		// such as Member.
		return sizeOfElement("Responsible", null); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Responsible" of type {@link String}
	 */
	
	public boolean removeResponsible(int index) {
		return  removeElement(index, "Responsible"); //$NON-NLS-1$
	}
	
}
