/*
 * Wraps one option element with a string key, a string description and a boolean selected flag,
 * each with a setter, getter and remover over the attribute of the same name.
 */
package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class option extends ComplexType {
	public void setKey(String key) {
		setAttributeValue("key", key);
	}

	public String getKey() {
		return getAttributeValue("key");
	}

	public boolean removeKey() {
		return removeAttribute("key");
	}

	public void setDescription(String description) {
		setAttributeValue("description", description);
	}

	public String getDescription() {
		return getAttributeValue("description");
	}

	public boolean removeDescription() {
		return removeAttribute("description");
	}

	/**
	 * selected goes through the boolean overload, paired with getAttributeBooleanValue in
	 * getSelected.
	 */
	public void setSelected(boolean selected) {
		setAttributeValue("selected", selected);
	}

	public boolean getSelected() {
		return getAttributeBooleanValue("selected");
	}

	public boolean removeSelected() {
		return removeAttribute("selected");
	}
}
