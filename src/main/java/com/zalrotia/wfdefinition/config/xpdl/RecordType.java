package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Holds a repeatable string Member element, addressed by index.
 */
public class RecordType extends ComplexType {


	/**
	 * An element named "Member" of type {@link String}
	 */
	public void setMember(int index, String Member) {
		setElementValue(index, "Member", Member); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Member" of type {@link String}
	 */
	public String getMember(int index) {
		return  getElementValue("Member", index); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Member" of type {@link String}
	 */
	
	public int getMemberCount() {
		// Members are plain strings, so no type name is passed here, unlike the counts for complex
		// children.
		return sizeOfElement("Member", null); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Member" of type {@link String}
	 */
	
	public boolean removeMember(int index) {
		return  removeElement(index, "Member"); //$NON-NLS-1$
	}
	
}
