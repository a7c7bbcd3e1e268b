package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Same Member layout as RecordType: repeatable string entries addressed by index.
 */
public class UnionType extends ComplexType {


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
		// The type name is null because members are plain strings.
		return sizeOfElement("Member", null); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Member" of type {@link String}
	 */
	
	public boolean removeMember(int index) {
		return  removeElement(index, "Member"); //$NON-NLS-1$
	}
	
}
