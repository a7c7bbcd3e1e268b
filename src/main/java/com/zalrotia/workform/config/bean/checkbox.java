/*
 * Checkbox element bean exposing its name and select-url attributes; each getter, remover and
 * setter maps straight onto the inherited ComplexType attribute calls, using the literal XML
 * attribute name.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * check field
 */
public class checkbox extends ComplexType {

	private static final long serialVersionUID = -962501787823649669L;

	public String getName(){
		return getAttributeValue("name");
	}
	
	public String getSelectUrl(){
		return getAttributeValue("select-url");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeSelectUrl() {
		return removeAttribute("select-url");
	}
	
	public void setName(String name) {
		setAttributeValue("name",name);
	}
	
	public void setSelectUrl(String selectUrl) {
		setAttributeValue("select-url",selectUrl);
	}
}
