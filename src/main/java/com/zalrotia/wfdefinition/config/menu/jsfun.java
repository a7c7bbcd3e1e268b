package com.zalrotia.wfdefinition.config.menu;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * The script of a menu item: funName is the onclick code, text the button's tooltip.
 */
public class jsfun extends ComplexType {

	public jsfun() {
	}

	public String getFunName() {
		return getAttributeValue("funName");
	}

	public String getText() {
		return getAttributeValue("text");
	}
}
