/*
 * Wraps one addi-operation element carrying two string attributes, condistr and condition, each
 * read, written and removed through the inherited attribute helpers with no parsing or validation
 * of their contents.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class addiOperation extends ComplexType{

	/**
	 * Constructor
	 */
	public addiOperation() {
	}
	
	public void setCondistr(String condistr) {
		setAttributeValue("condistr", condistr);
	}
	public String getCondistr() {
		return getAttributeValue("condistr");
	}
	public boolean removeCondistr() {
		return removeAttribute("condistr");
	}
	
	public void setCondition(String condition) {
		setAttributeValue("condition", condition);
	}
	public String getCondition() {
		return getAttributeValue("condition");
	}
	public boolean removeCondition() {
		return removeAttribute("condition");
	}
}
