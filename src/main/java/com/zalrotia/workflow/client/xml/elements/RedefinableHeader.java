/*
 * Builds the redefinable header of a package or process: publication status, author, version,
 * codepage, country key and responsibles.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;

/**
 * The XPDL RedefinableHeader of a package or process.
 */
public class RedefinableHeader extends XMLComplexElement {

	public RedefinableHeader() {
		// The status list begins with an empty entry at index 0, before the three publication
		// states.
		addMember(new XMLAttribute("PublicationStatus", new String[] { "", "UNDER_REVISION", "RELEASED", "UNDER_TEST" }, 0));
		addMember(new XMLElement("Author"));
		addMember(new Version());
		addMember(new Codepage());
		addMember(new Countrykey());
		addMember(new XMLNodeElement("Responsibles"));
	}

	/** The Codepage element. */
	public static class Codepage extends XMLElement {
	}
}
