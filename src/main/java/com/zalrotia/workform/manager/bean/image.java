/*
 * Wraps an image element. Border, height and width are read with getAttributeIntegerValue and
 * written through the int overload of setAttributeValue, while value stays a string. Each
 * attribute also has a remover that returns removeAttribute's result.
 */
package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class image extends ComplexType {
	public int getBorder() {
		return getAttributeIntegerValue("border");
	}
	
	public int getHeight() {
		return getAttributeIntegerValue("height");
	}
	
	/**
	 * value is the only string attribute here; the shown code makes no range checks on the integer
	 * ones.
	 */
	public String getValue() {
		return getAttributeValue("value");
	}
	
	public int getWidth() {
		return getAttributeIntegerValue("width");
	}
	
	public boolean removeBorder() {
		return removeAttribute("border");
	}
	
	public boolean removeHeight() {
		return removeAttribute("height");
	}
	
	public boolean removeValue() {
		return removeAttribute("value");
	}
	
	public boolean removeWidth() {
		return removeAttribute("width");
	}
	
	public void setBorder(int border) {
		setAttributeValue("border", border);
	}
	
	public void setHeight(int height) {
		setAttributeValue("height", height);
	}
	
	public void setValue(String value) {
		setAttributeValue("value", value);
	}
	
	public void setWidth(int width) {
		setAttributeValue("width", width);
	}
}
