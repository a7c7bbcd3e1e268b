/*
 * Option bean holding a key attribute and a description attribute; parameter beans hold these
 * options as indexed option children.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class option extends ComplexType{

	private static final long serialVersionUID = -2188954812029018933L;

	public String getDescription(){
		return getAttributeValue("description");
	}
	
	public String getKey(){
		return getAttributeValue("key");
	}
	
	public boolean removeDescription() {
		return removeAttribute("description");
	}
	
	public boolean removeKey() {
		return removeAttribute("key");
	}
	
	public void setDescription(String description){
		setAttributeValue("description",description);
	}
	
	public void setKey(String key){
		setAttributeValue("key",key);
	}
	
}
