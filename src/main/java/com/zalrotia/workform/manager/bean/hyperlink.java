/*
 * Wraps a hyperlink element with three string attributes, description, target and target-window,
 * each read, removed and written by name through the inherited ComplexType accessors; the class
 * has no fields of its own.
 */
package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class hyperlink extends ComplexType {
	public String getDescription() {
		return getAttributeValue("description");
	}
	
	public String getTarget() {
		return getAttributeValue("target");
	}
	
	/**
	 * The XML name is hyphenated (target-window) while the method name is camel-case; only the
	 * literal decides which attribute is used.
	 */
	public String getTargetWindow() {
		return getAttributeValue("target-window");
	}
	
	public boolean removeDescription() {
		return removeAttribute("description");
	}
	
	public boolean removeTarget() {
		return removeAttribute("target");
	}
	
	public boolean removeTargetWindow() {
		return removeAttribute("target-window");
	}
	
	public void setDescription(String description) {
		setAttributeValue("description", description);
	}
	
	public void setTarget(String target) {
		setAttributeValue("target", target);
	}
	
	public void setTargetWindow(String targetWindow) {
		setAttributeValue("target-window", targetWindow);
	}
}
