/*
 * Builds a package header whose XPDLVersion starts at 1.0, followed by vendor, creation date,
 * description, documentation, priority unit and cost unit members.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The XPDL PackageHeader.
 */
public class PackageHeader extends XMLComplexElement {

	public PackageHeader() {
		XPDLVersion v = new XPDLVersion();
		v.setValue("1.0");
		addMember(v);
		addMember(new Vendor());
		addMember(new Created());
		addMember(new XMLElement("Description"));
		addMember(new XMLElement("Documentation"));
		addMember(new XMLElement("PriorityUnit"));
		addMember(new CostUnit());
	}
}
