/*
 * Holds indexed formtab children under actConfig's end-formtabs element, using the same formtab
 * tag and type name as activity, so both return the same formtab class.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class endFormtabs extends ComplexType{

	/**
	 * Constructor
	 */
	public endFormtabs() {
	}
	
	public void setFormtab(int index, formtab formtab) {
		setElementValue(index, "formtab", formtab);
	}
	public formtab getFormtab(int index) {
		return (formtab) getElementValue("formtab", "formtab", index);
	}
	public int getformtabCount() {
		return sizeOfElement("formtab", "formtab");
	}
	public boolean removeFormtab(int index) {
		return removeElement(index, "formtab");
	}
}
