/*
 * Builds a process header: a duration unit, creation date, description, priority, limit, the
 * validity period and a time estimation.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;

/**
 * The XPDL ProcessHeader.
 */
public class ProcessHeader extends XMLComplexElement {

	public ProcessHeader() {
		// The unit list begins with an empty entry at index 0, followed by units from years down
		// to seconds.
		addMember(new XMLAttribute("DurationUnit", new String[] { "", "Y", "M", "D", "h", "m", "s" }, 0));
		addMember(new Created());
		addMember(new XMLElement("Description"));
		addMember(new XMLElement("Priority"));
		addMember(new XMLElement("Limit"));
		addMember(new ValidFrom());
		addMember(new ValidTo());
		addMember(new XMLNodeElement("TimeEstimation"));
	}

	/** The ValidFrom element. */
	public static class ValidFrom extends XMLElement {
	}
}
