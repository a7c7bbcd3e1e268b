package com.zalrotia.wfdefinition.config.menu;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * One menu: type ("curFlowType", "public", empty or a flow type), title, securityClass (used by
 * items that have none) and the menu-item children.
 */
public class menu extends ComplexType {

	public menu() {
	}

	public String getType() {
		return getAttributeValue("type");
	}

	public String getTitle() {
		return getAttributeValue("title");
	}

	public String getSecurityClass() {
		return getAttributeValue("securityClass");
	}

	public menuItem getMenuItem(int index) {
		return (menuItem) getElementValue("menu-item", "menuItem", index);
	}

	public int getmenuItemCount() {
		return sizeOfElement("menu-item", "menuItem");
	}
}
