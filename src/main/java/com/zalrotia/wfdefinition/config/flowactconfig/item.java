/*
 * Wraps one item element with field-id, index, title and isReserved string attributes.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class item extends ComplexType{

	/**
	 * Constructor
	 */
	public item() {
	}
	
	public void setFieldId(String fieldId) {
		setAttributeValue("field-id", fieldId);
	}
	public String getFieldId() {
		return getAttributeValue("field-id");
	}
	public boolean removeFieldId() {
		return removeAttribute("field-id");
	}
	
	/**
	 * The index is kept as text with no numeric conversion, so callers must parse it themselves
	 * and no range is enforced here.
	 */
	public void setIndex(String index) {
		setAttributeValue("index", index);
	}
	public String getIndex() {
		return getAttributeValue("index");
	}
	public boolean removeIndex() {
		return removeAttribute("index");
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
	
	/**
	 * isReserved is likewise a plain string rather than a boolean, so its accepted values are not
	 * checked here.
	 */
	public void setIsReserved(String isReserved) {
		setAttributeValue("isReserved", isReserved);
	}
	public String getIsReserved() {
		return getAttributeValue("isReserved");
	}
	public boolean removeIsReserved() {
		return removeAttribute("isReserved");
	}
}
