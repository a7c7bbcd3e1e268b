/*
 * Wraps one edit-field XML element and exposes its edit-url, key and style attributes through the
 * inherited ComplexType accessors, each with a getter, a remover returning removeAttribute's
 * boolean, and a setter.
 */
package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class editField extends ComplexType {
	public String getEditUrl() {
		return getAttributeValue("edit-url");
	}

	public String getKey() {
		return getAttributeValue("key");
	}

	public boolean removeEditUrl() {
		return removeAttribute("edit-url");
	}

	public boolean removeKey() {
		return removeAttribute("key");
	}

	public void setEditUrl(String editUrl) {
		setAttributeValue("edit-url", editUrl);
	}

	public void setKey(String key) {
		setAttributeValue("key", key);
	}
	
	/**
	 * The style literal appears in all three style methods, so renaming the attribute means
	 * changing each of them.
	 */
	public String getStyle(){
		return getAttributeValue("style");
	}
	
	public boolean removeStyle(){
		return removeAttribute("style");
	}
	
	public void setStyle(String style){
		setAttributeValue("style", style);
	}
}
