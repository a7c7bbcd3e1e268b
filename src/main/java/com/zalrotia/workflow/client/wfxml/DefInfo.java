package com.zalrotia.workflow.client.wfxml;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

/**
 * An entry of DefInfos: a definition known by its Id and Name.
 */
public class DefInfo extends XMLCollectionElement {

	public DefInfo() {
		super();
		fillStructure();
		addMember(new XMLAttribute("Name"));
	}
}
