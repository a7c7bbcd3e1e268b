/*
 * Radio bean with the same name and select-url attribute pair as checkbox, accessed through the
 * inherited ComplexType attribute calls.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class radio extends ComplexType {
	
	private static final long serialVersionUID = -8961535434049888817L;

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
	
	public void setName(String name){
		setAttributeValue("name",name);
	}
	
	public void setSelectUrl(String selectUrl){
		setAttributeValue("select-url",selectUrl);
	}
	
}
