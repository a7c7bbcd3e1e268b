/*
 * Bean for a dynamic-default element carrying key and name attributes, which are read, removed and
 * written through the inherited attribute calls; config reaches these beans by index.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class dynamicDefault extends ComplexType{

	private static final long serialVersionUID = -4981214966513973128L;

	public String getKey(){
		return getAttributeValue("key");
	}
	
	public String getName(){
		return getAttributeValue("name");
	}
	
	public boolean removeKey() {
		return removeAttribute("key");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public void setKey(String key){
		setAttributeValue("key",key);
	}

	public void setName(String name) {
		setAttributeValue("name",name);
	}
}
