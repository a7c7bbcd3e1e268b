/*
 * Fixed-field bean whose settings are all attributes: default-type, default-value, name, title,
 * reserveKey and the boolean reserved. Getters, removers and setters map one to one onto these
 * attribute names.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class fixedField extends ComplexType {

	private static final long serialVersionUID = 5072201697696612849L;

	public String getDefaultType(){
		return getAttributeValue("default-type");
	}
	
	public String getDefaultValue(){
		return getAttributeValue("default-value");
	}
	
	public String getName(){
		return getAttributeValue("name");
	}
	
	/**
	 * Uses the boolean attribute accessor, so reserved is read and written as a boolean rather
	 * than a string.
	 */
	public boolean getReserved(){
		return getAttributeBooleanValue("reserved");
	}
	
	/**
	 * The attribute is spelled reserveKey in camel case, unlike the hyphenated names in this
	 * class, so the XML must use that exact spelling for it to be found.
	 */
	public String getReserveKey(){
		return getAttributeValue("reserveKey");
	}
	
	public String getTitle(){
		return getAttributeValue("title");
	}
	
	public boolean removeDefaultType() {
		return removeAttribute("default-type");
	}
	
	public boolean removeDefaultValue() {
		return removeAttribute("default-value");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeReserved() {
		return removeAttribute("reserved");
	}
	
	public boolean removeReserveKey() {
		return removeAttribute("reserveKey");
	}
	
	public boolean removeTitle() {
		return removeAttribute("title");
	}
	
	public void setDefaultType(String defaultType) {
		setAttributeValue("default-type",defaultType);
	}
	
	public void setDefaultValue(String defaultValue) {
		setAttributeValue("default-value",defaultValue);
	}
	
	public void setName(String name) {
		setAttributeValue("name",name);
	}
	
	public void setReserved(boolean reserved) {
		setAttributeValue("reserved",reserved);
	}
	
	public void setReserveKey(String reserveKey) {
		setAttributeValue("reserveKey",reserveKey);
	}
	
	public void setTitle(String title) {
		setAttributeValue("title",title);
	}

}
