package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * An XPDL BasicType. Its Type is written as given (the form's parameter types may add to the
 * XPDL ones).
 */
public class BasicType extends XMLComplexElement {

	public BasicType() {
		XMLAttribute t = new XMLAttribute("Type", new String[] { "STRING", "FLOAT", "INTEGER", "REFERENCE", "DATETIME", "BOOLEAN", "PERFORMER" }, 0);
		t.setRequired(true);
		addMember(t);
	}

	public String toString() {
		return get("Type").toString();
	}
}
