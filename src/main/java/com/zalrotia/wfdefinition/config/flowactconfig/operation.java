/*
 * Wraps one operation element holding indexed condition children plus id and title string
 * attributes; conditions are reached by an index bounded by the count method.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class operation extends ComplexType{

	/**
	 * Constructor
	 */
	public operation() {
	}
	
	/**
	 * The index is passed straight to the inherited helper; this class checks no bounds, so
	 * callers should stay below getconditionCount.
	 */
	public void setCondition(int index, condition condition) {
		setElementValue(index, "condition", condition);
	}
	public condition getCondition(int index) {
		return (condition) getElementValue("condition", "condition", index);
	}
	public int getconditionCount() {
		return sizeOfElement("condition", "condition");
	}
	public boolean removeCondition(int index) {
		return removeElement(index, "condition");
	}
	
	public void setId(String id) {
		setAttributeValue("id", id);
	}
	public String getId() {
		return getAttributeValue("id");
	}
	public boolean removeId() {
		return removeAttribute("id");
	}
	
	public void setTitle(String title) {
		setAttributeValue("title", title);
	}
	public String getTitle() {
		return getAttributeValue("title");
	}
	public boolean removeTitle() {
		return removeAttribute("title");
	}
	

}
