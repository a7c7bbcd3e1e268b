package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * An activity's Deadline: the condition and the name of the exception it raises.
 */
public class Deadline extends XMLComplexElement {

	public Deadline() {
		addMember(new XMLAttribute("Execution", new String[] { "", "ASYNCHR", "SYNCHR" }, 0));
		addMember(new XMLElement("DeadlineCondition"));
		addMember(new XMLElement("ExceptionName"));
	}
}
