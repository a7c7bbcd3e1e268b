package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A form field's rights in one activity: permission is EDIT, HIDE or READONLY; isnull,
 * ishandsign and isdefault are TRUE or FALSE.
 */
public class field extends ComplexType{

	public field() {
	}

	public String getId() {
		return getAttributeValue("id");
	}

	public String getName() {
		return getAttributeValue("name");
	}

	public String getPermission() {
		return getAttributeValue("permission");
	}

	public String getIsnull() {
		return getAttributeValue("isnull");
	}

	public String getIshandsign() {
		return getAttributeValue("ishandsign");
	}

	public String getIsDefault() {
		return getAttributeValue("isdefault");
	}
}
