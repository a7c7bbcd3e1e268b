package com.zalrotia.wfdefinition.config.menu;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Root of the menu configuration: menu children, and templet, the classpath resource of the
 * FreeMarker template that draws the toolbar.
 */
public class menus extends ComplexType {

	public menus() {
	}

	public menu getMenu(int index) {
		return (menu) getElementValue("menu", "menu", index);
	}

	public int getmenuCount() {
		return sizeOfElement("menu", "menu");
	}

	public String getTemplet() {
		return getAttributeValue("templet");
	}
}
