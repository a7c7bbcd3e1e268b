package com.zalrotia.wfdefinition.config.menu;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * One toolbar button (element menu-item). defaultAction, fixItem and readonlyShow hold "true"
 * or "false"; jsfun is the script the button runs.
 */
public class menuItem extends ComplexType {

	private static final long serialVersionUID = 1L;

	public menuItem() {
	}

	public String getId() {
		return getAttributeValue("id");
	}

	public String getTitle() {
		return getAttributeValue("title");
	}

	public String getDescription() {
		return getAttributeValue("description");
	}

	public String getDefaultAction() {
		return getAttributeValue("defaultAction");
	}

	public String getFixItem() {
		return getAttributeValue("fixItem");
	}

	public String getReadonlyShow() {
		return getAttributeValue("readonlyShow");
	}

	public String getSecurityId() {
		return getAttributeValue("securityId");
	}

	public String getSecurityClass() {
		return getAttributeValue("securityClass");
	}

	public jsfun getJsfun() {
		return (jsfun) getElementValue("jsfun", "jsfun");
	}
}
