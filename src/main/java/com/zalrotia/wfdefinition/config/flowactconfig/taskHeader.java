package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A task-header element: the task-list columns (item children) of one classify.
 */
public class taskHeader extends ComplexType{

	public taskHeader() {
	}

	public String getClassify() {
		return getAttributeValue("classify");
	}

	public item getItem(int index) {
		return (item) getElementValue("item", "item", index);
	}

	public int getitemCount() {
		return sizeOfElement("item", "item");
	}
}
