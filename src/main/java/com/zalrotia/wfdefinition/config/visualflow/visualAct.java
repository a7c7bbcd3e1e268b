package com.zalrotia.wfdefinition.config.visualflow;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * One visited activity: its id and arrivetime (a number, or empty).
 */
public class visualAct extends ComplexType {

	public visualAct() {
	}

	public String getId() {
		return getAttributeValue("id");
	}

	public String getArrivetime() {
		return getAttributeValue("arrivetime");
	}
}
